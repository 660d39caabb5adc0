/*
 * Holds the filters and paging for listing one card pool's entries by adpId, mobile, status and a
 * start-to-end time window.
 */
package cn.mirevo.ad.sal.cardpool.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import java.util.Date;

import lombok.Data;

@Data
public class WeworkCardPoolDetailListReq {
    private String cardPoolId;
    private String adpId;
    private String mobile;
    private Integer status;
    private Date startTime;
    private Date endTime;
    private PageDto pageDto;
}
