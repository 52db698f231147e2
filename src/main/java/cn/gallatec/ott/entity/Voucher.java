/*
 * Maps a voucher row owned by a user uid, holding its amount and end time; Hibernate leaves null
 * columns out of inserts, so database defaults fill them.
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
 * 代金券，金额单位分
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "voucher")
@Data
public class Voucher implements Serializable {

    @Id
    private Long id;

    private String uid;

    /**
     * Fen, so 12.50 yuan is stored as 1250.
     */
    private Long amount;

    @Column(name = "end_time")
    private Date endTime;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
