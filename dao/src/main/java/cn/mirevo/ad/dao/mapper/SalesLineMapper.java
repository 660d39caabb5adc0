/*
 * Mapper for SalesLine; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.SalesLine;

public interface SalesLineMapper extends CustomMapper<SalesLine> {
}
