/*
 * Builds a card pool detail response from a card pool entity, one field at a time. The target's
 * own fields and its inherited request fields are both set. The id, department, wework user and
 * total count go into the inherited fields. The auto-pass flag and the generation status also get
 * readable labels. Counts are copied as stored and are never computed here.
 */
package cn.mirevo.ad.sal.cardpool.resp;

import cn.mirevo.ad.common.enums.GenerateCardPoolStatus;
import cn.mirevo.ad.dao.entity.WeworkCardPool;
import cn.mirevo.ad.sal.cardpool.req.AddOrEditWeworkUserCardPoolReq;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.math.NumberUtils;

@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class WeworkCardPoolDetailResp extends AddOrEditWeworkUserCardPoolReq {

    private int addFriendAutoPass;

    private String addFriendAutoPassDesc;

    private int leftCount;

    private int usingCount;

    private int status;

    private String statusDesc;

    public static WeworkCardPoolDetailResp convertToDto(WeworkCardPool weworkCardPool) {
        WeworkCardPoolDetailResp target = new WeworkCardPoolDetailResp();
        target.setId(weworkCardPool.getNum());
        target.setAddFriendAutoPass(weworkCardPool.getAddFriendAutoPass());
        // A stored 0 gives "否" (no) and any other value gives "是" (yes). The flag is unboxed, so
        // it must not be null.
        target.setAddFriendAutoPassDesc(weworkCardPool.getAddFriendAutoPass().intValue() == NumberUtils.INTEGER_ZERO.intValue() ? "否" : "是");
        target.setDeptId(weworkCardPool.getDeptId());
        target.setDeptName(weworkCardPool.getDeptName());
        // The entity's weworkUserId fills the inherited weworkUserNum field, so the two names
        // refer to the same value.
        target.setWeworkUserNum(weworkCardPool.getWeworkUserId());
        target.setWeworkUserName(weworkCardPool.getWeworkUserName());
        // The status is unboxed into an int here, so the entity must carry a non-null status.
        int status = weworkCardPool.getStatus();
        target.setStatus(status);
        // If the code has no GenerateCardPoolStatus match, statusDesc stays null while the numeric
        // status is still returned.
        GenerateCardPoolStatus generateStatus = GenerateCardPoolStatus.get(status);
        if (generateStatus != null) {
            target.setStatusDesc(generateStatus.getLabel());
        }
        target.setTotalCount(weworkCardPool.getTotalCount());
        target.setUsingCount(weworkCardPool.getUsingCount());
        target.setLeftCount(weworkCardPool.getLeftCount());
        return target;
    }

}
