/*
 * Defines task kinds by int code, holding only INIT_RULE as 0, with lookup by code through MAP.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum TaskType {

    INIT_RULE(0, "初始化分配规则");

    private int type;

    private String desc;

    /**
     * A new kind needs a code other than 0, or toMap throws IllegalStateException when the class
     * loads.
     */
    public static final Map<Integer, TaskType> MAP =
            ImmutableMap.copyOf(Arrays.stream(TaskType.values())
            .collect(Collectors.toMap(TaskType::getType, Function.identity()))
    );

    TaskType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Only 0 resolves; get(1) returns null.
     */
    public static TaskType get(int type) {
        return MAP.get(type);
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
