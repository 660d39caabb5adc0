package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@ToString
@TableName("third_platform_order")
public class ThirdPlatformOrder {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    /** 编号 */
    private String num;

    /** 三方平台类型, 用来区分是淘宝还是京东等渠道，枚举 ThirdPlatformTypeEnum */
    private Integer platformType;

    /** 订单id */
    private String orderId;

    /** 父订单id (即购物车id) */
    private String cartOrderId;

    /** 联盟订单状态 */
    private String unionOrderStatus;

    /** 包含运费的总价 单位元 */
    private BigDecimal totalPrice;

    /** 订单创建时间 */
    private LocalDateTime orderCreateTime;

    /** 付款完成或成功退款时间 */
    private LocalDateTime orderModifiedTime;

    /** 订单签约时间 */
    private LocalDateTime orderPaidTime;

    /** 父订单付款时间 */
    private LocalDateTime orderPlatformPaidTime;

    /** 商品id */
    private String itemId;

    /** 商品主图 */
    private String itemImg;

    /** 商品名称 */
    private String itemTitle;

    /** 商品数量 */
    private Integer itemNum;

    /** 商品金额 元 */
    private BigDecimal itemPrice;

    /** 商品url链接 */
    private String itemLink;

    /** 店铺名 */
    private String sellerShopTitle;

    /** 用户id */
    private String unionId;

    /** 投放渠道id */
    private String siteId;

    /** 广告位id */
    private String adzoneId;

    /** 用户点击广告时间 */
    private LocalDateTime clickTime;

    /** 创建时间 */
    private LocalDateTime createTime;

    /** 更新时间 */
    private LocalDateTime updateTime;

    /** 是否已归属 1-是 0-否 */
    private Integer isAscribe;

    /** 外键类型，关联Cps的类型 手机号0；微信公众号订单1 */
    private Integer fkType;

    /** 外键，cps表id */
    private Long fkId;

}
