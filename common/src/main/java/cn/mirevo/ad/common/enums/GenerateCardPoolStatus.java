/*
 * States of card-pool generation, each an int code with a label; get maps a stored code back to
 * its constant through MAP.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 名片池生成状态
 */
public enum GenerateCardPoolStatus {

    ONGOING(0, "生成中"),
    FINISHED(1, "已完成");

    /**
     * toMap throws IllegalStateException on a repeated code, so two constants sharing a status
     * would fail class initialisation; copyOf then makes the map read-only.
     */
    public static final Map<Integer, GenerateCardPoolStatus> MAP = ImmutableMap.copyOf(
            Arrays.stream(GenerateCardPoolStatus.values())
            .collect(Collectors.toMap(GenerateCardPoolStatus::getStatus, Function.identity()))
    );

    private int status;

    private String label;

    GenerateCardPoolStatus(int status, String label) {
        this.status = status;
        this.label = label;
    }

    public static GenerateCardPoolStatus get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }
}
