/*
 * Maps the codes 0 and 1 to the NORMAL and BACKUP member kinds and indexes them in an immutable
 * map for lookup by code.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * alloc_group_member表的type字段注册
 */
public enum AllocGroupMemberType {

    NORMAL(0, "分配客服"),
    BACKUP(1, "备用成员"),

    ;

    private int type;

    private String desc;

    /**
     * Built from values() at class load; a repeated code would make toMap throw
     * IllegalStateException during initialization.
     */
    public static final Map<Integer, AllocGroupMemberType> MAP = ImmutableMap.copyOf(
            Arrays.stream(AllocGroupMemberType.values())
            .collect(Collectors.toMap(AllocGroupMemberType::getType, Function.identity()))
    );

    AllocGroupMemberType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for any code but 0 or 1; for example, get(2) is null.
     */
    public static AllocGroupMemberType get(int type) {
        return MAP.get(type);
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
