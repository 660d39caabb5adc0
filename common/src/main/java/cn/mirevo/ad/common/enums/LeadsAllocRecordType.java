/*
 * Names three ways an allocation record was made, manual, automatic and backup, coded 0 to 2 with
 * descriptions, and looks codes up through an immutable map.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * leads_alloc_record表的type字段注册
 */
public enum LeadsAllocRecordType {

    MANUAL(0, "手动分配"),
    SYSTEM(1, "系统自动分配"),
    BACKUP(2, "备用咨询师"),
    ;

    private int type;

    private String desc;

    /**
     * Built once from values(); a duplicate code would stop the class from loading with
     * IllegalStateException.
     */
    public static final Map<Integer, LeadsAllocRecordType> MAP = ImmutableMap.copyOf(
            Arrays.stream(LeadsAllocRecordType.values())
            .collect(Collectors.toMap(LeadsAllocRecordType::getType, Function.identity()))
    );

    LeadsAllocRecordType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for any code but 0, 1 or 2; for example, get(3) is null.
     */
    public static LeadsAllocRecordType get(int type) {
        return MAP.get(type);
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
