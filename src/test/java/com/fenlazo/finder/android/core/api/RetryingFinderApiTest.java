package com.fenlazo.finder.android.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.Session;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.ManagersTest;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.PersistentApiTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.FinderTestRunner;

/** A call made after the server ended the session signs in again with the stored login. */
@RunWith(FinderTestRunner.class)
public class RetryingFinderApiTest {

    static ManagersTest.Result<List<Asset>> getAssets() {
        AssetManager.persister.clear();
        return ManagersTest.call((Callback<List<Asset>> cb) -> AssetManager.getAssets(cb, PersistentApiTask.NEVER));
    }

    @Test
    public void anExpiredSessionIsRenewedAndTheCallMadeAgain() {
        ManagersTest.signIn();
        FinderTestRunner.server().expireSessions();
        ManagersTest.Result<List<Asset>> assets = getAssets();
        assertNull(assets.error);
        assertTrue(assets.value.size() >= 2);
    }

    @Test
    public void aRefusedNewSignInFailsTheCallAndTellsTheScreens() {
        ManagersTest.signIn();
        DataStore.recordLogin(Session.PHONE, "Chang3dElsewhere");
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(RetryingFinderApi.BAD_CREDENTIALS_INTENT));
        FinderTestRunner.server().expireSessions();

        try {
            ManagersTest.Result<List<Asset>> assets = getAssets();
            assertTrue(assets.error instanceof FinderAuthorizationException);
            assertEquals(M.exception_authorization_invalid_token.toString(), assets.error.getMessage());
            Session.await(() -> !heard.isEmpty());
        } finally {
            ManagersTest.signIn();
        }
    }
}
