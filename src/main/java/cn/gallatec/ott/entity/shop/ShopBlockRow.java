/*
 * Maps a shop_block_row row: a row inside the block given by blockId, naming a template code,
 * ordered by an integer sort and carrying a status. Dynamic insert and update send only non-null
 * or changed columns to the database.
 */
package cn.gallatec.ott.entity.shop;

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

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "shop_block_row")
@Data
public class ShopBlockRow implements Serializable {

    @Id
    private Long id;

    @Column(name = "block_id")
    private Long blockId;

    //行模版编码
    @Column(name = "template_code")
    private String templateCode;

    private Integer sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
