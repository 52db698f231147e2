/*
 * Serializable Lombok bean pairing a mobile number with a verification code.
 */
package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 手机号验证码校验
 */
@Data
public class MemberCheckMobileNoReq implements Serializable {

    private String mobileNo;

    private String code;
}
