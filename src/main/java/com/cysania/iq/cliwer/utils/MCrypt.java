/*
 * encrypt returns raw cipher bytes, which callers turn into text with bytesToHex; decrypt takes
 * that hex text back and returns the plain bytes. Each call builds a fresh Cipher with the same
 * key and IV, so equal input always gives equal output.
 */
package com.cysania.iq.cliwer.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the saved password with AES (CBC, PKCS5 padding) under the app's fixed key; the
 * stored form is the lower-case hex of the cipher bytes.
 */
public class MCrypt {

    /**
     * Each text is 16 ASCII bytes, giving a 128-bit AES key and the 16-byte IV that CBC needs.
     */
    private final SecretKeySpec key = new SecretKeySpec("cliwer.pwd.key.1".getBytes(), "AES");
    private final IvParameterSpec iv = new IvParameterSpec("cliwer.pwd.iv.01".getBytes());

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.length() == 0) {
            throw new Exception("Empty string");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public byte[] decrypt(String hex) throws Exception {
        if (hex == null || hex.length() == 0 || hex.length() % 2 != 0) {
            throw new Exception("Bad cipher text");
        }
        // Each pair of hex digits becomes one byte: "ff" parses to 255 and the cast gives -1.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The high nibble is masked after the shift because the byte is sign-extended; -1
            // gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
