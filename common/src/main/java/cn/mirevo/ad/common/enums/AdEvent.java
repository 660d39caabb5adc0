/*
 * Lists four events, each with an int code and a label, and indexes them by code in MAP so that
 * get can map a stored number back to its constant.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 广告码事件
 */
public enum AdEvent {

    GET_SITE_SUBMIT(1, "领取类-提交表单名片"),

    PAY_SITE_PAY_SUCCESS(2, "支付类-支付成功"),

    PAY_SITE_SUBMIT(3, "支付类-提交表单名片"),

    ADD_ENTERPRISE_WECHAT(4, "添加企业微信"),

    ;

    /**
     * Built once at class load; toMap throws IllegalStateException on a repeated type, so any new
     * constant needs an unused code.
     */
    public static final Map<Integer, AdEvent> MAP = ImmutableMap.copyOf(
            Arrays.stream(AdEvent.values()).collect(Collectors.toMap(AdEvent::getType, Function.identity()))
    );

    private int type;

    private String label;

    AdEvent(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Looks up MAP by the boxed code and returns null for unknown values: get(5) is null, while
     * get(4) gives ADD_ENTERPRISE_WECHAT.
     */
    public static AdEvent get(int type) {
        return MAP.get(type);
    }
}
