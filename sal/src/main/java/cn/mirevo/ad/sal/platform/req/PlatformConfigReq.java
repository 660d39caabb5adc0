/*
 * Request for a platform configuration. validate throws IllegalArgumentException when platformId
 * is blank and leaves the other fields unchecked.
 */
package cn.mirevo.ad.sal.platform.req;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class PlatformConfigReq {
    private String platformId;
    private String name;
    private Integer supportType;
    private Boolean enable;

    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(platformId), "no platform id");
    }
}
