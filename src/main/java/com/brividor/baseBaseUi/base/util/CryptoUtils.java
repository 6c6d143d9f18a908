package com.brividor.baseBaseUi.base.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted response bodies: Base64 text of AES/ECB/PKCS5 ciphertext whose AES key is the first 16
 * bytes of the SHA-256 of the key string. Plain JSON is never taken for one.
 */
public class CryptoUtils {

    private static final Pattern BASE64 = Pattern.compile("[A-Za-z0-9+/]+={0,2}");

    public static boolean isEncrypted(String body) {
        String text = body == null ? "" : body.trim();
        int pad = text.endsWith("==") ? 2 : text.endsWith("=") ? 1 : 0;
        int bytes = text.length() / 4 * 3 - pad;
        return text.length() > 0 && text.length() % 4 == 0 && bytes > 0 && bytes % 16 == 0
                && BASE64.matcher(text).matches();
    }

    public static String decrypt(String body, String key) throws Exception {
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        return new String(cipher.doFinal(Base64.decode(body.trim(), Base64.DEFAULT)), "UTF-8");
    }
}
