/*
 * Maps one leads_alloc_record row. It records a from-user and a to-user, each by num and name,
 * plus the creator and the creation time; it carries no bizId or corpId.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("leads_alloc_record")
public class LeadsAllocRecord {

    /** 主键 */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private String num;

    private String fromUserNum;

    private String fromUserName;

    private String toUserNum;

    private String toUserName;

    private String createBy;

    private String createByName;

    private LocalDateTime createTime;
}
