/*
 * JPA entity for a monthly auto-renew contract, keyed by the outward contract number, that points
 * at its latest period's order and the payer's own contract id. It holds the per-period price in
 * cents and a status. opTime stores the next charge date as yyyy-MM-dd text, so comparing the
 * strings orders the dates correctly.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.PayStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 连续包月签约：id 为对外的签约号，orderId 为最近一期的订单
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "continuous_order")
@Data
public class ContinuousOrder implements Serializable {

    @Id
    private Long id;

    private String uid;

    private String channel;

    @Column(name = "product_id")
    private Long productId;

    /**
     * A String, matching the String id of OrderInfo.
     */
    @Column(name = "order_id")
    private String orderId;

    /**
     * 支付方的签约号
     */
    @Column(name = "contract_id")
    private String contractId;

    //每期价格，单位分
    private Integer price;

    /**
     * 下次扣款日期 yyyy-MM-dd
     */
    @Column(name = "op_time")
    private String opTime;

    /**
     * SUCCESS 签约生效中，UNPAID 未生效或已解约
     */
    private PayStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
