/*
 * Carries one allocation group member for requests and responses. convertToDto builds it from a
 * WeworkAllocGroupMember by copying same-named properties and mapping the rest by hand.
 */
package cn.mirevo.ad.sal.allocrule.req;

import cn.mirevo.ad.common.enums.AllocStatus;
import cn.mirevo.ad.dao.entity.WeworkAllocGroupMember;

import lombok.Data;

import org.springframework.beans.BeanUtils;

@Data
public class WeworkAllocMemeberReq {
    private String id;
    private String weworkUserNum;
    private String weworkUserName;
    private Long deptId;
    private String deptName;
    private Integer limit;
    private Integer weight;
    private int isDeleted;
    private int allocStatus;
    private String allocStatusDesc;
    private int seq;

    public static WeworkAllocMemeberReq convertToDto(WeworkAllocGroupMember source){
        WeworkAllocMemeberReq target = new WeworkAllocMemeberReq();
        // Properties with matching names and compatible types are copied; id and allocStatusDesc
        // are excluded because both are filled from other sources below.
        BeanUtils.copyProperties(source, target, "id", "allocStatusDesc");
        target.setId(source.getNum());
        // The entity names this field limitCount, so copyProperties cannot fill limit.
        target.setLimit(source.getLimitCount());
        // The entity keeps the user's num as weworkUserId; the name is copied above.
        target.setWeworkUserNum(source.getWeworkUserId());
        // When get returns null for the stored code, allocStatusDesc stays null.
        AllocStatus status = AllocStatus.get(source.getAllocStatus());
        if(status != null){
            target.setAllocStatusDesc(status.getLabel());
        }
        return target;
    }
}
