/*
 * Serializable Lombok bean reporting access state, with both fields carried as strings, including
 * the millisecond end time.
 */
package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class AuthVO implements Serializable {

    /**
     * 权限：1 有权限，0 需订阅
     */
    private String type;

    /**
     * 权限到期时间（毫秒）
     */
    private String endTime;
}
