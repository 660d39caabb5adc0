// Stand-in for the SCRM QR-code service interface: the three calls this project makes.
package com.kuaike.scrm.common.service;

import com.kuaike.scrm.common.service.dto.AddQrcodeDto;
import com.kuaike.scrm.common.service.dto.AutoPassReq;

import java.util.List;

public interface QrCodeService {

    void addQrcodeTask(AddQrcodeDto params);

    void delQrcode(String corpId, List<String> configIds);

    void updateQrcodeAutoPass(AutoPassReq params);
}
