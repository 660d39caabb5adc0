/*
 * Declares a lookup of global templates, optionally narrowed by title text.
 */
package cn.mirevo.ad.sal.landingpage.service;

import cn.mirevo.ad.sal.landingpage.resp.GlobalTemplateListResp;

import java.util.List;

public interface GlobalTemplateService {

    List<GlobalTemplateListResp> queryTemplateList(String title);
}
