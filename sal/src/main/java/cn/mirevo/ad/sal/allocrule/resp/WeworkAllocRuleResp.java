/*
 * Flattens a stored allocation rule into a list row whose inherited id holds the rule's num, with
 * a status label and the update time as epoch milliseconds.
 */
package cn.mirevo.ad.sal.allocrule.resp;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.enums.RuleStatus;
import cn.mirevo.ad.dao.entity.WeworkAllocRule;

import java.time.ZoneOffset;

import lombok.Data;

@Data
public class WeworkAllocRuleResp extends IdAndNameDto {
    private int status;

    private String statusDesc;

    /**
     * convertToDto leaves this unset; the service's list query fills it with the rule's
     * comma-joined group allocation labels.
     */
    private String aloocTypeDesc;

    private String remark;

    private String createBy;

    private String createByName;

    private Long updateTime;

    public static WeworkAllocRuleResp convertToDto(WeworkAllocRule source) {
        WeworkAllocRuleResp target = new WeworkAllocRuleResp();
        target.setCreateBy(source.getCreateBy());
        target.setCreateByName(source.getCreateByName());
        target.setId(source.getNum());
        target.setName(source.getName());
        target.setRemark(source.getRemark());
        target.setStatus(source.getStatus());
        // A status code with no matching RuleStatus leaves statusDesc null, while status still
        // carries the raw code.
        RuleStatus ruleStatus = RuleStatus.get(source.getStatus());
        if (ruleStatus != null) {
            target.setStatusDesc(ruleStatus.getLabel());
        }
        // The stored LocalDateTime is read at a fixed UTC+08:00 offset; a null updateTime throws
        // NullPointerException.
        target.setUpdateTime(source.getUpdateTime().toInstant(ZoneOffset.of("+8")).toEpochMilli());
        return target;
    }
}
