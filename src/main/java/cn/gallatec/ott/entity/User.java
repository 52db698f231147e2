/*
 * Maps a back-office account row: login name, password digest, account type, super-user flag and
 * status, plus timestamps. Dynamic insert and update make Hibernate write only non-null columns on
 * insert and only changed columns on update.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CmsUserSuperEnum;
import cn.gallatec.ott.enums.UserTypeEnum;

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
@Table(name = "user")
@Data
public class User implements Serializable {

    /**
     * No generator is declared, so the caller must set the id before saving.
     */
    @Id
    private Long id;

    @Column(name = "user_name")
    private String userName;
    //MD5 摘要
    private String password;

    private UserTypeEnum type;

    @Column(name = "is_super")
    private CmsUserSuperEnum isSuper;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
