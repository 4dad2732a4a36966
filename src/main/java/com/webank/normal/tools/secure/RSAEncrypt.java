/*
 * Loads an RSA public key from text and encrypts byte arrays with it. loadPublicKey must succeed
 * first; encrypt throws while no key is loaded.
 */
package com.webank.normal.tools.secure;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) encryption with a public key read from a PEM or bare Base64 stream.
 */
public class RSAEncrypt {

    private PublicKey publicKey;

    public void loadPublicKey(InputStream in) throws IOException, GeneralSecurityException {
        StringBuilder key = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Drops armour lines that start with dashes, such as the BEGIN and END markers.
                // The remaining lines are trimmed and joined into one Base64 string, so a bare
                // Base64 stream passes through whole.
                if (!line.startsWith("-----")) {
                    key.append(line.trim());
                }
            }
        } finally {
            reader.close();
        }
        byte[] der = Base64.decode(key.toString(), Base64.DEFAULT);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo. Any other format makes
        // generatePublic throw, and the previously loaded key stays in place.
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        if (publicKey == null) {
            throw new GeneralSecurityException("no public key loaded");
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS#1 v1.5 padding the input may be at most the modulus size in bytes minus 11.
        // For a 2048-bit key that is 245 bytes; longer data makes doFinal throw.
        return cipher.doFinal(data);
    }
}
