/*
 * Carries a card count change for a list of users, with an auto-pass value that may be null.
 */
package cn.mirevo.ad.sal.cardpool.req;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ModifyWeworkCardPoolCountReq {

    private List<String> weworkUserNums;

    private Integer addFriendAutoPass;

    private int count;
}
