/*
 * Mapper for GlobalTemplate; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.GlobalTemplate;

public interface GlobalTemplateMapper extends CustomMapper<GlobalTemplate> {
}
