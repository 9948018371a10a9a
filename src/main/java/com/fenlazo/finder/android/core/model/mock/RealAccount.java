/*
 * Holds an id, an admin value and a password, all fixed at construction. The getters only read
 * them back, and nothing is checked, so any of the three may be null.
 */
package com.fenlazo.finder.android.core.model.mock;

/**
 * An account that exists on the real server.
 */
public class RealAccount implements Account {

    private final Long id;
    private final String admin;
    private final String password;

    public RealAccount(Long id, String admin, String password) {
        this.id = id;
        this.admin = admin;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public String getAdmin() {
        return admin;
    }

    public String getPassword() {
        return password;
    }
}
