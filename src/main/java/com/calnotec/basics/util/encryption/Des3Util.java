package com.calnotec.basics.util.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding), used to encrypt the lines of the log file.
 */
public class Des3Util {

    /**
     * Encrypts plainText with key and returns it as Base64. The key's UTF-8 bytes make the 24-byte DESede key:
     * a shorter key is padded with zero bytes, a longer one is cut at 24.
     */
    public static String encrypt(String key, String plainText) throws Exception {
        // For example, a 10-byte key gets 14 zero bytes added, and a 30-byte key loses its last 6.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT breaks lines at 76 characters and ends with a newline, so the result can
        // span several lines.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }
}
