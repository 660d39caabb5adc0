/*
 * Mapper for GlobalAdPlatform; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.GlobalAdPlatform;

public interface GlobalAdPlatformMapper extends CustomMapper<GlobalAdPlatform> {
}
