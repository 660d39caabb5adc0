/*
 * Parses an advertising-platform config's JSON text into a key/value map and defines two
 * default-id marker strings. It cannot be instantiated.
 */
package cn.mirevo.ad.sal.platform.util;

import cn.mirevo.ad.dao.entity.AdPlatformConfig;

import java.util.Map;

/**
 * @desc 广告平台配置复杂逻辑工具类
 */
public final class AdPlatformConfigUtil {

    /**
     * A fixed marker string whose value equals its own name.
     */
    public static final String DEFAULT_PLAN_ID = "DEFAULT_PLAN_ID";
    public static final String DEFAULT_GROUP_ID = "DEFAULT_GROUP_ID";

    // 将平台配置中的JSON配置解析为键值对
    public static Map<String, String> getCustomerConfig(AdPlatformConfig config) {
        // Parsing goes through JacksonUtil.str2Map. Malformed JSON surfaces as a RuntimeException.
        return JacksonUtil.str2Map(config.getConfig());
    }



    private AdPlatformConfigUtil() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
