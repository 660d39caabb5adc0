/*
 * Mapper for LeadsTagRecord; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.LeadsTagRecord;

public interface LeadsTagRecordMapper extends CustomMapper<LeadsTagRecord> {
}
