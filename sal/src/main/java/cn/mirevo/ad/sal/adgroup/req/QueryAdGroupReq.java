/*
 * Filters an ad group lookup by plan id and by partial name.
 */
package cn.mirevo.ad.sal.adgroup.req;

import lombok.Data;

@Data
public class QueryAdGroupReq {
    private String adPlanId;
    private String name;
}
