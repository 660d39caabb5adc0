/*
 * Enabled or disabled state of an allocation rule, stored as 0 or 1 with a label and mapped back
 * from the code by get.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 分配规则状态
 */
public enum RuleStatus {

    DISABLE(0, "停用"),
    ENABLE(1, "启用");

    public static final Map<Integer, RuleStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(RuleStatus.values())
            .collect(Collectors.toMap(RuleStatus::getStatus, Function.identity()))
    );

    private int status;

    private String label;

    RuleStatus(int status, String label) {
        this.status = status;
        this.label = label;
    }

    /**
     * Codes other than 0 and 1 return null; for example get(1) is ENABLE.
     */
    public static RuleStatus get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
