/*
 * Serializable Lombok request bean for granting a member product access; addDays is a boxed
 * Integer and may be null.
 */
package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 后台给会员授权
 */
@Data
public class MemberAuthReq implements Serializable {

    private String uid;

    /**
     * 产品id：会员产品或课程编码
     */
    private String pid;

    private Integer addDays;

    /**
     * 渠道号
     */
    private String channel;
}
