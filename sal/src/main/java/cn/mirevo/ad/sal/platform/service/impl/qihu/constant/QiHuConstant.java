/*
 * Holds the 360 search-advertising API settings as constants: two key names for account settings
 * and the endpoint URLs for login and for campaigns, ad groups and creatives. The interface holds
 * no methods; its string fields are implicitly public static final.
 */
package cn.mirevo.ad.sal.platform.service.impl.qihu.constant;

/**
 * @desc 360搜索推广常量定义
 */
public interface QiHuConstant {

    // 账户配置信息
    String API_KEY = "apiKey";
    /**
     * These are key names to look up, not credential values.
     */
    String APP_SECRET = "appSecret";

    /**
     * The login endpoint is kept apart from the per-resource endpoints.
     */
    String AUTH_URL = "https://api.e.360.cn/uc/account/clientLogin";

    // 获取计划id列表 & 获取计划信息
    String GET_PLAN_ID_LIST_URL = "https://api.e.360.cn/dianjing/campaign/getCampaignIdList";
    /**
     * Paired with the id-list URL above: one endpoint returns ids, the other takes an id list.
     */
    String GET_PLAN_INFO_URL = "https://api.e.360.cn/dianjing/campaign/getInfoByIdList";
    // 创建推广计划
    String CREATE_PLAN_URL = "https://api.e.360.cn/dianjing/campaign/add";

    // 获取所有推广组id列表 & 获取 推广组信息
    String GET_GROUP_ID_LIST_URL = "https://api.e.360.cn/dianjing/group/getIdListByCampaignId";
    /**
     * Same id-list then info-by-id-list pairing as the campaign URLs.
     */
    String GET_GROUP_INFO_URL = "https://api.e.360.cn/dianjing/group/getInfoByIdList";
    // 创建 推广组adgroup
    String CREATE_GROUP_URL = "https://api.e.360.cn/dianjing/group/add";

    // 创建搜索创意creative
    String CREATE_CREATIVE_URL = "https://api.e.360.cn/dianjing/creative/add";

}
