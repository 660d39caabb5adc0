/*
 * Lists a member's allocation states as int codes with labels; MAP is filled once at class load
 * and turns a stored code back into its constant.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 成员分配状态
 */
public enum AllocStatus {

    ALLOCATING(0, "分配中"),
    STOPPED(1, "停止分配");

    public static final Map<Integer, AllocStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(AllocStatus.values())
            .collect(Collectors.toMap(AllocStatus::getStatus, Function.identity()))
    );

    private int status;

    private String label;

    AllocStatus(int status, String label) {
        this.status = status;
        this.label = label;
    }

    /**
     * An unknown code yields null rather than an exception, so callers must check the result
     * before using it.
     */
    public static AllocStatus get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
