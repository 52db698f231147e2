/*
 * JPA entity recording one user action: the action code and name, block type, category, target
 * name and id, device type, channel and day. categoryId and tarId are strings even where other
 * entities use Long ids. The day is also kept as yyyy-MM-dd text beside gmtCreated, so the base
 * repository's equality matching can select one day's events directly.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;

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
@Table(name = "member_event")
@Data
public class MemberEvent implements Serializable {

    @Id
    private Long id;

    private String uid;

    private String action;

    @Column(name = "action_name")
    private String actionName;

    private BlockTypeEnum type;

    @Column(name = "category_id")
    private String categoryId;

    @Column(name = "tar_name")
    private String tarName;

    @Column(name = "tar_id")
    private String tarId;

    @Column(name = "device_type")
    private DeviceTypeEnum deviceType;

    private String channel;

    //yyyy-MM-dd
    private String day;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
