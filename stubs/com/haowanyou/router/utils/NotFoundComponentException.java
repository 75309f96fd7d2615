/*
 * Stand-in for the host's component router (not rebuilt): thrown when no registered component
 * fits the asked type.
 */
package com.haowanyou.router.utils;

public class NotFoundComponentException extends Exception {
    public NotFoundComponentException(String message) {
        super(message);
    }
}
