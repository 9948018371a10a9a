package com.cydalix.finder.core.v1.api.exception;

/** Unchecked, so a Hessian fault of this type reaches callers of the service proxies as itself. */
public class GeoException extends RuntimeException {
    /** Nothing is known for the given address or point. */
    public static class NoData extends GeoException {
    }
}
