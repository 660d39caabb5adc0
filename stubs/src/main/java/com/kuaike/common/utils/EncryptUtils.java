// Stand-in for the shared encoding library of the larger program: a reversible, URL-safe encoding of a text.
// strEncode takes the text as a JSON string value; strDecode gives that JSON-quoted text back, which
// its callers unescape and strip of the quotes.
package com.kuaike.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncryptUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private EncryptUtils() {
    }

    public static String strEncode(String text) throws JsonProcessingException {
        String quoted = MAPPER.writeValueAsString(text);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(quoted.getBytes(StandardCharsets.UTF_8));
    }

    public static String strDecode(String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
