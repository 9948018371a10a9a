/*
 * Reason a locate failed; the only code is a timeout.
 */
package com.cydalix.finder.core.v1.dto.location;

public enum TLocationErrorCode {
    TIMEOUT
}
