/*
 * Query criteria for listing the leads pool: mobile, behavior detail, latest-interaction time
 * range, follower, follow status and channel, with paging from PageDto.
 */
package cn.mirevo.ad.sal.leadspool.req;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import lombok.Data;

@Data
public class LeadsPoolListReq {
  private String mobile;

  private String behaviorDetailId;

  /**
   * 线索最新互动开始时间
   */
  private Long startBehaviorTime;

  /**
   * 线索最新互动结束时间
   */
  private Long endBehaviorTime;

  /**
   * 跟进人id
   */
  private String followUserNum;

  private Integer followStatus;

  private String channelNum;

  private PageDto pageDto;
}
