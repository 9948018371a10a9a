/*
 * Decides whether to ask for the phone-state and fine-location permissions, and shows a
 * non-cancelable dialog that asks for them. shouldShowPermissionsDialog is true only when a
 * required permission is missing and either no request has been made yet, as recorded in a
 * DataStore flag, or the system advises a rationale for the first missing permission. The dialog's
 * single button requests every permission still missing under PERMISSION_REQUEST_ID and clears the
 * first-time flag. The result arrives in the activity's permission-result callback.
 */
package com.fenlazo.finder.android.core.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;

import java.util.ArrayList;
import java.util.List;

public class PermissionsRequestFragment extends DialogFragment {

    /**
     * The activity must compare its permission-result request code against this value.
     */
    public static final int PERMISSION_REQUEST_ID = 1002;
    private static final String[] REQUIRED_PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static DialogFragment newInstance() {
        return new PermissionsRequestFragment();
    }

    public static boolean shouldShowPermissionsDialog(Activity activity) {
        return !DeviceUtils.hasPermissions(FenlaZoApplication.getAppContext(), getUngrantedRequiredPermissions())
                && shouldShowRationale(activity);
    }

    // shouldShowRequestPermissionRationale is also false before the first request, so a stored flag covers that case
    private static boolean shouldShowRationale(Activity activity) {
        String[] ungrantedPermissions = getUngrantedRequiredPermissions();
        // Only the first missing permission is checked. If READ_PHONE_STATE is granted and
        // location is missing, location is tested, and if both are missing, phone state is tested.
        // The length test avoids indexing an empty array.
        boolean showRationale = 0 < ungrantedPermissions.length && ActivityCompat.shouldShowRequestPermissionRationale(activity, ungrantedPermissions[0]);
        return DataStore.getFirstTimePermissionRequest() || showRationale;
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        builder.setMessage(R.string.dialog_m_permission_generic_body)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_m_permission_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The missing set is computed again at click time, so a permission granted
                        // while the dialog was open is not requested again.
                        ActivityCompat.requestPermissions(getActivity(), getUngrantedRequiredPermissions(), PERMISSION_REQUEST_ID);
                        // Once this is cleared, shouldShowRationale depends only on the system's
                        // rationale answer.
                        DataStore.setFirstTimePermissionRequest(false);
                    }
                });
        return builder.create();
    }

    public static String[] getUngrantedRequiredPermissions() {
        List<String> permissions = new ArrayList<String>();
        // The result keeps the order of REQUIRED_PERMISSIONS, which decides what
        // shouldShowRationale tests, and it is empty when every permission is granted.
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!DeviceUtils.hasPermission(FenlaZoApplication.getAppContext(), permission)) {
                permissions.add(permission);
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }
}
