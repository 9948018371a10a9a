package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** Names an account by one of its identifiers. */
public class TDescriptor implements Serializable {
    public enum Type {
        PHONENUMBER
    }

    /**
     * Holds the phone number itself when type is PHONENUMBER, the only type.
     */
    private String data;
    private Type type;

    public TDescriptor(String data, Type type) {
        this.data = data;
        this.type = type;
    }

    public String getData() {
        return data;
    }
}
