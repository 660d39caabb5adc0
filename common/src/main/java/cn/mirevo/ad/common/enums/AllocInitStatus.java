/*
 * Maps 1 to OPEN and 0 to CLOSE, each with a description, and offers lookup by that code through
 * an immutable map.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum AllocInitStatus {
    OPEN(1, "开启"),
    CLOSE(0, "关闭");

    public static final Map<Integer, AllocInitStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(AllocInitStatus.values())
            .collect(Collectors.toMap(AllocInitStatus::getStatus, Function.identity()))
    );

    private Integer status;

    private String desc;

    /**
     * Takes an int that is boxed into the Integer field, so getStatus never returns null for these
     * constants.
     */
    AllocInitStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Unknown values, such as 2, return null.
     */
    public static AllocInitStatus get(int status) {
        return MAP.get(status);
    }

    public Integer getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
