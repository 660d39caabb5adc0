// Stand-in for the shared paging bean of the larger program: page number and size in, total count out.
package com.kuaike.common.sqlbuilder.dto;

import lombok.Data;

@Data
public class PageDto {
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    private Integer count;
}
