/*
 * Keeps sales lines and their charger rows in step through two MyBatis-Plus mappers. Every lookup
 * is scoped to the logged-in user by QueryWrapperUtils. A sales line's business number (num),
 * taken from IdGen, is the key. Chargers store that number in sales_line_id, so each write or read
 * of a line also touches its chargers by that value. The add, edit and delete methods run in one
 * transaction, so a failed charger write also rolls back the line change.
 */
package cn.mirevo.ad.sal.salesline.service.impl;

import cn.mirevo.ad.common.dto.IdAndNameDto;
import cn.mirevo.ad.common.utils.IdGen;
import cn.mirevo.ad.dao.entity.SalesLine;
import cn.mirevo.ad.dao.entity.SalesLineCharger;
import cn.mirevo.ad.dao.mapper.SalesLineChargerMapper;
import cn.mirevo.ad.dao.mapper.SalesLineMapper;
import cn.mirevo.ad.sal.platform.util.QueryWrapperUtils;
import cn.mirevo.ad.sal.salesline.req.AddOrEditSaleslineReq;
import cn.mirevo.ad.sal.salesline.req.SaleslineChargerReq;
import cn.mirevo.ad.sal.salesline.req.SaleslineListQueryReq;
import cn.mirevo.ad.sal.salesline.resp.SaleslineListResp;
import cn.mirevo.ad.sal.salesline.service.SaleslineService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.kuaike.common.utils.BaseUtils;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.curator.shaded.com.google.common.collect.Sets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SaleslineServiceImpl implements SaleslineService {
    private static final Logger log = LoggerFactory.getLogger(SaleslineServiceImpl.class);

    @Autowired
    private SalesLineMapper salesLineMapper;
    @Autowired
    private SalesLineChargerMapper salesLineChargerMapper;

    /**
     * Supplies the business numbers assigned to both new sales lines and new charger rows.
     */
    @Autowired
    private IdGen idGen;


    @Transactional(rollbackFor = Exception.class)
    @Override
    public String add(AddOrEditSaleslineReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.add.req:{}, user:{}", req, user.getName());
        // A count above zero fails the precondition below with IllegalArgumentException, before
        // anything is inserted.
        int count = querySalesLineByName(user, req.getName());
        Preconditions.checkArgument(count <= 0, "销售线名称重复");

        SalesLine salesLine = req.convertToPO(user);
        // The generated number, not the database id, becomes the sales line's public key and is
        // returned to the caller.
        String num = idGen.getNum();
        salesLine.setNum(num);
        salesLineMapper.insert(salesLine);

        // Runs after the insert so the chargers can reference the new line's number; if it throws,
        // the transaction also undoes the line insert.
        insertSaleslineCharger(salesLine.getNum(), user, req.getChargeUsers());

        return salesLine.getNum();
    }

    /**
     * Builds one charger row per request item and writes them all in a single batch insert. A null
     * list returns at once. An empty list builds nothing, so the isNotEmpty guard skips the batch
     * call.
     */
    void insertSaleslineCharger(String salesLineId, CurrentUserInfo user, List<SaleslineChargerReq> chargerUsers) {
        if (Objects.isNull(chargerUsers)) {
            return;
        }
        List<SalesLineCharger> chargers = Lists.newArrayList();
        for (SaleslineChargerReq item : chargerUsers) {
            SalesLineCharger charger = item.convertToPO(user);
            String num = idGen.getNum();
            // Each charger gets its own generated number, separate from the sales line number it
            // points to in salesLineId.
            charger.setNum(num);
            charger.setSalesLineId(salesLineId);
            chargers.add(charger);
        }
        if (CollectionUtils.isNotEmpty(chargers)) {
            salesLineChargerMapper.batchInsert(chargers);
        }
    }

    /**
     * Returns how many sales lines in the user's scope match the given name, for the duplicate
     * check in add.
     */
    int querySalesLineByName(CurrentUserInfo user, String name) {
        QueryWrapper<SalesLine> queryWrapper = QueryWrapperUtils.getNumWrapper(user, "name", name);
        return salesLineMapper.selectCount(queryWrapper);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void edit(AddOrEditSaleslineReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.edit.req:{}, user:{}", req, user.getName());
        // The request id is looked up as the num column; a missing line throws before any field is
        // changed.
        SalesLine salesLine = queryByNumAndValidate(req.getId());

        LocalDateTime now = LocalDateTime.now();
        salesLine.setName(req.getName());
        salesLine.setRemark(req.getRemark());
        salesLine.setUpdateTime(now);

        // updateById writes by primary key, so the entity must be the one loaded above rather than
        // a new object.
        salesLineMapper.updateById(salesLine);

        // Replaces the chargers in full: every existing row for this line is deleted, then the
        // request list is inserted. A null or empty chargeUsers therefore leaves the line with no
        // chargers.
        QueryWrapper<SalesLineCharger> deleteWrapper = QueryWrapperUtils.getNumWrapper(user, "sales_line_id", salesLine.getNum());
        salesLineChargerMapper.delete(deleteWrapper);
        insertSaleslineCharger(salesLine.getNum(), user, req.getChargeUsers());
    }

    /**
     * Loads one sales line by business number within the user's scope. Throws
     * IllegalArgumentException when none is found, which edit, delete and getDetail all rely on.
     */
    SalesLine queryByNumAndValidate(String num) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.queryByNumAndValidate.req:{}", num);
        QueryWrapper<SalesLine> queryWrapper = QueryWrapperUtils.getNumWrapper(user, "num", num);

        SalesLine salesLine = salesLineMapper.selectOne(queryWrapper);
        Preconditions.checkArgument(Objects.nonNull(salesLine), "销售线不存在，不可编辑或删除");
        return salesLine;
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.delete.req:{}, user:{}", req, user.getName());
        SalesLine salesLine = queryByNumAndValidate(req.getId());
        salesLine.setIsDeleted(NumberUtils.INTEGER_ONE);
        LocalDateTime now = LocalDateTime.now();
        salesLine.setUpdateTime(now);

        // Deletes by the primary key of the loaded row; the returned row count is only logged.
        int count = salesLineMapper.deleteById(salesLine.getId());
        log.info("SaleslineServiceImpl.delete.req:{}, user:{}, count:{}", req, user.getName(), count);

        // The request id equals the loaded line's num, since the lookup matched on it, so this
        // removes exactly that line's chargers.
        delSalesLineCharger(user, req.getId());
    }

    void delSalesLineCharger(CurrentUserInfo user, String salesLineId) {
        QueryWrapper<SalesLineCharger> delWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        delWrapper.eq("sales_line_id", salesLineId);
        int count = salesLineChargerMapper.delete(delWrapper);
        log.info("delSalesLineCharger.delete.req:{}, user:{}, count:{}", salesLineId, user.getName(), count);
    }

    /**
     * Fills req.getPageDto() with the total as a side effect, so callers read the count from the
     * request object after the call.
     */
    @Override
    public List<SaleslineListResp> queryList(SaleslineListQueryReq req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.queryList.req:{}, user:{}", req, user.getName());
        QueryWrapper<SalesLine> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);

        // When a charger user is given, the search narrows to the line numbers that user is
        // charger of. If there are none, the method sets the count to 0 and returns an empty list
        // without running the page query.
        if (StringUtils.isNotBlank(req.getWeworkUserNum())) {
            Set<String> salesLineIds = getSalesLineByChargeUser(req.getWeworkUserNum());
            if (!CollectionUtils.isNotEmpty(salesLineIds)) {
                req.getPageDto().setCount(0);
                return Lists.newArrayList();
            }
            queryWrapper.in("num", salesLineIds);
        }
        queryWrapper.like(StringUtils.isNotBlank(req.getName()), "name", req.getName())
                .eq("is_deleted", NumberUtils.INTEGER_ZERO);

        // Paging comes from the request's pageNum and pageSize. The long total is turned into an
        // int via a string, so a total above Integer.MAX_VALUE would throw NumberFormatException.
        Page<SalesLine> page = new Page<>(req.getPageDto().getPageNum(), req.getPageDto().getPageSize());
        IPage<SalesLine> result = salesLineMapper.selectPage(page, queryWrapper);
        String sql = queryWrapper.getTargetSql();
        req.getPageDto().setCount(Integer.parseInt(result.getTotal() + ""));
        log.info("queryList.sql:{}", sql);
        List<SaleslineListResp> data = Lists.newArrayList();
        if (Objects.nonNull(result) && CollectionUtils.isNotEmpty(result.getRecords())) {
            List<SalesLine> salesLines = result.getRecords();
            for (SalesLine salesLine : salesLines) {
                SaleslineListResp item = SaleslineListResp.convertToDto(salesLine);
                // Runs one extra charger query per returned row, so a page of 20 lines issues 20
                // more selects.
                String salesLineChargeUserNames = getSalesLineChargeUserNames(salesLine.getNum(), user);
                item.setChargeUserNames(salesLineChargeUserNames);
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Collects the distinct sales line numbers where the given user is charger. For example,
     * charger rows pointing at lines A, A and B give {A, B}. No rows gives an empty set, never
     * null.
     */
    Set<String> getSalesLineByChargeUser(String weworkUserNum) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.getSalesLineByChargeUser.req:{}, user:{}", weworkUserNum, user.getName());
        QueryWrapper<SalesLineCharger> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("wework_user_num", weworkUserNum);
        List<SalesLineCharger> chargeUsers = salesLineChargerMapper.selectList(queryWrapper);
        Set<String> salesLineIds = Sets.newHashSet();
        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(chargeUsers)) {
            salesLineIds = chargeUsers.stream().map(SalesLineCharger::getSalesLineId)
                    .collect(Collectors.toSet());
        }
        return salesLineIds;
    }

    /**
     * Returns the distinct charger names of one line, passed to BaseUtils.listToStr with a comma
     * separator. Names x, x and y give the two values x and y, in HashSet order, which is not
     * fixed. No chargers gives an empty string.
     */
    String getSalesLineChargeUserNames(String salesLineId, CurrentUserInfo user) {
        QueryWrapper<SalesLineCharger> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("sales_line_id", salesLineId);
        List<SalesLineCharger> chargers = salesLineChargerMapper.selectList(queryWrapper);
        String salesLineChargeUserNames = "";
        if (CollectionUtils.isNotEmpty(chargers)) {
            Set<String> weworkUserNames = chargers.stream().map(SalesLineCharger::getWeworkUserName).collect(Collectors.toSet());
            salesLineChargeUserNames = BaseUtils.listToStr(weworkUserNames, ",");
        }
        return salesLineChargeUserNames;
    }

    @Override
    public AddOrEditSaleslineReq getDetail(IdAndNameDto req) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("SaleslineServiceImpl.getDetail.req:{}, user:{}", req, user.getName());
        SalesLine salesLine = queryByNumAndValidate(req.getId());
        AddOrEditSaleslineReq result = AddOrEditSaleslineReq.convertToDto(salesLine);
        List<SaleslineChargerReq> chargers = getSalesLineCharger(salesLine.getNum(), user);
        result.setChargeUsers(chargers);
        return result;
    }

    /**
     * Converts each charger row of the line back to its request form. No rows yields an empty
     * list, so getDetail never sets chargeUsers to null.
     */
    List<SaleslineChargerReq> getSalesLineCharger(String salesLineId, CurrentUserInfo user) {
        QueryWrapper<SalesLineCharger> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        queryWrapper.eq("sales_line_id", salesLineId);
        List<SalesLineCharger> chargers = salesLineChargerMapper.selectList(queryWrapper);
        List<SaleslineChargerReq> chargeUsers = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(chargers)) {
            for (SalesLineCharger charger : chargers) {
                SaleslineChargerReq item = SaleslineChargerReq.convertToDto(charger);
                chargeUsers.add(item);
            }
        }
        return chargeUsers;
    }

    @Override
    public List<IdAndNameDto> fuzzyQuery(IdAndNameDto req) {
        // A blank name fails before any query, so the search cannot match every line at once.
        Preconditions.checkArgument(StringUtils.isNotBlank(req.getName()), "请输入名称");
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("saleslineService.fuzzyQuery.req:{}, user:{}", req, user.getName());
        QueryWrapper<SalesLine> queryWrapper = QueryWrapperUtils.getDefaultQueryWrapper(user);
        // Only the user scope and a name LIKE apply here. There is no paging, so every match is
        // returned as a (num, name) pair.
        queryWrapper.like("name", req.getName());
        List<SalesLine> result = salesLineMapper.selectList(queryWrapper);
        List<IdAndNameDto> data = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(result)) {
            result.stream().forEach(p -> {
                IdAndNameDto dto = new IdAndNameDto(p.getNum(), p.getName());
                data.add(dto);
            });
        }
        return data;
    }
}
