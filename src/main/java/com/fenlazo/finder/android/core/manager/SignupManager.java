/*
 * Static entry points for the signup flow: each method creates one task from its inputs and the
 * callback and calls execute(), and results come back through the callback. The stock image fetch
 * is the only call here given a cache limit: it gets the shared AssetStockImagesPersister instance
 * and a two-week maximum cache age.
 */
package com.fenlazo.finder.android.core.manager;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.model.persister.AssetStockImagesPersister;
import com.fenlazo.finder.android.core.model.persister.SignupAssetPersister;
import com.fenlazo.finder.android.core.task.GetSignupPhoneDetailsTask;
import com.fenlazo.finder.android.core.task.GetSignupStockImageTask;
import com.fenlazo.finder.android.core.task.RequestTempPasswordTask;
import com.fenlazo.finder.android.core.task.SignupAuthTask;
import com.fenlazo.finder.android.core.task.SignupTask;
import com.fenlazo.finder.android.core.task.TempPasswordAuthTask;
import com.fenlazo.util.android.api.Callback;

import java.util.List;

public class SignupManager {

    public static SignupAssetPersister persister = new SignupAssetPersister();
    /**
     * 60*60*24*7*2 = 1,209,600 seconds, which is two weeks.
     */
    public static final int MAX_STOCK_IMAGE_CACHE_AGE_SEC = 60*60*24*7*2;

    public static void requestTempPassword(final SignUpInfo signUpInfo, final Callback<Void> callback) {
        new RequestTempPasswordTask(signUpInfo, callback).execute();
    }

    public static void signupAuth(final SignUpInfo signUpInfo, final Callback<SignUpInfo> callback) {
        new SignupAuthTask(signUpInfo, callback).execute();
    }

    public static void signupPhoneDetails(final String keyUuid, final Callback<SignupPhoneDetails> callback) {
        new GetSignupPhoneDetailsTask(keyUuid, callback).execute();
    }

    /**
     * The temporary password is sent alongside the existing sign-up info, and the callback
     * receives a SignUpInfo.
     */
    public static void tempPasswordAuth(final SignUpInfo signUpInfo, final String tempPWD, final Callback<SignUpInfo> callback) {
        new TempPasswordAuthTask(signUpInfo, tempPWD, callback).execute();
    }

    public static void signup(final SignUpInfo si, final Callback<Void> callback) {
        new SignupTask(si, callback).execute();
    }

    public static void GetSignupStockImage( final Callback<List<Bitmap>> callback) {
        final AssetStockImagesPersister imagePersister = AssetStockImagesPersister.getInstance();
        // Each call creates a new task, but all of them share the singleton image persister.
        new GetSignupStockImageTask(MAX_STOCK_IMAGE_CACHE_AGE_SEC, imagePersister, callback).execute();
    }

}
