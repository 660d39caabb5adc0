/*
 * Lists global templates as response items, newest first. The current user is read only for the
 * log line, so the query is not narrowed by user, business or deletion flag. Each entity becomes a
 * response item through its convertToDto, and an empty or null mapper result gives an empty list,
 * never null.
 */
package cn.mirevo.ad.sal.landingpage.service.impl;

import cn.mirevo.ad.dao.entity.GlobalTemplate;
import cn.mirevo.ad.dao.mapper.GlobalTemplateMapper;
import cn.mirevo.ad.sal.landingpage.resp.GlobalTemplateListResp;
import cn.mirevo.ad.sal.landingpage.service.GlobalTemplateService;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GlobalTemplateServiceImpl implements GlobalTemplateService {
    private static final Logger log = LoggerFactory.getLogger(GlobalTemplateServiceImpl.class);

    @Autowired
    private GlobalTemplateMapper globalTemplateMapper;

    @Override
    public List<GlobalTemplateListResp> queryTemplateList(String title) {
        CurrentUserInfo user = LoginUtils.getCurrentUser();
        log.info("GlobalTemplateServiceImpl.queryTemplateList.id:{}, user:{}", title, user.getName());
        QueryWrapper<GlobalTemplate> queryWrapper = new QueryWrapper<>();
        // A blank or null title leaves out the LIKE condition, so every row of the table comes
        // back. Otherwise the title is matched as a substring: for example, "sale" matches "Spring
        // sale page".
        queryWrapper.like(StringUtils.isNotBlank(title), "title", title)
            .orderByDesc("create_time");
        List<GlobalTemplate> templates = globalTemplateMapper.selectList(queryWrapper);
        List<GlobalTemplateListResp> data = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(templates)) {
            for (GlobalTemplate t : templates) {
                GlobalTemplateListResp item = GlobalTemplateListResp.convertToDto(t);
                data.add(item);
            }
        }
        return data;
    }
}
