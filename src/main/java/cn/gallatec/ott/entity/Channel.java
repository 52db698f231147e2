/*
 * JPA entity for a distribution channel: its code, display name, start-up image, platform type,
 * status and sort order. With @DynamicUpdate, Hibernate's update SQL lists only the columns that
 * changed, so an update through the base repository touches only the fields it copied plus
 * gmtModified.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;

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
@Table(name = "channel")
@Data
public class Channel implements Serializable {

    @Id
    private Long id;
    //渠道号
    private String code;

    private String name;
    //启动图
    @Column(name = "start_img")
    private String startImg;

    @Column(name = "platform_type")
    private PlatformTypeEnum platformType;

    private BaseStatusEnum status;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
