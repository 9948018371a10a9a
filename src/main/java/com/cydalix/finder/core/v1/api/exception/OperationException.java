/*
 * Unchecked failures of data operations, each one a marker subtype with no message, so callers
 * tell the cases apart by catch type.
 */
package com.cydalix.finder.core.v1.api.exception;

/** Unchecked, so a Hessian fault of this type reaches callers of the service proxies as itself. */
public class OperationException extends RuntimeException {
    public static class NotFound extends OperationException {
    }

    public static class NoDataFound extends OperationException {
    }

    /**
     * Duplicate and its specific variants are siblings, not a hierarchy: catching Duplicate does
     * not catch DuplicateName, DuplicateEmail or the others.
     */
    public static class Duplicate extends OperationException {
    }

    public static class DuplicateName extends OperationException {
    }

    public static class DuplicateAccount extends OperationException {
    }

    public static class DuplicateEmail extends OperationException {
    }

    public static class DuplicatePhoneNumber extends OperationException {
    }

    public static class AlreadyAtMaximum extends OperationException {
    }

    public static class InvalidParameter extends OperationException {
    }

    public static class NoAssetsAdded extends OperationException {
    }
}
