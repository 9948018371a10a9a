package com.fenlazo.finder.android.core;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Managed dialogs as Android runs them: created before onPrepareDialog, prepared on every show
 * (AddFamilyMemberActivity.onPrepareDialog reads the dialog's views). Set for every test in
 * robolectric.properties: set on one test class only, it clashes with the ShadowActivity of the
 * other classes that share the sandbox.
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {
    @Override
    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        // direct = true calls Activity's own method rather than this shadow's. That runs the full
        // managed path: create, onPrepareDialog, then show.
        return Reflector.reflector(Real.class, realActivity).showDialog(id, args);
    }

    @Override
    @Implementation
    protected void dismissDialog(int id) {
        Reflector.reflector(Real.class, realActivity).dismissDialog(id);
    }

    @Override
    @Implementation
    protected void removeDialog(int id) {
        Reflector.reflector(Real.class, realActivity).removeDialog(id);
    }

    /**
     * The methods here mirror Activity's signatures; the reflector binds to them by name and
     * parameter types.
     */
    @ForType(value = Activity.class, direct = true)
    interface Real {
        boolean showDialog(int id, Bundle args);

        void dismissDialog(int id);

        void removeDialog(int id);
    }
}
