// Stand-in for the shared utility library of the larger program: the two helpers this project calls.
package com.kuaike.common.utils;

import java.util.Collection;

public final class BaseUtils {

    private BaseUtils() {
    }

    public static String listToStr(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Keeps the first three and last four digits, e.g. 13812345678 -> 138****5678.
     */
    public static String maskMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
