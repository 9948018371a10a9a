/*
 * Fault-injection proxy over FinderApi that throws prepared exceptions. At class load it records,
 * for each API method name, which exception classes to raise and with which ErrorMessage texts. It
 * then turns those records into ready-made Throwable instances in throwables and drops the
 * recording map. When ExceptionProxy calls getAndThrowException for a method, one of that method's
 * instances is picked at random, announced in a toast and thrown; methods with an empty list are
 * not made to throw. The static blocks must run in order, because the record helpers read authMap
 * and default_list and write into exceptions.
 */
package com.fenlazo.finder.android.core.api;

import android.widget.Toast;

import com.fenlazo.finder.android.core.ErrorMessage;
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

@Keep
public class ExceptionThrower extends ExceptionProxy<FinderApi> {

    /**
     * Recording map from method name to exception class to messages; it is filled only during
     * class initialization and set to null afterwards.
     */
    protected static Map<String, Map<Class<? extends Throwable>, List<ErrorMessage>>> exceptions;
    /**
     * Lookup from method name to prebuilt Throwable instances; each instance is reused for every
     * throw, so its stack trace is the one captured at class initialization.
     */
    protected static Map<String, List<? extends Throwable>> throwables;

    static {
        // Created first because every add helper in the later static block writes into exceptions.
        exceptions = new HashMap<String, Map<Class<? extends Throwable>, List<ErrorMessage>>>();
        throwables = new HashMap<String, List<? extends Throwable>>();
    }

    /**
     * Authorization failures merged into every addRecord entry: 8 messages, so
     * FinderAuthorizationException contributes 8 instances to each such method.
     */
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> authMap;
    /**
     * Five generic failures that every addRecord and addRecordNoAuth entry includes under
     * FinderApiException; addEmptyRecord entries leave them out.
     */
    private static List<ErrorMessage> default_list;
    static {
        {
            authMap = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
            List<ErrorMessage> list = new LinkedList<ErrorMessage>();
            authMap.put(FinderAuthorizationException.class, list);
            list.add(ErrorMessage.exception_authorization_invalid_token);
            list.add(ErrorMessage.exception_authorization_account_suspended);
            list.add(ErrorMessage.exception_authorization_demo_account);
            list.add(ErrorMessage.exception_authorization_invalid_token);
            list.add(ErrorMessage.exception_authorization_not_permitted);
            list.add(ErrorMessage.exception_authorization_temp_password);
            list.add(ErrorMessage.exception_authorization_unprovisioned_account);
            list.add(ErrorMessage.exception_authorization);
        }

        default_list = new LinkedList<ErrorMessage>();
        default_list.add(ErrorMessage.exception_persist);
        default_list.add(ErrorMessage.exception_service_not_available);
        default_list.add(ErrorMessage.exception_gateway);
        default_list.add(ErrorMessage.exception_default);
        default_list.add(ErrorMessage.exception_please_upgrade);
    }

    static {
        // Each call writes one HashMap entry keyed by method name, so registration order does not
        // matter and a repeated name would replace the earlier record.
        addRecord("getAssets");
        addRecord("getAssetImage");
        // An empty record yields an empty throwables list, so getImageInfoList is never made to
        // fail.
        addEmptyRecord("getImageInfoList");
        addRecord("getHistoryRecord");
        List<ErrorMessage> list = new LinkedList<ErrorMessage>();
        list.add(ErrorMessage.exception_authentication_no_such_account);
        list.add(ErrorMessage.exception_authentication_password_expired);
        list.add(ErrorMessage.exception_operation_not_found);
        list.add(ErrorMessage.exception_operation_duplicate_account);
        // requestNewPassword gets 8 authorization instances plus the 5 defaults and these 4, 17 in
        // all.
        addRecord("requestNewPassword", list);
        addRecord("getLandmarks");
        // A single extra message is appended to the defaults: addLandmark gets 8 + 6 = 14
        // instances.
        addRecord("addLandmark", ErrorMessage.exception_duplicate_name);
        addRecord("updateLandmark", ErrorMessage.exception_duplicate_name);
        addRecord("deleteLandmark");
        addRecord("getParentZipcodeLocation", ErrorMessage.exception_operation_not_found);
        addRecord("changeAssetName", ErrorMessage.exception_duplicate_child_name);
        list = new LinkedList<ErrorMessage>();
        list.add(ErrorMessage.exception_geo_no_data);
        list.add(ErrorMessage.exception_geo);

        addRecord("geocode", list);
        addRecord("getScheduleChecks");
        addRecord("getAccountData");
        addRecord("changeAccountEmail", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.email_default_error, ErrorMessage.exception_operation_duplicate_email
        }));
        addRecord("deleteAsset");
        addRecord("changePassword", Arrays.asList(new ErrorMessage[] {
                ErrorMessage.password_invalid_error, ErrorMessage.not_allowed_character, 
                ErrorMessage.should_contain_one_letter, ErrorMessage.should_contain_one_number,
                ErrorMessage.old_password_not_matched, ErrorMessage.exception_authentication_account_blocked,
                ErrorMessage.exception_authentication_cannot_change_own_pwd, ErrorMessage.exception_authentication_no_such_account,
                ErrorMessage.exception_authorization_not_permitted                
            }));
        addRecord("updateMemberPhoto", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_operation_duplicate_phonenumber, ErrorMessage.exception_operation_duplicate_name,
            ErrorMessage.exception_operation_already_at_maximum, ErrorMessage.exception_operation_invalid_parameter,
            ErrorMessage.exception_operation_no_data_found
        }));
        // This form uses only the given messages, with no authMap or default_list, so
        // getTermsOfService gets exactly 2 instances.
        addEmptyRecord("getTermsOfService", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_default, ErrorMessage.exception_service_not_available
        }));
        addRecord("getNonAddedPhones");
        addEmptyRecord("isNewApiVersionAvailable");

        addRecord("addAsset", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_operation_duplicate_phonenumber, ErrorMessage.exception_operation_duplicate_name,
            ErrorMessage.exception_operation_already_at_maximum, ErrorMessage.exception_operation_invalid_parameter,
            ErrorMessage.exception_operation_no_data_found
         }));
        
        addRecord("signUp", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_operation_duplicate, ErrorMessage.exception_operation_invalid_parameter,
            ErrorMessage.exception_operation_no_assets_added, ErrorMessage.exception_operation_not_found
        }));        

        // Repeated messages become separate instances and weight the random pick:
        // password_invalid_error is 3 of these 7.
        addEmptyRecord("validatePassword", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.password_invalid_error, ErrorMessage.password_invalid_error,
            ErrorMessage.password_invalid_error, ErrorMessage.not_allowed_character,
            ErrorMessage.should_contain_one_letter, ErrorMessage.should_contain_one_number,
            ErrorMessage.exception_service_not_available
        }));

        // Besides its 11 FinderApiException messages, auth gets one RegistrationAccountException
        // from its no-argument constructor, 12 in total.
        addEmptyRecord("auth", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_authentication_account_blocked, ErrorMessage.exception_authentication_account_suspended,
            ErrorMessage.exception_authentication_password_expired, ErrorMessage.exception_authentication_bad_credentials,
            ErrorMessage.exception_authentication_no_such_account, ErrorMessage.exception_authentication_pending_account,
            ErrorMessage.exception_service_not_available, ErrorMessage.exception_persist,
            ErrorMessage.exception_service_not_available, ErrorMessage.exception_gateway,
            ErrorMessage.exception_default_sign_in
        }), RegistrationAccountException.class);

        addRecord("requestLocation");

        addRecord("isTrialAccount", Arrays.asList(new ErrorMessage[]{
            ErrorMessage.exception_authentication_account_suspended,
            ErrorMessage.exception_authorization_not_permitted
        }));

        // The chained put adds to requestTempPassword's own map, not to authMap: 8 authorization +
        // 13 FinderApiException + 1 CorporateLiableException = 22 instances.
        addRecord("requestTempPassword", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_operation_duplicate_account, ErrorMessage.exception_authentication_no_such_account,
            ErrorMessage.exception_authentication_password_expired, ErrorMessage.exception_authorization_not_permitted,
            ErrorMessage.exception_authorization_unprovisioned_account, ErrorMessage.exception_operation_not_found,
            ErrorMessage.exception_authentication_account_suspended,ErrorMessage.already_have_account
        })).put(CorporateLiableException.class, Arrays.asList(new ErrorMessage[]{ErrorMessage.corporate_liable_error}));

        // signupAuth gets 8 authorization + (5 + 9) FinderApiException + 1
        // PasswordExpiredException built from its String constructor, 23 in all.
        addRecord("signupAuth", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_authentication_account_blocked, ErrorMessage.exception_authentication_account_suspended,
            ErrorMessage.exception_authentication_bad_credentials, ErrorMessage.exception_authentication_no_such_account,
            ErrorMessage.exception_authentication_pending_account, ErrorMessage.exception_service_not_available,
            ErrorMessage.exception_authorization_not_permitted, ErrorMessage.corporate_liable_error,ErrorMessage.already_have_account
        })).put(PasswordExpiredException.class, Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_authorization_password_expired  
         }));

        // The NoAuth form puts these 7 messages before the 5 defaults and skips authMap; with the
        // PasswordExpiredException that makes 13 instances.
        addRecordNoAuth("tempPasswordAuth", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_authentication_account_blocked, ErrorMessage.exception_authentication_account_suspended,
            ErrorMessage.exception_authentication_bad_credentials, ErrorMessage.exception_authentication_no_such_account,
            ErrorMessage.exception_authentication_pending_account, ErrorMessage.exception_service_not_available,
            ErrorMessage.exception_authorization_not_permitted
        })).put(PasswordExpiredException.class, Arrays.asList(new ErrorMessage[]{
            ErrorMessage.exception_authorization_password_expired
        }));

        addEmptyRecord("getCheckInURL", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.exception_service_not_available
        }));

        Map<Class<? extends Throwable>, List<ErrorMessage>> map;

        // doMsisdnInsertion gets 6 + 5 FinderApiException instances; the two empty lists below
        // each add one no-argument instance, 13 in all.
        map = addRecordNoAuth("doMsisdnInsertion", Arrays.asList(new ErrorMessage[] {
            ErrorMessage.device_incompatible, ErrorMessage.exception_authentication_account_suspended,
            ErrorMessage.exception_authorization_invalid_token, ErrorMessage.exception_authorization_not_permitted,
            ErrorMessage.exception_account_error, ErrorMessage.exception_authorization
        }));
        map.put(InvalidAccountTypeException.class, new LinkedList<ErrorMessage>());
        map.put(InvalidPAHException.class, new LinkedList<ErrorMessage>());

        // Converting the origin record into the final structure which will be used for lookups.
        computeThrowables();
        // From here on the add helpers would fail on the null map, so they only work inside this
        // static initialization.
        exceptions = null;
    }

    public ExceptionThrower(float margin) {
        // margin is passed to ExceptionProxy unchanged.
        super(margin);
    }

    /**
     * Reflection failures are rethrown as RuntimeException; since this runs during static
     * initialization, such a failure stops the class from loading.
     */
    private static void computeThrowables() {
        for (String method : exceptions.keySet()) {
            Map<Class<? extends Throwable>, List<ErrorMessage>> map = exceptions.get(method);
            List<Throwable> list = new LinkedList<Throwable>();
            for (Class<? extends Throwable> clazz : map.keySet()) {
                List<ErrorMessage> errors = map.get(clazz);
                // An empty message list means one instance from the no-argument constructor, e.g.
                // InvalidPAHException for doMsisdnInsertion.
                if (errors.size() == 0) {
                    try {
                        list.add(clazz.newInstance());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    } catch (InstantiationException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // Otherwise one instance per message, duplicates included, each built through
                    // the (String) constructor with the message's toString.
                    for (ErrorMessage msg : errors) {
                        try {
                            Constructor<? extends Throwable> constructor = clazz
                                    .getConstructor(String.class);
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

            // List order follows HashMap iteration, which is harmless because the pick is random.
            throwables.put(method, list);
        }
    }

    @Override
    protected void getAndThrowException(Method m) throws Throwable {
        // Looked up by simple method name, so overloaded FinderApi methods share one list.
        List<? extends Throwable> list = throwables.get(m.getName());
        // Methods with no record are handed to ExceptionProxy's own handling.
        if (list == null) {
            super.getAndThrowException(m);
        }

        int n = list.size();
        // An empty list, e.g. for isNewApiVersionAvailable, returns without throwing.
        if (n == 0) {
            return;
        }

        // Picks an index from 0 to n-1; for getAssets n is 8 + 5 = 13.
        int index = random.nextInt(n);
        Throwable throwable = list.get(index);
        // The chosen class and message are passed to Toaster as a long toast just before the
        // throw.
        Toaster.makeText(FenlaZoApplication.getAppContext(), "throwing exception: "
                + throwable.getClass().getName() + ": " + throwable.getMessage(), Toast.LENGTH_LONG);

        throw throwable;
    }

    /**
     * generates record for a given method with the given info list only
     * 
     * @param method
     * @param list
     */
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addEmptyRecord(
            String method, List<ErrorMessage> list) {
        // The given list is stored as is, so the method gets exactly those messages under
        // FinderApiException.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addEmptyRecord(
            String method, List<ErrorMessage> list, Class<? extends Throwable> clazz) {
        // Like the two-argument form, plus clazz with an empty list, which computeThrowables turns
        // into one no-argument instance.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        map.put(FinderApiException.class, list);
        map.put(clazz, new LinkedList<ErrorMessage>());
        exceptions.put(method, map);
        return map;
    }

    /**
     * generates empty record for a given method
     * 
     * @param method
     */
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addEmptyRecord(String method) {
        // With no classes at all, the method's throwables list is empty and it is never made to
        // throw.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addRecord(String method) {
        // putAll copies authMap's single entry, sharing its list, and default_list itself backs
        // FinderApiException: 8 + 5 = 13 instances.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        map.putAll(authMap);

        map.put(FinderApiException.class, default_list);
        exceptions.put(method, map);
        return map;
    }

    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addRecordNoAuth(String method) {
        // Defaults only, with no authorization failures: 5 instances.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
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
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addRecordNoAuth(
            String method, List<ErrorMessage> types) {
        // The given messages come first, then the five defaults, with no authMap entry;
        // tempPasswordAuth's 7 messages become 12.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        List<ErrorMessage> list = new LinkedList<ErrorMessage>();
        list.addAll(types);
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
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addRecord(String method,
            ErrorMessage type) {
        // authMap plus a fresh list holding the defaults followed by the one extra message.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        map.putAll(authMap);

        List<ErrorMessage> list = new LinkedList<ErrorMessage>();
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
    private static Map<Class<? extends Throwable>, List<ErrorMessage>> addRecord(String method,
            List<ErrorMessage> types) {
        // authMap plus a fresh list holding the defaults, then types; returning the map lets
        // callers chain put for extra classes, as requestTempPassword and signupAuth do.
        Map<Class<? extends Throwable>, List<ErrorMessage>> map = new HashMap<Class<? extends Throwable>, List<ErrorMessage>>();
        map.putAll(authMap);
        List<ErrorMessage> list = new LinkedList<ErrorMessage>();
        list.addAll(default_list);
        list.addAll(types);
        map.put(FinderApiException.class, list);
        exceptions.put(method, map);
        return map;
    }
}
