/*
 * A tracked member of an account. The id and contact phone are fixed at construction, and setName
 * can change the name before the asset goes to updateAsset.
 */
package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** A family member. */
public class TAsset implements Serializable {
    private long id;
    private String name;
    private String contactPhone;

    public TAsset(long id, String name, String contactPhone) {
        this.id = id;
        this.name = name;
        this.contactPhone = contactPhone;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
