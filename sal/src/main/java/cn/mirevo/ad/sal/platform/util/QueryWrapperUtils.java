/*
 * Builds MyBatis-Plus query conditions. One helper matches on the num column, and the others
 * always start with a biz_id condition from the current user's business.
 */
package cn.mirevo.ad.sal.platform.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.base.Preconditions;
import com.kuaike.scrm.common.dto.CurrentUserInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc QueryWrapper工具类
 */
public final class QueryWrapperUtils {

    public static <T> QueryWrapper<T> numQuery(String num) {
        // isNoneBlank with a single argument rejects null, empty and whitespace-only values with
        // an IllegalArgumentException.
        Preconditions.checkArgument(StringUtils.isNoneBlank(num), "num is blank");

        QueryWrapper<T> qw = new QueryWrapper<>();
        qw.eq("num", num);

        return qw;
    }


    /**
     * Scopes a query to the signed-in user's business.
     */
    public static <T> QueryWrapper<T> getDefaultQueryWrapper(CurrentUserInfo user) {
        QueryWrapper<T> qw = new QueryWrapper<>();
        // A null user throws a NullPointerException here.
        qw.eq("biz_id", user.getBizId());
        return qw;
    }

    /**
     * Despite its name, this matches any column: the result means biz_id = user's biz and column =
     * value.
     */
    public static <T> QueryWrapper<T> getNumWrapper(CurrentUserInfo user, String column, Object value) {
        QueryWrapper<T> qw = getDefaultQueryWrapper(user);
        qw.eq(column, value);
        return qw;
    }

    private QueryWrapperUtils() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
