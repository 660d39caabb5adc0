/*
 * Pairs an identification string with a url for creative requests.
 */
package cn.mirevo.ad.sal.creative.req;

import lombok.Data;

@Data
public class IdAndUrlDto {
    private String identification;
    private String url;
}
