/*
 * Whether a card has been used, as code 0 or 1 with a label; MAP indexes the constants by code
 * once at class load.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 名片使用状态
 */
public enum UsingStatus {

    UN_USED(0, "未使用"),
    USED(1, "已使用");

    public static final Map<Integer, UsingStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(UsingStatus.values())
            .collect(Collectors.toMap(UsingStatus::getStatus, Function.identity()))
    );

    private int status;

    private String label;

    UsingStatus(int status, String label) {
        this.status = status;
        this.label = label;
    }

    /**
     * The int is boxed for the lookup, and a code outside 0 and 1 returns null.
     */
    public static UsingStatus get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
