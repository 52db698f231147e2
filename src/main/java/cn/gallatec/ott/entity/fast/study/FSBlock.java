/*
 * Maps an fs_block row: a block code and an integer sort value, plus timestamps. Null fields are
 * left out of inserts and unchanged fields out of updates.
 */
package cn.gallatec.ott.entity.fast.study;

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
 * 微作课主页区块
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_block")
@Data
public class FSBlock implements Serializable {

    @Id
    private Long id;

    private String code;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
