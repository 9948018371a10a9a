/*
 * Static entry points for account operations: each method builds one task from its arguments and
 * the caller's callback and starts it with execute(), so results arrive through the callback, not
 * a return value. These calls run the task directly, without the ApiTaskLimiter that
 * AccountDataManager uses. The parent zipcode location is kept in a disk-region WMCache entry
 * behind one shared persister, which the fetch task is given and which cachedParentZipcodeLocation
 * reads synchronously.
 */
package com.fenlazo.finder.android.core.manager;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.persister.LongLatPersister;
import com.fenlazo.finder.android.core.task.ChangeAccountNameTask;
import com.fenlazo.finder.android.core.task.ChangeEmailTask;
import com.fenlazo.finder.android.core.task.ChangePasswordTask;
import com.fenlazo.finder.android.core.task.GetCheckInUrlTask;
import com.fenlazo.finder.android.core.task.GetParentZipcodeLocationTask;
import com.fenlazo.finder.android.core.task.GetTermsOfServiceTask;
import com.fenlazo.finder.android.core.task.IsPasswordValidTask;
import com.fenlazo.finder.android.core.task.IsTrialAccountTask;
import com.fenlazo.finder.android.core.task.RequestNewPasswordTask;
import com.fenlazo.finder.android.core.task.ResetPasswordTask;
import com.fenlazo.finder.android.core.task.SuspendAccountTask;
import com.fenlazo.finder.android.core.task.UnsuspendAccountTask;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.android.api.Callback;

import java.util.HashMap;
import java.util.List;

public class AccountManager {

    /**
     * One instance under the key "zip_code" in WMCache's DISK region; both
     * getParentZipcodeLocation and cachedParentZipcodeLocation use it.
     */
    public static LongLatPersister parentZipcodeLocationPersister = new LongLatPersister(
            new WMCache.Key<Cached<LongLat>, Cached<HashMap>>("zip_code",
                    WMCache.Region.DISK) {});

    public static void changePassword(final String oldPassword, final String newPassword,
            final Callback<Void> callback) {
        new ChangePasswordTask(oldPassword, newPassword, callback).execute();
    }

    public static void resetPassword(final String id, final String username, final String password,
            final Callback<Void> callback) {
        new ResetPasswordTask(id, username, password, callback).execute();
    }

    public static void changeEmail(final String newEmail, final Callback<Void> callback) {
        // Hands the task the same account-data persister AccountDataManager reads, not a separate
        // one.
        new ChangeEmailTask(newEmail, AccountDataManager.persister, callback).execute();
    }

    public static void changeAccountName(final String newAccountName, final Callback<Void> callback) {
        new ChangeAccountNameTask(newAccountName, callback).execute();
    }

    public static void isPasswordValid(String password, Callback<Void> callback) {
        new IsPasswordValidTask(password, callback).execute();
    }

    public static void getTermsOfService(Callback<String> callback) {
        new GetTermsOfServiceTask(callback).execute();
    }

    public static void isTrialAccount(Callback<Boolean> callback) {
        new IsTrialAccountTask(callback).execute();
    }
    
    public static void getParentZipcodeLocation(Callback<LongLat> callback) {
        new GetParentZipcodeLocationTask(parentZipcodeLocationPersister, callback).execute();
    }

    /**
     * Reads only the local cache with no request; returns null when nothing has been stored.
     */
    public static LongLat cachedParentZipcodeLocation() {
        final Cached<LongLat> longLatCached = parentZipcodeLocationPersister.load();
        return (longLatCached == null) ? null : longLatCached.record;
    }

    public static void requestNewPassword(final String email, final Callback<DeliveryResult> callback) {
        new RequestNewPasswordTask(email, callback).execute();
    }

    public static void unsuspendAccount(Callback<Void> callback) {
        new UnsuspendAccountTask(callback).execute();
    }

    public static void suspendAccount(String subject, Callback<Void> callback) {
        // The first two task arguments are fixed to "Cancellation Feedback" and 0, and the
        // caller's subject goes in as the third argument.
        new SuspendAccountTask("Cancellation Feedback", 0, subject, callback).execute();
    }

    public static void getCheckInUrl(LocateData locateData,
            List<Contact> contactList,
            String commonCheckInMessage,
            String senderPhoneNumber,
            Callback<String> callback) {
        // The check-in URL string is delivered to the callback when the task completes.
        new GetCheckInUrlTask(locateData, contactList, commonCheckInMessage, senderPhoneNumber,
                callback).execute();
    }
}
