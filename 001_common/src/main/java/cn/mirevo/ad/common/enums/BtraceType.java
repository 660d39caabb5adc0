package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 浏览追踪来源
 */
public enum BtraceType {

    MANUAL_URL(0, "手动生成链接");

    public static final Map<Integer, BtraceType> MAP = ImmutableMap.copyOf(
            Arrays.stream(BtraceType.values())
            .collect(Collectors.toMap(BtraceType::getStatus, Function.identity()))
    );

    private int status;

    private String label;

    BtraceType(int status, String label) {
        this.status = status;
        this.label = label;
    }

    public static BtraceType get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
