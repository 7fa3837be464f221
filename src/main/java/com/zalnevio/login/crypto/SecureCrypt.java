package com.zalnevio.login.crypto;

import crypto.AESUtils;

/**
 * Encrypts the payload of the login service's device check, with the app's AES key (AESUtils).
 * The result is one line of Base64.
 */
public class SecureCrypt {

    public String encrypt(String value) {
        return AESUtils.encrypt(value).replaceAll("[\\n\\r]", "");
    }
}
