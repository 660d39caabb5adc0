/*
 * Request body carrying lead ids and the id-and-name targets to allocate to.
 */
package cn.mirevo.ad.sal.leadspool.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;

import java.util.List;

import lombok.Data;

@Data
public class BatchAllocToReq {
  private List<String> ids;
  private List<IdAndNameDto> allocTo;
}
