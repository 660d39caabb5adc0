// Stand-in for the shared date library of the larger program: the one helper this project calls.
package com.kuaike.common.utils;

import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Now, moved by the given number of days (negative goes back).
     */
    public static Date getOffSetDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
