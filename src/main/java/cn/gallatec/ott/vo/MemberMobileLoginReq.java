package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 手机号登录请求
 */
@Data
public class MemberMobileLoginReq implements Serializable {
}
