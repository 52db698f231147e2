/*
 * JPA entity for a user profile keyed by a String id that is separate from uid. It also holds
 * union and extra open ids, mobile number, nickname, avatar and gender. When it is saved through
 * the base repository with no id, the Snowflake number is written into id as decimal text.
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
@Table(name = "member")
@Data
public class Member implements Serializable {

    @Id
    private String id;

    private String uid;

    @Column(name = "union_id")
    private String unionId;

    @Column(name = "extra_open_id")
    private String extraOpenId;

    private String eid;

    @Column(name = "mobile_no")
    private String mobileNo;

    @Column(name = "nick_name")
    private String nickName;

    private String avatar;

    private Integer gender;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
