/*
 * Holds one lead-allocation record as a MyBatis-Plus entity mapped to table wework_alloc_record.
 * Each row ties a lead's mobile number and pool to the employee, department, rule and rule group
 * it went to. It also keeps the rule's limit, the member's remaining quota and their weight at
 * that moment. The class only stores values: its accessors neither validate nor derive anything,
 * and toString renders every field. The id comes from the database's auto-increment column
 * (IdType.AUTO), so an insert should leave it null.
 */
package cn.mirevo.ad.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 线索分配记录表
 */
@TableName("wework_alloc_record")
public class WeworkAllocRecord implements Serializable {

  /**
   * The value stays fixed so that serialized instances remain readable after fields are added or
   * removed, since the class implements Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * id
   */
  @TableId(value = "id", type = IdType.AUTO)
  private Long id;

  /**
   * None of the fields carries a column annotation, so MyBatis-Plus maps each one by its name, by
   * default turning camelCase into underscore columns, here num.
   */
  private String num;

  /**
   * 业务系统id
   */
  private Long bizId;

  /**
   * 客户id
   */
  private String corpId;
  /**
   * 分配规则id
   */
  private String allocRuleId;
  /**
   * 分配规则组id
   */
  private String allocGroupId;

  /**
   * 员工所属的组织部门id
   */
  private Long deptId;

  /**
   * 员工所属的组织部门名称
   */
  private String deptName;

  /**
   * 分配规则名称
   */
  private String allocRuleName;

  /**
   * 成员所在组（用于优先ID使用）
   */
  private String allocGroupName;


  /**
   * 分配规则id规则配置的员工分配线索数量上限
   */
  private Integer limit;

  /**
   * 分配完后成员在此分配规则中剩余的客户线索分配配额
   */
  private Integer leftCount;

  /**
   * 分配时的员工权重
   */
  private Integer weight;

  /**
   * 创建时间
   */
  private LocalDateTime createTime;

  /**
   * 手机号码
   */
  private String mobile;

  /**
   * 线索池id
   */
  private String leadsPoolId;

  /**
   * Each accessor stores and returns the reference it is given, with no null check or copying. All
   * field types are immutable (String, boxed numbers, LocalDateTime), so callers cannot change a
   * record through a returned value.
   */
  public Long getId() {
    return this.id;
  }

  public void setId(final Long id) {
    this.id = id;
  }

  public String getNum() {
    return this.num;
  }

  public void setNum(final String num) {
    this.num = num;
  }

  public Long getBizId() {
    return this.bizId;
  }

  public void setBizId(final Long bizId) {
    this.bizId = bizId;
  }

  public String getCorpId() {
    return this.corpId;
  }

  public void setCorpId(final String corpId) {
    this.corpId = corpId;
  }

  public String getAllocRuleId() {
    return this.allocRuleId;
  }

  public void setAllocRuleId(final String allocRuleId) {
    this.allocRuleId = allocRuleId;
  }

  public String getAllocGroupId() {
    return this.allocGroupId;
  }

  public void setAllocGroupId(final String allocGroupId) {
    this.allocGroupId = allocGroupId;
  }

  public Long getDeptId() {
    return this.deptId;
  }

  public void setDeptId(final Long deptId) {
    this.deptId = deptId;
  }

  public String getDeptName() {
    return this.deptName;
  }

  public void setDeptName(final String deptName) {
    this.deptName = deptName;
  }

  public String getAllocRuleName() {
    return this.allocRuleName;
  }

  public void setAllocRuleName(final String allocRuleName) {
    this.allocRuleName = allocRuleName;
  }

  public String getAllocGroupName() {
    return this.allocGroupName;
  }

  public void setAllocGroupName(final String allocGroupName) {
    this.allocGroupName = allocGroupName;
  }

  /**
   * Nothing in this class ties limit to leftCount or weight to any range. All three are stored
   * exactly as set and may be null.
   */
  public Integer getLimit() {
    return this.limit;
  }

  public void setLimit(final Integer limit) {
    this.limit = limit;
  }

  public Integer getLeftCount() {
    return this.leftCount;
  }

  public void setLeftCount(final Integer leftCount) {
    this.leftCount = leftCount;
  }

  public Integer getWeight() {
    return this.weight;
  }

  public void setWeight(final Integer weight) {
    this.weight = weight;
  }

  public LocalDateTime getCreateTime() {
    return this.createTime;
  }

  public void setCreateTime(final LocalDateTime createTime) {
    this.createTime = createTime;
  }

  public String getMobile() {
    return this.mobile;
  }

  public void setMobile(final String mobile) {
    this.mobile = mobile;
  }

  public String getLeadsPoolId() {
    return this.leadsPoolId;
  }

  public void setLeadsPoolId(final String leadsPoolId) {
    this.leadsPoolId = leadsPoolId;
  }

  /**
   * The fields are printed in declaration order, followed by the two wework fields declared after
   * this method. Java resolves fields regardless of where they appear in the class body.
   */
  @Override
  public String toString() {
    // String concatenation prints any null field as the text null, so the method never throws on
    // unset values. The output includes the mobile number in full.
    return "WeworkAllocRecord{"
        + "id="
        + id
        + ", num="
        + num
        + ", bizId="
        + bizId
        + ", corpId="
        + corpId
        + ", allocRuleId="
        + allocRuleId
        + ", allocGroupId="
        + allocGroupId
        + ", deptId="
        + deptId
        + ", deptName="
        + deptName
        + ", allocRuleName="
        + allocRuleName
        + ", allocGroupName="
        + allocGroupName
        + ", limit="
        + limit
        + ", leftCount="
        + leftCount
        + ", weight="
        + weight
        + ", createTime="
        + createTime
        + ", mobile="
        + mobile
        + ", leadsPoolId="
        + leadsPoolId
        + ", weworkUserId="
        + weworkUserId
        + ", weworkUserName="
        + weworkUserName
        + "}";
  }

  /**
   * 员工wewokUserId
   */
  private String weworkUserId;

  /**
   * 员工wewokUserName
   */
  private String weworkUserName;

  /**
   * These accessors behave like the earlier ones. The only difference is that their parameters are
   * not declared final.
   */
  public String getWeworkUserId() {
    return weworkUserId;
  }

  public void setWeworkUserId(String weworkUserId) {
    this.weworkUserId = weworkUserId;
  }

  public String getWeworkUserName() {
    return weworkUserName;
  }

  public void setWeworkUserName(String weworkUserName) {
    this.weworkUserName = weworkUserName;
  }
}
