// Stand-in for the SCRM QR-code server, which is not rebuilt: it keeps what it was asked, in order,
// so a caller can see the tasks the program handed on. Registered by QrCodeStandInAutoConfiguration.
package com.kuaike.scrm.common.service;

import com.kuaike.scrm.common.service.dto.AddQrcodeDto;
import com.kuaike.scrm.common.service.dto.AutoPassReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QrCodeServiceStandIn implements QrCodeService {

    public final List<AddQrcodeDto> addTasks = new CopyOnWriteArrayList<>();
    public final List<List<String>> deletedConfigIds = new CopyOnWriteArrayList<>();
    public final List<AutoPassReq> autoPassChanges = new CopyOnWriteArrayList<>();

    @Override
    public void addQrcodeTask(AddQrcodeDto params) {
        addTasks.add(params);
    }

    @Override
    public void delQrcode(String corpId, List<String> configIds) {
        deletedConfigIds.add(configIds);
    }

    @Override
    public void updateQrcodeAutoPass(AutoPassReq params) {
        autoPassChanges.add(params);
    }

    public void clear() {
        addTasks.clear();
        deletedConfigIds.clear();
        autoPassChanges.clear();
    }
}
