/*
 * Mapper for LeadsAllocRecord; every operation it has comes from CustomMapper.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.LeadsAllocRecord;

public interface LeadsAllocRecordMapper extends CustomMapper<LeadsAllocRecord> {
}
