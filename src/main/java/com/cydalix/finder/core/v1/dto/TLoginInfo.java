/*
 * Wraps the permission set of a login; getAllowed returns the stored set itself.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;
import java.util.Set;

public class TLoginInfo implements Serializable {
    private Set<TPermission> allowed;

    public TLoginInfo(Set<TPermission> allowed) {
        this.allowed = allowed;
    }

    public Set<TPermission> getAllowed() {
        return allowed;
    }
}
