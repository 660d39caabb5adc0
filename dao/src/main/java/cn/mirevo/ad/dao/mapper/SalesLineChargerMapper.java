/*
 * Mapper for SalesLineCharger; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.SalesLineCharger;

public interface SalesLineChargerMapper extends CustomMapper<SalesLineCharger> {
}
