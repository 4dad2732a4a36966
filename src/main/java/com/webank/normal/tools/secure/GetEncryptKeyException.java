package com.webank.normal.tools.secure;

/**
 * The RSA encryption of the request key failed.
 */
public class GetEncryptKeyException extends Exception {

    public GetEncryptKeyException() {
        super("encrypt key failed");
    }
}
