package com.cydalix.finder.core.v1.dto;

import java.io.Serializable;

/** A session; also kept on disk with Java serialization between runs. */
public class TAuthToken implements Serializable {
    /**
     * Pinned so saved tokens keep deserializing after class changes; changing it makes every
     * stored session unreadable.
     */
    private static final long serialVersionUID = 1L;

    private byte[] sessionId;

    public TAuthToken(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public byte[] getSessionId() {
        return sessionId;
    }
}
