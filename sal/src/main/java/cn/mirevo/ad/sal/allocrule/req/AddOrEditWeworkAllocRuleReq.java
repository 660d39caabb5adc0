/*
 * Carries an allocation rule as the client sends and receives it, with id and name inherited from
 * IdAndNameDto, and converts it in both directions. convertToPO builds a new WeworkAllocRule for
 * the signed-in user, and convertToDto rebuilds a request from a stored rule. Groups travel in the
 * request, but neither conversion copies them.
 */
package cn.mirevo.ad.sal.allocrule.req;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.dao.entity.WeworkAllocRule;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;
import com.kuaike.scrm.common.dto.CurrentUserInfo;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
public class AddOrEditWeworkAllocRuleReq extends IdAndNameDto {
    private String remark;
    private String imgUrl;
    private String welcomeContent;
    private Integer backupRule;
    private Integer initSwitch;
    private Integer isMultGroup;
    private List<IdAndNameDto> tags;
    private List<WeworkAllocGroupReq> groups;

    /**
     * The request id is not copied, so the new entity has neither id nor num set. Both the creator
     * and the updater come from the current user's number and name, and both timestamps share one
     * now value.
     */
    public WeworkAllocRule convertToPO(CurrentUserInfo user) {
        WeworkAllocRule rule = new WeworkAllocRule();
        LocalDateTime now = LocalDateTime.now();
        rule.setBizId(user.getBizId());
        rule.setCorpId(user.getCorpId());
        rule.setName(getName());
        rule.setRemark(remark);
        rule.setImgUrl(imgUrl);
        rule.setWelcomeContent(welcomeContent);
        rule.setBackupRule(backupRule);
        rule.setInitSwitch(initSwitch);
        rule.setIsMultGroup(isMultGroup);
        // Null or empty tags are stored as an empty string instead of a JSON array, so the blank
        // check in convertToDto later leaves tags null.
        rule.setTagIds(tags == null || tags.isEmpty() ? "" : JacksonUtil.toJson(tags));
        rule.setCreateBy(user.getWeworkUserNum());
        rule.setCreateByName(user.getName());
        rule.setCreateTime(now);
        rule.setUpdateBy(user.getWeworkUserNum());
        rule.setUpdateByName(user.getName());
        rule.setUpdateTime(now);
        return rule;
    }

    public static AddOrEditWeworkAllocRuleReq convertToDto(CurrentUserInfo user, WeworkAllocRule rule) {
        AddOrEditWeworkAllocRuleReq target = new AddOrEditWeworkAllocRuleReq();
        // The rule's num, not its database id, becomes the outward id.
        target.setId(rule.getNum());
        target.setName(rule.getName());
        target.setRemark(rule.getRemark());
        target.setImgUrl(rule.getImgUrl());
        target.setWelcomeContent(rule.getWelcomeContent());
        target.setBackupRule(rule.getBackupRule());
        target.setInitSwitch(rule.getInitSwitch());
        target.setIsMultGroup(rule.getIsMultGroup());
        // Blank tagIds leaves tags null. Otherwise each parsed element, arriving as a generic JSON
        // object, is converted into an IdAndNameDto through the shared Jackson mapper.
        if (StringUtils.isNotBlank(rule.getTagIds())) {
            List<Object> tags = JacksonUtil.str2List(rule.getTagIds());
            target.setTags(tags.stream().map(t -> JacksonUtil.mapper.convertValue(t, IdAndNameDto.class))
                    .collect(Collectors.toList()));
        }
        return target;
    }
}
