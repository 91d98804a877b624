package com.dorrotix.repayment.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of card fields (CVV2, expiry) before they are sent.
 */
public class RSA {

    /**
     * The server's public key (X.509, Base64), the one the app's bank card screen also encrypts
     * with.
     */
    public static final String STR_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9YfEsrqV3M5HSWnvE+kmk3cJ1psy2/nDxnJNBe00kbN+VtB0NneEOuIhD8nV6JvfgThMQ6O8UaXTL0Y0beNjdOZTSGarr3DuxR32kVfAKnmgV04CqCBSNbyNqIwKSFHB8uRLOGzQiqzuYHV3JG0dxkwGb+Sy71pcwHnM1IDLS8wIDAQAB";

    /**
     * Encrypts data (UTF-8) with the Base64 public key, PKCS#1 padding, and returns the result in
     * Base64 on one line; null when it can't be encrypted.
     */
    public static String encryptedDataOnJava(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
