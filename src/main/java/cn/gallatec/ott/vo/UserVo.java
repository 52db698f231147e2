/*
 * Holds a back-office user's id, name and super-user flag; Lombok's @Data generates the accessors,
 * equals and hashCode.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.enums.CmsUserSuperEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 后台用户信息
 */
@Data
public class UserVo implements Serializable {

    private Long id;

    private String userName;

    private CmsUserSuperEnum isSuper;
}
