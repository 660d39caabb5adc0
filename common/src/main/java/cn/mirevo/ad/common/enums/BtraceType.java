/*
 * Sources of a browse trace; MANUAL_URL carries code 0, and this enum has no lookup map.
 */
package cn.mirevo.ad.common.enums;

/**
 * 浏览追踪来源
 */
public enum BtraceType {

    MANUAL_URL(0);

    private int status;

    BtraceType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
