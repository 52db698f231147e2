/*
 * JPA entity holding an accumulated online time in timeAcc, keyed by uid, device code, channel and
 * a yyyy-MM-dd day string. An example object with uid, device code and day set finds the matching
 * rows by plain equality.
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

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "member_online_time")
@Data
public class MemberOnlineTime implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "device_code")
    private String deviceCode;

    private String channel;
    //yyyy-MM-dd
    private String day;
    //在线时长
    @Column(name = "time_acc")
    private Long timeAcc;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
