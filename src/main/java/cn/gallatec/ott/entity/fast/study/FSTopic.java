/*
 * Maps an fs_topic row holding a topic code and status with timestamps; Hibernate inserts only
 * non-null columns and updates only changed ones, so unset fields keep their database defaults.
 */
package cn.gallatec.ott.entity.fast.study;

import cn.gallatec.ott.enums.BaseStatusEnum;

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
 * 微作课专题
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_topic")
@Data
public class FSTopic implements Serializable {

    @Id
    private Long id;

    private String code;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
