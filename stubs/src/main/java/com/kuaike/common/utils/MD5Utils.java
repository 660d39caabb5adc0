// Stand-in for the shared digest library of the larger program: MD5 of a UTF-8 text as lower-case hex.
package com.kuaike.common.utils;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public final class MD5Utils {

    private MD5Utils() {
    }

    public static String MD5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
