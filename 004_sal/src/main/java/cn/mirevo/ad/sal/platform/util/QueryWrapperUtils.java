package cn.mirevo.ad.sal.platform.util;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc QueryWrapper工具类
 */
public final class QueryWrapperUtils {

    public static <T> QueryWrapper<T> numQuery(String num) {
        // A null, empty or whitespace-only num fails with IllegalArgumentException before any
        // query is built.
        Preconditions.checkArgument(StringUtils.isNoneBlank(num), "num is blank");

        QueryWrapper<T> qw = new QueryWrapper<>();
        // This matches on the literal column name "num", so it only suits tables that have that
        // column.
        qw.eq("num", num);

        return qw;
    }


    private QueryWrapperUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
