/*
 * Tracks whether a task is running (0) or completed (1) and maps stored status codes back to their
 * constants.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum TaskExecutionStatus {

    RUNNING(0, "执行中"),
    COMPLETED(1, "执行完毕");

    private int status;
    private String desc;

    /**
     * Immutable index from status to constant; a repeated status code would make toMap throw at
     * class load.
     */
    public static final Map<Integer, TaskExecutionStatus> MAP =
            ImmutableMap.copyOf(Arrays.stream(TaskExecutionStatus.values())
            .collect(Collectors.toMap(TaskExecutionStatus::getStatus, Function.identity()))
    );

    TaskExecutionStatus(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    /**
     * Returns null for any status other than 0 or 1.
     */
    public static TaskExecutionStatus get(int status) {
        return MAP.get(status);
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
