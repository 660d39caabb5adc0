/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, and exchanges the ciphertext
 * as Base64. Both directions go through cipher, which builds a fresh Cipher on each call, so no
 * instance is shared between threads.
 */
package cn.mirevo.ad.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 淘宝小程序中转接口的DES加解密: DES/ECB/PKCS5Padding, Base64 text.
 */
public class TaobaoDES {

    private TaobaoDES() {
    }

    public static String encrypt(String data, String key) throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String data, String key) throws GeneralSecurityException {
        // The MIME decoder ignores line breaks and any other non-Base64 characters in the input.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // DESKeySpec uses only the first 8 bytes of the UTF-8 key and throws InvalidKeyException
        // when fewer than 8 are present.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
