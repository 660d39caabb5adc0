/*
 * List row for a sales line: the edit request's fields plus the creator and creation time in epoch
 * milliseconds.
 */
package cn.mirevo.ad.sal.salesline.resp;

import cn.mirevo.ad.dao.entity.SalesLine;
import cn.mirevo.ad.sal.salesline.req.AddOrEditSaleslineReq;

import java.time.ZoneOffset;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SaleslineListResp extends AddOrEditSaleslineReq {
    private String createBy;
    private String chargeUserNames;
    private String createByName;
    private Long createTime;

    /**
     * This static method hides the parent's convertToDto rather than overriding it, and
     * chargeUserNames is left unset.
     */
    public static SaleslineListResp convertToDto(SalesLine salesLine) {
        SaleslineListResp target = new SaleslineListResp();
        target.setId(salesLine.getNum());
        target.setCreateBy(salesLine.getCreateBy());
        target.setCreateByName(salesLine.getCreateByName());
        // The stored wall-clock time is read as UTC+8: 08:00 local becomes 00:00 UTC in millis. A
        // null createTime throws a NullPointerException.
        target.setCreateTime(salesLine.getCreateTime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
        target.setName(salesLine.getName());
        target.setRemark(salesLine.getRemark());

        return target;
    }

}
