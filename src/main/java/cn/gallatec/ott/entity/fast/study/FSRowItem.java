/*
 * Maps an fs_row_item row: a recommended item placed in a row via rowId, with status and an
 * integer sort. Null columns are omitted on insert and unchanged ones on update.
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
 * 区块行内推荐内容
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "fs_row_item")
@Data
public class FSRowItem implements Serializable {

    /**
     * Assigned by the caller; no generator is declared.
     */
    @Id
    private Long id;

    @Column(name = "row_id")
    private Long rowId;

    private BaseStatusEnum status;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
