/*
 * Serializable Lombok bean carrying the device type and WeChat profile fields of a member login;
 * gender is a boxed Integer, so absent input stays null.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.enums.DeviceTypeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 会员登录请求
 */
@Data
public class MemberLoginReq implements Serializable {

    private DeviceTypeEnum deviceType;

    private String openId;

    /**
     * 微信用户统一ID union
     */
    private String unionId;

    private String nickName;

    private String avatar;

    private Integer gender;
}
