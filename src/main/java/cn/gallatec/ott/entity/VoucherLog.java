/*
 * Maps one voucher_log row that ties a voucher id, user uid and order id to the amount used. Null
 * fields are omitted from the insert and only changed fields are written on update.
 */
package cn.gallatec.ott.entity;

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
 * 代金券使用记录
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "voucher_log")
@Data
public class VoucherLog implements Serializable {

    @Id
    private Long id;

    @Column(name = "voucher_id")
    private Long voucherId;

    private String uid;

    @Column(name = "order_id")
    private String orderId;

    private Long amount;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
