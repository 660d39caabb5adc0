/*
 * Builds ten-character ids by drawing each character independently from a 62-symbol alphabet with
 * SecureRandom, which gives 62^10 possible values.
 */
package cn.mirevo.ad.common.utils;

import java.security.SecureRandom;

import org.springframework.stereotype.Component;

/**
 * 业务编号生成: 10 alphanumeric characters, random.
 */
@Component
public class IdGen {

    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final int LENGTH = 10;

    private final SecureRandom random = new SecureRandom();

    public String getNum() {
        StringBuilder sb = new StringBuilder(LENGTH);
        // nextInt(62) returns 0 to 61, so every index into CHARS is valid.
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
