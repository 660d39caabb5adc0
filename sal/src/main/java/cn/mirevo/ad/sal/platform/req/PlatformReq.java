/*
 * Request to switch a platform on or off. validateEnable throws IllegalArgumentException for a
 * blank id first, then for a null enable.
 */
package cn.mirevo.ad.sal.platform.req;

import com.google.common.base.Preconditions;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class PlatformReq {
    private String id;
    private String name;
    private Boolean enable;
    private Boolean supportApi;
    private Boolean supportCallback;

    public void validateEnable() {
        Preconditions.checkArgument(StringUtils.isNotBlank(id), "no id");
        Preconditions.checkArgument(enable != null, "no enable");
    }
}
