/*
 * Describes one user's card pool entry and turns it into a new WeworkCardPool record stamped with
 * the caller's business, corp and identity; the auto-pass value is passed in by the caller rather
 * than held here.
 */
package cn.mirevo.ad.sal.cardpool.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.enums.GenerateCardPoolStatus;
import cn.mirevo.ad.dao.entity.WeworkCardPool;

import com.kuaike.scrm.common.dto.CurrentUserInfo;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.math.NumberUtils;

@ToString
@Getter
@Setter
@EqualsAndHashCode
public class AddOrEditWeworkUserCardPoolReq extends IdAndNameDto {

    private String weworkUserNum;

    private String weworkUserName;

    private Long deptId;

    private String deptName;

    private int totalCount;


    /**
     * The caller supplies the user info and the shared auto-pass value.
     */
    public WeworkCardPool convertToPO(CurrentUserInfo user, int addFriendAutoPass) {
        WeworkCardPool card = new WeworkCardPool();
        // One timestamp is used for both create and update time, so the two match exactly.
        LocalDateTime now = LocalDateTime.now();
        card.setBizId(user.getBizId());
        card.setCorpId(user.getCorpId());
        card.setCreateBy(user.getWeworkUserNum());
        card.setCreateByName(user.getName());
        card.setCreateTime(now);
        card.setDeptId(this.deptId);
        card.setDeptName(this.deptName);
        card.setIsDeleted(NumberUtils.INTEGER_ZERO);
        card.setStatus(GenerateCardPoolStatus.ONGOING.getStatus());
        card.setAddFriendAutoPass(addFriendAutoPass);
        card.setTotalCount(this.totalCount);
        // A new pool starts with every card left and none in use: totalCount 5 gives leftCount 5
        // and usingCount 0.
        card.setLeftCount(this.totalCount);
        card.setUsingCount(NumberUtils.INTEGER_ZERO);
        card.setUpdateTime(now);
        // The user number from the request is stored as the record's user id.
        card.setWeworkUserId(this.weworkUserNum);
        card.setWeworkUserName(this.weworkUserName);
        // Update fields start as empty strings rather than null.
        card.setUpdateBy("");
        card.setUpdateByName("");
        return card;
    }
}
