/*
 * Carries order statistics, meaning the order count and total amount, together with the ad
 * placement, allocation group member, group, rule and department keys they relate to.
 */
package cn.mirevo.ad.dao.dto.order;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString.
 */
@Data
public class OrderStatisticDto {
    /**
     * 对应广告投放对应对的订单的所属的销售
     */
    private String adSiteCreativeId;
    /**
     * 对应销售的所有订单数
     */
    private Long orderCount;
    /**
     * 对应销售的所有订单对应的总体的产品的值
     */
    private Long orderTotalAmount;
    /**
     * 分配销售组的成员关系的主键id
     */
    private String allocGroupMemberId;
    /**
     * 该组的主键id
     */
    private String leadsAllocId;
    /**
     * 该规则的主键id
     */
    private String allocRuleId;

    /**
     * 对应的分配规则的分配机构
     */
    private Long deptId;

    private Long groupDeptId;

    /**
     * 对应的广告投放的id
     */
    private Long adCreativeSiteId;
}
