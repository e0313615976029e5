/*
 * Decrypts Base64 text with a 16-byte key and IV built from strings, and derives an IV string from
 * the start of a token.
 */
package com.norvivel.app.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口 data 字段的 AES/CBC/PKCS5Padding 解密。key 和 iv 取 UTF-8 字节，截断或补 0 到 16 字节。
 */
public class AesEncryptUtil {
    private static final String TAG = "AesEncryptUtil";

    /**
     * 解密 Base64 的 data，失败返回 null
     */
    public static String desEncrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV both pass through sixteen, so AES-128 is used whatever the string lengths
            // are.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sixteen(key), "AES"), new IvParameterSpec(sixteen(iv)));
            // Any failure, such as bad Base64, a wrong key or bad padding, lands in the catch and
            // returns null, so callers must check for null.
            byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "desEncrypt: " + e);
            return null;
        }
    }

    /**
     * token 的前 16 位作为 iv，没有 token 时为 ""
     */
    public static String subTokenSixteen(String token) {
        if (token == null) {
            return "";
        }
        // Cuts by characters: a 20-character token gives its first 16 characters. sixteen later
        // cuts again by UTF-8 bytes.
        return token.length() > 16 ? token.substring(0, 16) : token;
    }

    private static byte[] sixteen(String s) {
        // Arrays.copyOf pads with zero bytes or truncates: 10 bytes gain 6 zeros, and 20 bytes
        // keep the first 16.
        return Arrays.copyOf((s == null ? "" : s).getBytes(StandardCharsets.UTF_8), 16);
    }
}
