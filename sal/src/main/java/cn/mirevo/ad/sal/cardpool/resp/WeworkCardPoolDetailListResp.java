/*
 * Turns one card pool detail entity into a list-row response. Properties with matching names are
 * copied by bean reflection. Then id is taken from the entity's num, updateTime becomes epoch
 * milliseconds, a status label is looked up, and the entity's url becomes imgUrl. pageDto is never
 * filled here.
 */
package cn.mirevo.ad.sal.cardpool.resp;

import cn.mirevo.ad.common.enums.UsingStatus;
import cn.mirevo.ad.dao.entity.WeworkCardPoolDetail;

import com.kuaike.common.sqlbuilder.dto.PageDto;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.springframework.beans.BeanUtils;

@Data
@ToString
@EqualsAndHashCode
public class WeworkCardPoolDetailListResp {
    private String id;

    private int status;

    private String statusDesc;

    private String adpId;

    private String adpName;

    private String mobile;

    // 更新时间时间戳
    private Long updateTime;

    // 图片地址
    private String imgUrl;

    private String channelId;

    private String channelName;

    private String weworkConfigId;

    private PageDto pageDto;

    public static WeworkCardPoolDetailListResp convertToDto(WeworkCardPoolDetail weworkCardPoolDetail) {
        WeworkCardPoolDetailListResp target = new WeworkCardPoolDetailListResp();
        // These names are skipped in the bulk copy because their values are set below from other
        // sources or in another type: id from num and updateTime as a Long.
        BeanUtils.copyProperties(weworkCardPoolDetail, target, "id", "updateTime", "pageDto");
        target.setId(weworkCardPoolDetail.getNum());
        LocalDateTime updateTime = weworkCardPoolDetail.getUpdateTime();
        if (updateTime != null) {
            // The local time is read as UTC+8. The same wall-clock time therefore gives a
            // millisecond value eight hours earlier than reading it as UTC.
            target.setUpdateTime(updateTime.toInstant(ZoneOffset.of("+8")).toEpochMilli());
        }
        // If the status code has no UsingStatus match, statusDesc stays null while status keeps
        // the raw code.
        UsingStatus usingStatus = UsingStatus.get(weworkCardPoolDetail.getStatus());
        if (usingStatus != null) {
            target.setStatusDesc(usingStatus.getLabel());
        }
        target.setImgUrl(weworkCardPoolDetail.getUrl());
        return target;
    }
}
