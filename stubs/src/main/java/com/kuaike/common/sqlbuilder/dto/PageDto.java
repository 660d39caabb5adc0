// Stand-in for the shared paging bean of the larger program: page number and size in, total count out.
package com.kuaike.common.sqlbuilder.dto;

import lombok.Data;

@Data
public class PageDto {
    private Integer pageNum;
    private Integer pageSize;
    private Integer count;
}
