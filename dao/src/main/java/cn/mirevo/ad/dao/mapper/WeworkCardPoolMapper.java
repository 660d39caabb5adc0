/*
 * Mapper for wework_card_pool. On top of the CustomMapper operations, it lists the numbers of
 * recent pools that are still generating and marks one pool finished by its number; DaoTest
 * exercises both.
 */
package cn.mirevo.ad.dao.mapper;

import cn.mirevo.ad.dao.config.CustomMapper;
import cn.mirevo.ad.dao.entity.WeworkCardPool;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

/**
 * The query compares create_time > limitDate strictly, so a pool created exactly at limitDate is
 * left out of the list.
 */
public interface WeworkCardPoolMapper extends CustomMapper<WeworkCardPool> {

    /**
     * 生成中(status 0)、未删除且创建于limitDate之后的名片池编号
     */
    @Select("SELECT num FROM wework_card_pool WHERE status = 0 AND is_deleted = 0 AND create_time > #{limitDate}")
    List<String> queryCardNum(@Param("limitDate") Date limitDate);

    /**
     * 名片池标记为已完成(status 1)
     */
    @Update("UPDATE wework_card_pool SET status = 1, update_time = NOW() WHERE num = #{num}")
    int updateCardPoolStatus(@Param("num") String num);
}
