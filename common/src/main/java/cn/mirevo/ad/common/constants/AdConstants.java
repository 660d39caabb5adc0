/*
 * Gathers shared allocation settings as static finals on a class that cannot be instantiated: a
 * cache key prefix, a state prefix, QR-code stock thresholds and weighted-allocation queue sizes.
 */
package cn.mirevo.ad.common.constants;

public class AdConstants {

    private AdConstants() {
    }

    /**
     * 企业微信获客二维码key前缀
     */
    public static final String WEWORK_QRCODE_ALLOC_CACHE_PREFIX = "ALLOC_";

    public static final String CARD_STATE_PRE = "AD_";

    /**
     * 二维码最少剩余值
     */
    public static final Integer QRCODE_MIN_LEFT_COUNT = 200;

    /**
     * 生成二维码的数量
     */
    public static final Integer GEN_QRCODE_COUNT = 1000;

    /**
     * 加权随机分配redis队列数量
     */
    public static final Integer WEIGHT_ALLOC_REDIS_CACHE_QUEUE_COUNT = 20;

    /**
     * 加权随机分配触发添加队列的最小个数
     */
    public static final Integer WEIGHT_ALLOC_REDIS_CACHE_QUEUE_MIN_COUNT = 10;
}
