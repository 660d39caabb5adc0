/*
 * Names two business kinds by Integer code and description; getByType resolves a code through a
 * private map built from values().
 */
package cn.mirevo.ad.common.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum AllocBusinessType {
    APPLET_MARKETING_MATERIAL(1, "小程序-营销资料"),
    AD(2, "广告投放");

    private Integer type;
    private String desc;

    /**
     * toMap yields an ordinary mutable map here and throws IllegalStateException if two constants
     * share a code.
     */
    private static final Map<Integer, AllocBusinessType> MAP =
            Arrays.stream(values()).collect(Collectors.toMap(AllocBusinessType::getType, a -> a));

    AllocBusinessType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for codes other than 1 and 2, and also for a null argument.
     */
    public static AllocBusinessType getByType(Integer type) {
        return MAP.get(type);
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
