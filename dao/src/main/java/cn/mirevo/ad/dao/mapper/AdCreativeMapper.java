/*
 * Mapper for AdCreative; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.AdCreative;

public interface AdCreativeMapper extends CustomMapper<AdCreative> {
}
