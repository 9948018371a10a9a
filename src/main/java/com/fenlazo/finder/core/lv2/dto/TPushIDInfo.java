package com.fenlazo.finder.core.lv2.dto;

/** Registers (or, with an empty notificationId, unregisters) a device for push messages. */
public class TPushIDInfo
{
    private String deviceIdentifier;
    private String clientIdentifier;
    private String notificationId;

    public void setDeviceIdentifier (String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setClientIdentifier (String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    /**
     * Per the class comment, an empty id unregisters the device and any other value registers it.
     */
    public void setNotificationId (String notificationId) {
        this.notificationId = notificationId;
    }
}
