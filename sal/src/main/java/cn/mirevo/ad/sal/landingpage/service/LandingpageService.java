/*
 * Declares landing page operations for the signed-in user: create a page from a global template,
 * edit it, delete it, list it by page, read it and set its share options. It also declares two
 * calls that need no login. One reads a page through an encoded tracking value, and the other
 * records a visitor's phone number as a lead and returns an id with a card URL.
 */
package cn.mirevo.ad.sal.landingpage.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.sal.creative.req.IdAndUrlDto;
import cn.mirevo.ad.sal.landingpage.req.AddLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.BtraceReq;
import cn.mirevo.ad.sal.landingpage.req.EditLandingpageReq;
import cn.mirevo.ad.sal.landingpage.req.LeaveMessageReq;
import cn.mirevo.ad.sal.landingpage.req.ShareConfigReq;
import cn.mirevo.ad.sal.landingpage.resp.LandingpageDetailResp;

import java.util.List;

public interface LandingpageService {

    IdAndNameDto add(AddLandingpageReq req);

    void edit(EditLandingpageReq req);

    void delete(IdAndNameDto req);

    List<LandingpageDetailResp> query(AddLandingpageReq req);

    LandingpageDetailResp getDetail(IdAndNameDto req);

    LandingpageDetailResp getDetailHasNoLoginMsg(BtraceReq btraceReq);

    void shareConfig(ShareConfigReq req);

    IdAndUrlDto addMobile(LeaveMessageReq req);
}
