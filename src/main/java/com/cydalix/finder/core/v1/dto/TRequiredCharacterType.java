/*
 * The kind of character a refused password lacks: letters or digits.
 */
package com.cydalix.finder.core.v1.dto;

public enum TRequiredCharacterType {
    ALPHA, NUMERIC
}
