// Stand-in for Freshchat's exception (see ../Freshchat.java), thrown when a user can't be set.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}
