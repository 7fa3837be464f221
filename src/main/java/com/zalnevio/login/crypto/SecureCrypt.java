/*
 * Removes every CR and LF from Codec's output, so the encrypted payload is a single line that fits
 * one form field.
 */
package com.zalnevio.login.crypto;

import app.security.Codec;

/**
 * Encrypts the payload of the login service's device check, with the app's AES key (Codec).
 * The result is one line of Base64.
 */
public class SecureCrypt {

    public String encrypt(String value) {
        return Codec.encode(value).replaceAll("[\\n\\r]", "");
    }
}
