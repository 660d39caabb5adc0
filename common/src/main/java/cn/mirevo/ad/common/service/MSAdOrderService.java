/*
 * Declares one parameterless operation that pulls ad point orders through the middle platform.
 */
package cn.mirevo.ad.common.service;

public interface MSAdOrderService {

    /**
     * 通过中台拉取投放积分单信息
     */
    void syncOrder();
}
