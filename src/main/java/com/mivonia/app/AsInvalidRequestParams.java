package com.mivonia.app;

/**
 * A config request lacks one of its required values.
 */
public class AsInvalidRequestParams extends Exception {
    public AsInvalidRequestParams(String message) {
        super(message);
    }
}
