/*
 * Generic MyBatis-Plus base mapper adding batch insert and update, each binding its entity list
 * under the parameter name list.
 */
package cn.mirevo.ad.dao.config;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 通用mapper
 */
public interface CustomMapper<T> extends BaseMapper<T> {

    int batchInsert(@Param("list") List<T> list);
    
    int batchUpdate(@Param("list") List<T> list);
}
