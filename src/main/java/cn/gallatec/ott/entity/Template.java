/*
 * JPA entity for a block row template, mapped to the block_row_template table rather than to a
 * table named after the class. It holds the template's code, name and image, and a null id is
 * filled by the base repository's save.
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
 * 区块行模板
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "block_row_template")
@Data
public class Template implements Serializable {

    @Id
    private Long id;

    private String code;

    private String name;

    private String img;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
