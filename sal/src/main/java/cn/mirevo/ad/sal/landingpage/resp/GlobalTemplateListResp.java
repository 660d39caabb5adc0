/*
 * List item for a global template. convertToDto builds it from a GlobalTemplate row, exposes the
 * row's num as id, and copies the title, picture, type and description unchanged.
 */
package cn.mirevo.ad.sal.landingpage.resp;

import cn.mirevo.ad.dao.entity.GlobalTemplate;

import lombok.Data;

/**
 * 模板列表返回dto
 */
@Data
public class GlobalTemplateListResp {
    private String id;
    private String title;
    private String pic;
    private Integer type;
    private String description;

    public static GlobalTemplateListResp convertToDto(GlobalTemplate source) {
        GlobalTemplateListResp target = new GlobalTemplateListResp();
        target.setId(source.getNum());
        target.setTitle(source.getTitle());
        target.setPic(source.getPic());
        target.setType(source.getType());
        target.setDescription(source.getDescription());
        return target;
    }
}
