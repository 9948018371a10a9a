package com.fenlazo.finder.android.core.api;

import android.widget.Toast;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.proxy.ExceptionProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import proguard.annotation.Keep;

/**
 * Test proxy that throws a random exception when a FinderApi method is called, so error handling
 * can be exercised. Kept so ProGuard does not remove the reflective access.
 */
@Keep
public class ExceptionThrower extends ExceptionProxy<FinderApi> {

    /**
     * Maps each method name to its exception classes, and each class to its messages. It is used
     * only while the class initializes and is set to null afterwards.
     */
    protected static Map<String, Map<Class<? extends Throwable>, List<M>>> exceptions;
    /**
     * Maps each method name to prebuilt exception instances that are picked from at random.
     */
    protected static Map<String, List<? extends Throwable>> throwables;

    static {
        exceptions = new HashMap<String, Map<Class<? extends Throwable>, List<M>>>();
        throwables = new HashMap<String, List<? extends Throwable>>();
    }

    private static Map<Class<? extends Throwable>, List<M>> authMap;
    private static List<M> default_list;
    static {
        {
            authMap = new HashMap<Class<? extends Throwable>, List<M>>();
            List<M> list = new LinkedList<M>();
            // The list is put into the map before it is filled; this works because the map keeps
            // the same list object.
            authMap.put(FinderAuthorizationException.class, list);
            // exception_authorization_invalid_token is added twice, which doubles its chance of
            // being picked.
            list.add(M.exception_authorization_invalid_token);
            list.add(M.exception_authorization_account_suspended);
            list.add(M.exception_authorization_demo_account);
            list.add(M.exception_authorization_invalid_token);
            list.add(M.exception_authorization_not_permitted);
            list.add(M.exception_authorization_temp_password);
            list.add(M.exception_authorization_unprovisioned_account);
            list.add(M.exception_authorization);
        }

        default_list = new LinkedList<M>();
        default_list.add(M.exception_persist);
        default_list.add(M.exception_service_not_available);
        default_list.add(M.exception_gateway);
        default_list.add(M.exception_default);
        default_list.add(M.exception_please_upgrade);
    }

    static {
        // Each record builds one FinderApiException per message; a class with an empty list is
        // built with its no-argument constructor.
        addRecord("getAssets");
        addRecord("getAssetImage");
        // addEmptyRecord with only a name registers no exceptions, so calls to that method never
        // throw.
        addEmptyRecord("getImageInfoList");
        addRecord("getHistoryRecord");
        List<M> list = new LinkedList<M>();
        list.add(M.exception_authentication_no_such_account);
        list.add(M.exception_authentication_password_expired);
        list.add(M.exception_operation_not_found);
        list.add(M.exception_operation_duplicate_account);
        addRecord("requestNewPassword", list);
        addRecord("getLandmarks");
        addRecord("addLandmark", M.exception_duplicate_name);
        addRecord("updateLandmark", M.exception_duplicate_name);
        addRecord("deleteLandmark");
        addRecord("getParentZipcodeLocation", M.exception_operation_not_found);
        addRecord("changeAssetName", M.exception_duplicate_child_name);
        list = new LinkedList<M>();
        list.add(M.exception_geo_no_data);
        list.add(M.exception_geo);

        addRecord("geocode", list);
        addRecord("getScheduleChecks");
        addRecord("getAccountData");
        addRecord("changeAccountEmail", Arrays.asList(new M[] {
            M.email_default_error, M.exception_operation_duplicate_email
        }));
        addRecord("deleteAsset");
        addRecord("changePassword", Arrays.asList(new M[] {
                M.password_invalid_error, M.not_allowed_character, 
                M.should_contain_one_letter, M.should_contain_one_number,
                M.old_password_not_matched, M.exception_authentication_account_blocked,
                M.exception_authentication_cannot_change_own_pwd, M.exception_authentication_no_such_account,
                M.exception_authorization_not_permitted                
            }));
        addRecord("updateMemberPhoto", Arrays.asList(new M[] {
            M.exception_operation_duplicate_phonenumber, M.exception_operation_duplicate_name,
            M.exception_operation_already_at_maximum, M.exception_operation_invalid_parameter,
            M.exception_operation_no_data_found
        }));
        addEmptyRecord("getTermsOfService", Arrays.asList(new M[] {
            M.exception_default, M.exception_service_not_available
        }));
        addRecord("getNonAddedPhones");
        addEmptyRecord("isNewApiVersionAvailable");

        addRecord("addAsset", Arrays.asList(new M[] {
            M.exception_operation_duplicate_phonenumber, M.exception_operation_duplicate_name,
            M.exception_operation_already_at_maximum, M.exception_operation_invalid_parameter,
            M.exception_operation_no_data_found
         }));
        
        addRecord("signUp", Arrays.asList(new M[] {
            M.exception_operation_duplicate, M.exception_operation_invalid_parameter,
            M.exception_operation_no_assets_added, M.exception_operation_not_found
        }));        

        // Repeated entries, such as password_invalid_error three times, raise the chance of that
        // message being picked.
        addEmptyRecord("validatePassword", Arrays.asList(new M[] {
            M.password_invalid_error, M.password_invalid_error,
            M.password_invalid_error, M.not_allowed_character,
            M.should_contain_one_letter, M.should_contain_one_number,
            M.exception_service_not_available
        }));

        addEmptyRecord("auth", Arrays.asList(new M[] {
            M.exception_authentication_account_blocked, M.exception_authentication_account_suspended,
            M.exception_authentication_password_expired, M.exception_authentication_bad_credentials,
            M.exception_authentication_no_such_account, M.exception_authentication_pending_account,
            M.exception_service_not_available, M.exception_persist,
            M.exception_service_not_available, M.exception_gateway,
            M.exception_default_sign_in
        }), RegistrationAccountException.class);

        addRecord("requestLocation");

        addRecord("isTrialAccount", Arrays.asList(new M[]{
            M.exception_authentication_account_suspended,
            M.exception_authorization_not_permitted
        }));

        addRecord("requestTempPassword", Arrays.asList(new M[] {
            M.exception_operation_duplicate_account, M.exception_authentication_no_such_account,
            M.exception_authentication_password_expired, M.exception_authorization_not_permitted,
            M.exception_authorization_unprovisioned_account, M.exception_operation_not_found,
            M.exception_authentication_account_suspended,M.already_have_account
        })).put(CorporateLiableException.class, Arrays.asList(new M[]{M.corporate_liable_error}));

        addRecord("signupAuth", Arrays.asList(new M[] {
            M.exception_authentication_account_blocked, M.exception_authentication_account_suspended,
            M.exception_authentication_bad_credentials, M.exception_authentication_no_such_account,
            M.exception_authentication_pending_account, M.exception_service_not_available,
            M.exception_authorization_not_permitted, M.corporate_liable_error,M.already_have_account
        })).put(PasswordExpiredException.class, Arrays.asList(new M[] {
            M.exception_authorization_password_expired  
         }));

        addRecordNoAuth("tempPasswordAuth", Arrays.asList(new M[] {
            M.exception_authentication_account_blocked, M.exception_authentication_account_suspended,
            M.exception_authentication_bad_credentials, M.exception_authentication_no_such_account,
            M.exception_authentication_pending_account, M.exception_service_not_available,
            M.exception_authorization_not_permitted
        })).put(PasswordExpiredException.class, Arrays.asList(new M[]{
            M.exception_authorization_password_expired
        }));

        addEmptyRecord("getCheckInURL", Arrays.asList(new M[] {
            M.exception_service_not_available
        }));

        Map<Class<? extends Throwable>, List<M>> map;

        map = addRecordNoAuth("doMsisdnInsertion", Arrays.asList(new M[] {
            M.device_incompatible, M.exception_authentication_account_suspended,
            M.exception_authorization_invalid_token, M.exception_authorization_not_permitted,
            M.exception_account_error, M.exception_authorization
        }));
        // Empty lists make these exceptions be built with no message, so both classes need a
        // public no-argument constructor.
        map.put(InvalidAccountTypeException.class, new LinkedList<M>());
        map.put(InvalidPAHException.class, new LinkedList<M>());

        // Converting the origin record into the final structure which will be used for lookups.
        computeThrowables();
        exceptions = null;
    }

    public ExceptionThrower(float margin) {
        super(margin);
    }

    /**
     * Builds every exception eagerly; a class without the constructor it needs fails class
     * initialization with a RuntimeException.
     */
    private static void computeThrowables() {
        for (String method : exceptions.keySet()) {
            Map<Class<? extends Throwable>, List<M>> map = exceptions.get(method);
            List<Throwable> list = new LinkedList<Throwable>();
            for (Class<? extends Throwable> clazz : map.keySet()) {
                List<M> errors = map.get(clazz);
                // A class with no messages gets one instance from its no-argument constructor.
                if (errors.size() == 0) {
                    try {
                        list.add(clazz.newInstance());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    for (M msg : errors) {
                        try {
                            Constructor<? extends Throwable> constructor = clazz
                                    .getConstructor(String.class);
                            // getConstructor throws NoSuchMethodException rather than returning
                            // null, so this check never fires.
                            if (constructor == null) {
                                throw new RuntimeException("no constructor(String) found for "
                                        + clazz);
                            }
                            Throwable throwable = constructor.newInstance(msg.toString());
                            list.add(throwable);
                        } catch (InstantiationException e) {
                            throw new RuntimeException(e);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e);
                        } catch (NoSuchMethodException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }

            throwables.put(method, list);
        }
    }

    @Override
    protected void getAndThrowException(Method m) throws Throwable {
        List<? extends Throwable> list = throwables.get(m.getName());
        // For unregistered methods the call is passed to the superclass. If that call returns,
        // list.size() below throws a NullPointerException.
        if (list == null) {
            super.getAndThrowException(m);
        }

        int n = list.size();
        // A registered method with no exceptions returns normally and does not throw.
        if (n == 0) {
            return;
        }

        int index = random.nextInt(n);
        Throwable throwable = list.get(index);
        // Shows a toast naming the exception first, so the tester can see that it was injected.
        Toaster.makeText(FenlaZoApplication.getAppContext(), "throwing exception: "
                + throwable.getClass().getName() + ": " + throwable.getMessage(), Toast.LENGTH_LONG);

        // The same instance is thrown every time it is picked, so its stack trace comes from when
        // the class was initialized.
        throw throwable;
    }

    /**
     * generates record for a given method with the given info list only
     * 
     * @param method
     * @param list
     */
    private static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(
            String method, List<M> list) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(
            String method, List<M> list, Class<? extends Throwable> clazz) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        map.put(FinderApiException.class, list);
        map.put(clazz, new LinkedList<M>());
        exceptions.put(method, map);
        return map;
    }

    /**
     * generates empty record for a given method
     * 
     * @param method
     */
    private static Map<Class<? extends Throwable>, List<M>> addEmptyRecord(String method) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<M>> addRecord(String method) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        // Methods that use auth also get the FinderAuthorizationException messages; the NoAuth
        // variants leave them out.
        map.putAll(authMap);

        // The shared default_list object is stored here directly rather than copied.
        map.put(FinderApiException.class, default_list);
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<M>> addRecordNoAuth(String method) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        map.put(FinderApiException.class, default_list);
        exceptions.put(method, map);
        return map;
    }

    /**
     * generates record for a given method with more specific info list
     * 
     * @param method
     * @param types
     */
    private static Map<Class<? extends Throwable>, List<M>> addRecordNoAuth(
            String method, List<M> types) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        List<M> list = new LinkedList<M>();
        list.addAll(types);
        // Method-specific messages come before the default ones; ordering does not affect the
        // random choice.
        list.addAll(default_list);
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }

    /**
     * generates record for a given method with more specific info
     * 
     * @param method
     * @param type
     */
    private static Map<Class<? extends Throwable>, List<M>> addRecord(String method,
            M type) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        map.putAll(authMap);

        List<M> list = new LinkedList<M>();
        list.addAll(default_list);
        list.add(type);
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }

    /**
     * generates record for a given method with more specific info list
     * 
     * @param method
     * @param types
     */
    private static Map<Class<? extends Throwable>, List<M>> addRecord(String method,
            List<M> types) {
        Map<Class<? extends Throwable>, List<M>> map = new HashMap<Class<? extends Throwable>, List<M>>();
        map.putAll(authMap);
        List<M> list = new LinkedList<M>();
        list.addAll(default_list);
        list.addAll(types);
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }
}
