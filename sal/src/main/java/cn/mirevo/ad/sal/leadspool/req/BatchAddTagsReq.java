/*
 * Request body carrying lead ids and the id-and-name tags to add.
 */
package cn.mirevo.ad.sal.leadspool.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;

import java.util.List;

import lombok.Data;

@Data
public class BatchAddTagsReq {
  private List<String> ids;

  private List<IdAndNameDto> tagIds;
}
