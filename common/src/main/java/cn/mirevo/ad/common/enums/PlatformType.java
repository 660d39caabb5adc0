/*
 * Describes six ad platforms, each with an int type, a display name, a num key, a channel id and a
 * channel name. Two immutable maps index the constants, TYPE_MAP by type and NUM_MAP by num, and
 * getByType and getByNum read them.
 */
package cn.mirevo.ad.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 识别广告投放平台
 */
public enum PlatformType {

    DIANJING_360(1, "360", "360", "ad360", "360"),

    BILIBILI(2, "B站", "B站", "adBiLi", "哔哩哔哩"),

    XIMALAYA(3, "喜马拉雅", "喜马拉雅", "adXiMa", "喜马拉雅"),

    KUAISHOU_CILI(4, "快手磁力引擎", "cili_engine", "adCiLiEngine", "快手磁力引擎"),
    DOUYIN_JULIANG(5, "字节巨量引擎", "ocean_engine", "adOceanEngine", "字节巨量引擎"),

    BAIDU(6, "百度营销", "baidu", "adBaiDu", "百度营销"),

    ;

    public static final Map<Integer, PlatformType> TYPE_MAP = ImmutableMap.copyOf(
            Arrays.stream(PlatformType.values())
            .collect(Collectors.toMap(PlatformType::getType, Function.identity()))
    );

    /**
     * Every num must be unique, or toMap throws IllegalStateException at class load; the six
     * current nums are all distinct.
     */
    public static final Map<String, PlatformType> NUM_MAP = ImmutableMap.copyOf(
            Arrays.stream(PlatformType.values())
            .collect(Collectors.toMap(PlatformType::getNum, Function.identity()))
    );

    private int type;

    private String name;

    private String num;

    private String channelName;

    private String channelId;

    /**
     * The parameter order puts channelId before channelName, unlike the field order, so a new
     * constant must pass the id as its fourth argument.
     */
    PlatformType(int type, String name, String num, String channelId, String channelName) {
        this.type = type;
        this.name = name;
        this.num = num;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * Returns null for an unknown or null type, since the map holds no such key.
     */
    public static PlatformType getByType(Integer type) {
        return TYPE_MAP.get(type);
    }

    /**
     * Matches num, not name: getByNum("cili_engine") gives KUAISHOU_CILI, while passing that
     * constant's display name returns null.
     */
    public static PlatformType getByNum(String num) {
        return NUM_MAP.get(num);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelId() {
        return channelId;
    }
}
