/*
 * Maps one leads_tag_record row, which ties a leadsPoolId to a tag by tagNum and tagName, scoped
 * by bizId and corpId, with the creator and the create and update times.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("leads_tag_record")
public class LeadsTagRecord {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private Long bizId;

    private String corpId;

    private String leadsPoolId;

    private String tagNum;

    private String tagName;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
