/*
 * Lists the allocation modes, each with an int code and a label, and resolves a stored code back
 * to its constant through a map built once when the enum loads.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 分配方式
 */
public enum AllocRule {

    POLLING(0, "轮询分配"),
    WEIGHT_RANDOM(1, "加权随机分配");

    public static final Map<Integer, AllocRule> MAP = ImmutableMap.copyOf(
            Arrays.stream(AllocRule.values())
            .collect(Collectors.toMap(AllocRule::getType, Function.identity()))
    );

    private int type;

    private String label;

    AllocRule(int type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * Returns null for a code with no constant; for example get(1) gives WEIGHT_RANDOM and get(2)
     * gives null.
     */
    public static AllocRule get(int type) {
        return MAP.get(type);
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
