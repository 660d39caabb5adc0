/*
 * Defines two department levels, DEPT as 1 and GROUP as 2, each with a description, and indexes
 * them by code in a public immutable map.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum AllocRuleDeptType {
    DEPT(1, "事业部"),
    GROUP(2, "咨询组");

    private Integer type;
    private String desc;

    /**
     * No lookup method exists, so callers use MAP.get directly, which returns null for codes other
     * than 1 and 2.
     */
    public static final Map<Integer, AllocRuleDeptType> MAP = ImmutableMap.copyOf(
            Arrays.stream(AllocRuleDeptType.values())
            .collect(Collectors.toMap(AllocRuleDeptType::getType, Function.identity()))
    );

    AllocRuleDeptType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
