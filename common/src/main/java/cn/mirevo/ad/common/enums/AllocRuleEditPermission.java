/*
 * Lists three permission levels coded 0, 1 and 2, each with a description, and exposes an
 * immutable map from code to level.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum AllocRuleEditPermission {
    ALL(0, "总权限"),
    DEPT(1, "事业部负责人"),
    GROUP(2, "咨询组负责人"),
    ;

    private Integer type;
    private String desc;

    /**
     * The only lookup path; MAP.get returns null for codes outside 0 to 2, and toMap fails at
     * class load if two levels share a code.
     */
    public static final Map<Integer, AllocRuleEditPermission> MAP =
            ImmutableMap.copyOf(
                    Arrays.stream(AllocRuleEditPermission.values())
            .collect(Collectors.toMap(AllocRuleEditPermission::getType, Function.identity()))
    );

    AllocRuleEditPermission(Integer type, String desc) {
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
