/*
 * Extends IOException, so any handler that catches IOException also catches this.
 */
package com.norrenor.data.thirdparty.http;

import java.io.IOException;

/**
 * Signals invalid Base64 data.
 */
public class Base64DataException extends IOException {
    public Base64DataException(String description) {
        super(description);
    }
}
