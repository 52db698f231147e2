package cn.gallatec.ott.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * @Description: 移动端授权登录请求参数
 **/
@Data
public class MobileLoginReq implements Serializable {

  /**
   * 设备码
   */
  private String deviceCode;
  /**
   * 微信公众号的所对应的openId
   */
  private String openId;

  /**
   * 微信用户统一ID union
   */
  private String unionId;

  /**
   * 头像
   */
  private String avatar;

  /**
   * 性别
   */
  private Integer gender;

  /**
   * 微信昵称
   */
  private String wechatName;
  /**
   * 用户地区
   */
  private String dist;
}
