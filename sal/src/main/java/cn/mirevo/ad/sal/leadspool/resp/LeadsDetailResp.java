/*
 * Response view of one lead, filled by convertToDto from a LeadsPool entity, with id and name
 * inherited from IdAndNameDto. The converter copies ad, channel, follower and stage fields, turns
 * the first interaction time into epoch milliseconds and derives display text for the mobile and
 * the add status.
 */
package cn.mirevo.ad.sal.leadspool.resp;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.LeadsPool;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.kuaike.common.utils.BaseUtils;

import java.time.ZoneId;

import lombok.Data;

import org.apache.commons.lang3.math.NumberUtils;

@Data
public class LeadsDetailResp extends IdAndNameDto {
  private String behaviorDetailList;

  /**
   * 首次互动时间
   */
  private Long activeTime;

  /**
   * 最新互动时间
   */
  private Long lastestActiveTime;
  /**
   * 负责人
   */
  private String followUserName;

  /**
   * 跟进阶段
   */
  private String stageName;


  /**
   * Raw add status copied from the entity; addWeworkStatusDesc holds its yes/no text.
   */
  private int addWeworkStatus;

  /**
   * 是否添加（0：否，1：是）
   */
  private String addWeworkStatusDesc;


  /**
   * 标签
   */
  private String tagNames;

  /**
   * 手机号
   */
  private String mobile;

  /**
   * 广告平台
   */
  private String adPlatformName;

  /**
   * 广告平台账户
   */
  private String adPlatformNum;

  /**
   * 广告计划
   */
  private String adPlanName;

  /**
   * 广告组
   */
  private String adGroupName;

  /**
   * 广告创意
   */
  private String adCreativeName;

  /**
   * 投放渠道
   */
  private String channelName;


  private String avatar;


  private String adCreativeUrl;

  public static LeadsDetailResp convertToDto(LeadsPool entity) {
    LeadsDetailResp dto = new LeadsDetailResp();
    // The lead's num, not a database key, becomes the response id.
    dto.setId(entity.getNum());
    dto.setName(entity.getName());
    // Reads the entity's local time in the JVM default zone, so hosts in different zones yield
    // different millis; activeTime must be non-null.
    dto.setActiveTime(entity.getActiveTime().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    dto.setAdCreativeName(entity.getAdCreativeName());
    // Null or blank numbers become an empty string; others are masked by BaseUtils.
    dto.setMobile(StringUtils.isNotBlank(entity.getMobile()) ? BaseUtils.maskMobile(entity.getMobile()) : "");
    dto.setAdCreativeUrl("");
    int status = entity.getAddWeworkStatus();
    dto.setAddWeworkStatus(entity.getAddWeworkStatus());
    // Only 0 maps to 否; any other value, such as 1 or 2, maps to 是.
    dto.setAddWeworkStatusDesc(status == NumberUtils.INTEGER_ZERO ? "否" : "是");
    dto.setAdGroupName(entity.getAdGroupName());
    dto.setAdPlanName(entity.getAdPlanName());
    dto.setAdPlatformName(entity.getAdPlatformName());
    dto.setAdPlatformNum(entity.getAdPlatformNum());
    dto.setAvatar(entity.getAvatar());
    dto.setChannelName(entity.getChannelNum());
    dto.setChannelName(entity.getChannelName());
    dto.setFollowUserName(entity.getFollowUserName());
    dto.setStageName(entity.getStageName());
    return dto;
  }
}
