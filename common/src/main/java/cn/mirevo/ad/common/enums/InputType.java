/*
 * Gives each input method a numeric code and maps codes back to their constants through an
 * immutable map.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 录入方式: 0 手机号,1 文本,2 附件,3 单选
 */
public enum InputType {
    MOBILE(0),
    TEXT(1),
    FILE(2),
    DROPDOWN(3),

    ;

    private int type;

    /**
     * Keys are the codes 0 to 3; toMap throws IllegalStateException at class load if two constants
     * repeat a code.
     */
    public static final Map<Integer, InputType> MAP = ImmutableMap.copyOf(
            Arrays.stream(InputType.values())
            .collect(Collectors.toMap(InputType::getType, Function.identity()))
    );

    InputType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null for codes outside 0 to 3.
     */
    public static InputType get(int type) {
        return MAP.get(type);
    }
}
