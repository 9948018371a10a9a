/*
 * Single-value enum naming the kind of credential requested: a password.
 */
package com.cydalix.finder.core.v1.dto;

public enum TCredentialRequestType {
    PASSWORD
}
