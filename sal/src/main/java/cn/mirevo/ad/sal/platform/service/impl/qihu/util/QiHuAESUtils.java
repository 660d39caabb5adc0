/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns hex text. It uses the
 * UTF-8 bytes of the given key and iv directly, with no key derivation.
 */
package cn.mirevo.ad.sal.platform.service.impl.qihu.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 360登录密码加密: AES/CBC/PKCS5Padding, lower-case hex.
 */
public final class QiHuAESUtils {

    private QiHuAESUtils() {
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must encode to 16, 24 or 32 bytes and the iv to exactly 16 bytes; any other
            // length makes init throw, and that failure surfaces as IllegalArgumentException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return HexFormat.of().formatHex(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("aes encrypt failed: " + e.getMessage(), e);
        }
    }
}
