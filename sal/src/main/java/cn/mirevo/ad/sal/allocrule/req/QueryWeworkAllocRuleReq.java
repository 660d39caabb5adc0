/*
 * Holds the name, remark and status filters and the paging for listing allocation rules.
 */
package cn.mirevo.ad.sal.allocrule.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import lombok.Data;

@Data
public class QueryWeworkAllocRuleReq {
    private String name;
    private String remark;
    private Integer status;
    private PageDto pageDto;
}
