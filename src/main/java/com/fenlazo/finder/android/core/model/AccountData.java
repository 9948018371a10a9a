package com.fenlazo.finder.android.core.model;

import java.util.List;

/**
 * The account's settings: id, email, name and timezone.
 */
public class AccountData {

    private Long id;
    private String email;
    /**
     * The account's timezone; the API keeps only the part after the '/', e.g. "Pacific".
     */
    private String timezone;
    private String accountName;

    /**
     * With this form the account name stays null until set.
     */
    public AccountData(Long id, String email, String timezone) {
        this.id = id;
        this.email = email;
        this.timezone = timezone;
    }

    /**
     * The form the mock back end builds. Nothing in the app reads the five unnamed values or the
     * admin number, so only the account name is kept of the extra arguments.
     */
    public AccountData(Long id, String email, String timezone, boolean b1, Object o, int n, boolean b2,
                       List<?> list, String accountName, String admin) {
        // Of the extra arguments only accountName is stored.
        this(id, email, timezone);
        this.accountName = accountName;
    }

    /**
     * Boxed, so this may be null; unboxing it into a long would throw.
     */
    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Returns the stored fragment, e.g. "Pacific", not a full zone id; ScheduleCheck passes it
     * through DateUtil.getAccountTimeZone before use.
     */
    public String getTimeZoneString() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
