/*
 * Holds filters for listing card pools by user, status and department, with paging; status may be
 * null and the department id is a string.
 */
package cn.mirevo.ad.sal.cardpool.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class QueryWeworkCardPoolListReq {

    private String weworkUserNum;

    private Integer status;

    private String deptId;

    private PageDto pageDto;
}
