/*
 * Error codes carried by TLocateError; TIMEOUT is the only one.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public enum TLocationErrorCode
{
    TIMEOUT
}
