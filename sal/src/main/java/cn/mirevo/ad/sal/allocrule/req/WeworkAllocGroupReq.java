/*
 * One group within a rule request, carrying its members; allocType and seq default to 0.
 */
package cn.mirevo.ad.sal.allocrule.req;

import java.util.List;

import lombok.Data;

@Data
public class WeworkAllocGroupReq {
    private String id;
    private String groupName;
    private int allocType;
    private int seq;
    private List<WeworkAllocMemeberReq> members;
}
