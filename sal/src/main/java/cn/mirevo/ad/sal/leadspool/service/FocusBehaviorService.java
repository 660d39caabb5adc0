/*
 * Declares one lookup that takes an id-and-name request and returns matching id-and-name pairs.
 */
package cn.mirevo.ad.sal.leadspool.service;

import cn.mirevo.ad.common.dto.IdAndNameDto;

import java.util.List;

public interface FocusBehaviorService {

    List<IdAndNameDto> fuzzyQuery(IdAndNameDto req);

}
