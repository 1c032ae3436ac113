package com.pelneFen.shopgkd.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the key string's UTF-8 bytes: requests are encrypted with SP "accept", responses decrypted with SP "response". */
public class AES {

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    public static byte[] Encrypt(String text, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
    }

    public static String Decrypt(String base64Text, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64Text, Base64.DEFAULT)), "UTF-8");
    }
}
