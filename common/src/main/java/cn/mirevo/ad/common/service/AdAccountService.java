package cn.mirevo.ad.common.service;

import com.kuaike.common.sqlbuilder.dto.PageDto;
import com.kuaike.scrm.common.dto.BDataValueDto;

import java.util.List;

/**
 * The Option methods are paged by PageDto, while the Values methods take no paging for the same
 * keys. getSubBDataOption keys on the main option's ID plus its value number. The main-data
 * methods key on bDataId directly.
 */
public interface AdAccountService {

    /**
     * 获取所有账户的子数据选项
     * @param adAccountId 广告账户ID
     * @param mainBDataId 主数据选项ID
     * @param mainBDataValueNum 主数据选项值编号
     * @param pageDto 分页参数
     * @return 子数据选项列表
     */
    List<BDataValueDto> getSubBDataOption(Long adAccountId, Long mainBDataId,
                                          String mainBDataValueNum, PageDto pageDto);
    /**
     * 获取所有账户的子数据选项值
     * @param bDataId 主数据ID
     * @param bDataValueNum 数据选项值编号
     * @return 子数据选项值列表
     */
    List<BDataValueDto> getSubBDataValues(Long accountId, Long bDataId, String bDataValueNum);

    /**
     * 获取所有账户的主数据选项列表
     * @param accountId 账户ID
     * @param bDataId 主数据ID
     * @param bDataValueNum 数据选项值编号
     * @param pageDto 分页参数
     * @return 主数据选项列表
     */
    List<BDataValueDto> getMainBDataOption(Long accountId, Long bDataId,
                                           String bDataValueNum, PageDto pageDto);
    /**
     * 获取所有账户的主数据选项值
     * @param bDataId 主数据ID
     * @param bDataValueNum 数据选项值编号
     * @return 主数据选项值列表
     */
    List<BDataValueDto> getMainBDataValues(Long accountId, Long bDataId, String bDataValueNum);

    /**
     * 判断当前用户是不是广告运营组
     * @param userId 用户ID
     * @return true:是,false:不是
     */
    boolean isAdSpecialUser(Long userId, Long corpId);
}
