/*
 * Back-office login request holding the user name and password.
 */
package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 后台登录请求
 */
@Data
public class LoginVo implements Serializable {

    private String userName;

    private String password;
}
