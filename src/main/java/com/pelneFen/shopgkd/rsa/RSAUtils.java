/*
 * Encrypts a string with the RSA public key embedded below and returns Base64 text. The input's
 * UTF-8 bytes are encrypted block by block and the cipher blocks are joined. Any failure is
 * rethrown as an unchecked exception.
 */
package com.pelneFen.shopgkd.rsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts the request params sent before login with the server's 1024-bit public key. */
public class RSAUtils {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCUtn5v142ExEeafVw/YK2NHvbLt7cm348ld6FAzW3j90mMxIno4MObv4Lo3w9rA/2ESAESFkzOkfVkliUucQu8r9LvW/g8JuWVYW/gj7/B/VsjXE3GNcG2ykefOoY+VSY4u1S+l4dBv0m0O8APsLs83SZVm28Dhiv1ytwH67t1vwIDAQAB";
    /**
     * A 1024-bit key has a 128-byte modulus, and PKCS#1 v1.5 padding takes 11 bytes, leaving 117
     * for data.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /** UTF-8 bytes cut into 117-byte blocks, each RSA/ECB/PKCS1Padding-encrypted, concatenated, Base64 (no line breaks). */
    public static String RSA(String json) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = json.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each doFinal handles one block and resets the cipher. For example, 300 bytes become
            // blocks of 117, 117 and 66, giving 3 x 128 = 384 output bytes.
            for (int off = 0; off < data.length; off += MAX_ENCRYPT_BLOCK) {
                out.write(cipher.doFinal(data, off, Math.min(MAX_ENCRYPT_BLOCK, data.length - off)));
            }
            return Base64Utils.encode(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
