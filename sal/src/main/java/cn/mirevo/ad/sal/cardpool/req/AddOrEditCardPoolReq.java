/*
 * Holds a batch of per-user card pool entries and one auto-pass value shared by all of them, plus
 * a check on the batch.
 */
package cn.mirevo.ad.sal.cardpool.req;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.google.common.base.Preconditions;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@EqualsAndHashCode
public class AddOrEditCardPoolReq {

    private int addFriendAutoPass; // 添加后自动通过

    private List<AddOrEditWeworkUserCardPoolReq> cards;

    public void validate() {
        // Guava's checkArgument throws IllegalArgumentException with this message, so a null or
        // empty list fails before the loop runs.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(cards), "请选择需要生成名片池员工");

        for (AddOrEditWeworkUserCardPoolReq card : cards) {
            // An entry with count 0 or less fails the whole batch.
            Preconditions.checkArgument(card.getTotalCount() > 0, "名片数量不能小于等于0");
        }
    }
}
