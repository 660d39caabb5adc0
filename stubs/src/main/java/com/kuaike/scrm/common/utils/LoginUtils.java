// Stand-in for the SCRM sign-in service: a plain holder of the signed-in user that a caller sets.
// It is one value for the whole process, so the @Async refresh thread reads it too.
package com.kuaike.scrm.common.utils;

import com.kuaike.scrm.common.dto.CurrentUserInfo;

public final class LoginUtils {

    private static volatile CurrentUserInfo currentUser;

    private LoginUtils() {
    }

    public static CurrentUserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(CurrentUserInfo user) {
        currentUser = user;
    }
}
