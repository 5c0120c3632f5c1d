package com.obverel.juice.store;

/**
 * Thrown when stored content cannot be read.
 */
public class StoreLoadingException extends Exception {

    public StoreLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
