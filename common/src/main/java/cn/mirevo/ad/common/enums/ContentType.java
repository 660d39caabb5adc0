/*
 * Registers seven content kinds coded 1 to 7, each with a label, and resolves a stored code back
 * to its constant through MAP and get.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * api_rule表的content_type字段注册
 */
public enum ContentType {

    TEXT(1, "文本"),
    IMG(2, "图片"),
    LINE(3, "分割线"),
    TIMER(4, "倒计时"),
    QRCODE(5, "二维码"),
    BUTTON(6, "跳转按钮"),
    FORM(7, "表单"),

    ;

    /**
     * Filled once when the class loads; a new constant with a code already in use makes toMap
     * throw IllegalStateException.
     */
    public static final Map<Integer, ContentType> MAP = ImmutableMap.copyOf(
            Arrays.stream(ContentType.values())
            .collect(Collectors.toMap(ContentType::getType, Function.identity()))
    );

    private int type;

    private String label;

    ContentType(int type, String label) {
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
     * Returns null for codes outside 1 to 7; for example, get(0) is null.
     */
    public static ContentType get(int type) {
        return MAP.get(type);
    }
}
