/*
 * Single-value enum naming SMS as the way a requested credential is delivered.
 */
package com.cydalix.finder.core.v1.dto;

public enum TCredentialRequestDeliveryType {
    SMS
}
