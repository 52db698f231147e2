/*
 * JPA entity for a purchasable product sold in a channel under a pay type. It holds the price in
 * cents as an Integer, unlike the Long amounts in Course, plus a status and sort order. A null id
 * is filled with a Snowflake number when saved through the base repository.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;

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
@Table(name = "product")
@Data
public class Product implements Serializable {

    @Id
    private Long id;

    private String name;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "pay_type")
    private PayTypeEnum payType;
    //价格，单位分
    private Integer price;

    private BaseStatusEnum status;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
