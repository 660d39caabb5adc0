/*
 * Request body for creating or editing a sales line. It validates the name, maps itself to a new
 * SalesLine entity stamped with the current user and time, and builds a request back from an
 * entity's num, name and remark.
 */
package cn.mirevo.ad.sal.salesline.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.SalesLine;

import com.google.common.base.Preconditions;
import com.kuaike.scrm.common.dto.CurrentUserInfo;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * callSuper = false keeps the inherited id and name out of equals and hashCode.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AddOrEditSaleslineReq extends IdAndNameDto {
    private String remark;
    private List<SaleslineChargerReq> chargeUsers;

    public void validate() {
        // 校验名称是否为空
        Preconditions.checkArgument(StringUtils.isNotBlank(super.getName()), "销售线名称不能为空");
    }

    /**
     * Neither id nor chargeUsers is copied, so the entity's num and charger links must be set
     * elsewhere.
     */
    public SalesLine convertToPO(CurrentUserInfo user) {
        SalesLine target = new SalesLine();
        // When user is null, the business, corp and creator fields stay unset.
        if (user != null) {
            target.setBizId(user.getBizId());
            target.setCorpId(user.getCorpId());
            target.setCreateBy(user.getWeworkUserNum());
            target.setCreateByName(user.getName());
        }
        // One timestamp is shared, so the create and update times are identical.
        LocalDateTime now = LocalDateTime.now();
        target.setCreateTime(now);
        // Zero marks the row as not deleted.
        target.setIsDeleted(NumberUtils.INTEGER_ZERO);
        target.setName(super.getName());
        target.setRemark(remark);
        target.setUpdateTime(now);

        return target;
    }


    public static AddOrEditSaleslineReq convertToDto(SalesLine salesLine) {
        AddOrEditSaleslineReq target = new AddOrEditSaleslineReq();
        // The entity's business number, not its database key, becomes the request id.
        target.setId(salesLine.getNum());
        target.setName(salesLine.getName());
        target.setRemark(salesLine.getRemark());

        return target;
    }
}
