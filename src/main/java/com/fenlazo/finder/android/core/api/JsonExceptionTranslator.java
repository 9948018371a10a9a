package com.fenlazo.finder.android.core.api;

/**
 * Maps the exception name of a JSON API error reply to its kind.
 */
public interface JsonExceptionTranslator {
    /**
     * Called only with a non-null name; whatever it returns, null included, is what getEx gives.
     */
    FinderApiJsonException.Ex getEx(String exceptionName);
}
