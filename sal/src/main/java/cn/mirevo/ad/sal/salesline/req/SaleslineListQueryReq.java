/*
 * Filter criteria for the sales line list: user, name and paging.
 */
package cn.mirevo.ad.sal.salesline.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import lombok.Data;

@Data
public class SaleslineListQueryReq {
    private String weworkUserNum;
    private String name;
    private PageDto pageDto;
}
