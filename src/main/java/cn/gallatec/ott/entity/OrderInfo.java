/*
 * JPA entity for a purchase order keyed by a String id. It records the buyer uid, the product and
 * its type, the pay type and pay status, the days the order adds, and a sync status. When it is
 * saved through the base repository with no id, the Snowflake number is stored as decimal text,
 * the same kind of value that ContinuousOrder keeps in orderId.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;
import cn.gallatec.ott.enums.SyncStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "order_info")
@Data
public class OrderInfo implements Serializable {

    @Id
    private String id;

    private String uid;

    @Column(name = "product_id")
    private Long productId;

    @Column(name = "product_type")
    private ProductTypeEnum productType;

    @Column(name = "pay_type")
    private PayTypeEnum payType;

    @Column(name = "pay_status")
    private PayStatusEnum payStatus;

    @Column(name = "add_days")
    private Integer addDays;

    @Column(name = "sync_status")
    private SyncStatusEnum syncStatus;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
