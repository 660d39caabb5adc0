/*
 * Holds one statistics row keyed by a first-level department and a second-level group, each as id
 * and name, with a card count and an added-friend count; Lombok @Data supplies accessors.
 */
package cn.mirevo.ad.common.dto.leadsallocrecord;

import lombok.Data;

@Data
public class LeadsAllocRecordStatisticByDeptDTO {

    /**
     * 一级部门id
     */
    private Long deptId;

    /**
     * 一级部门名称
     */
    private String deptName;

    /**
     * 二级咨询组id
     */
    private Long groupDeptId;

    /**
     * 二级咨询组名称
     */
    private String groupDeptName;

    /**
     * 获客名片次数
     */
    private Integer cardCount;

    /**
     * 添加好友数
     */
    private Integer addFriendCount;
}
