/*
 * An expert in fs_expert with a code, title, status and sort position. subscribe is transient: JPA
 * never reads or writes it, so it is null after a load until code sets it for the current user.
 * FSSubscribe rows pair a uid with an expertId.
 */
package cn.gallatec.ott.entity.fast.study;

import cn.gallatec.ott.enums.BaseStatusEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 微作课达人
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_expert")
@Data
public class FSExpert implements Serializable {

    @Id
    private Long id;

    private String code;

    private String title;

    private BaseStatusEnum status;

    private Integer sort;
    //当前用户是否已订阅
    @Transient
    private Boolean subscribe;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
