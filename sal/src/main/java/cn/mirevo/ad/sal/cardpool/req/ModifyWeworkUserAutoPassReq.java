/*
 * Sets the auto-pass value for a list of users; the value is an Integer, so it may be null.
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
public class ModifyWeworkUserAutoPassReq {

    private List<String> weworkUserNums;

    private Integer addFriendAutoPass;
}
