package com.cydalix.finder.core.v1.api.exception;

/** Unchecked, so a Hessian fault of this type reaches callers of the service proxies as itself. */
public class ServiceException extends RuntimeException {
    /**
     * Declaring this removes the no-argument constructor, so each one is built with a message
     * argument.
     */
    public ServiceException(String message) {
        super(message);
    }
}
