/*
 * Mapper for WeworkAllocGroup; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.WeworkAllocGroup;

public interface WeworkAllocGroupMapper extends CustomMapper<WeworkAllocGroup> {
}
