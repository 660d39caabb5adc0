/*
 * Carries a sales line charger's wework user number and name, and converts to a SalesLineCharger
 * row for the signed-in user and back again.
 */
package cn.mirevo.ad.sal.salesline.req;

import cn.mirevo.ad.dao.entity.SalesLineCharger;
import com.kuaike.scrm.common.dto.CurrentUserInfo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class SaleslineChargerReq {
    private String weworkUserNum;
    private String weworkUserName;

    /**
     * The tenant ids and the creator come from the user, and both timestamps come from one now
     * value; num and salesLineId are left unset.
     */
    public SalesLineCharger convertToPO(CurrentUserInfo user) {
        SalesLineCharger target = new SalesLineCharger();
        target.setBizId(user.getBizId());
        target.setCorpId(user.getCorpId());
        target.setWeworkUserNum(weworkUserNum);
        target.setWeworkUserName(weworkUserName);
        target.setCreateBy(user.getWeworkUserNum());
        target.setCreateByName(user.getName());
        LocalDateTime now = LocalDateTime.now();
        target.setCreateTime(now);
        target.setUpdateTime(now);
        return target;
    }

    /**
     * Only the user number and name are copied back.
     */
    public static SaleslineChargerReq convertToDto(SalesLineCharger source) {
        SaleslineChargerReq target = new SaleslineChargerReq();
        target.setWeworkUserNum(source.getWeworkUserNum());
        target.setWeworkUserName(source.getWeworkUserName());
        return target;
    }
}
