/*
 * Maps a shop_product row: a product offered on a channel and linked by cpId, with title and
 * price. Hibernate inserts only non-null columns and updates only changed ones.
 */
package cn.gallatec.ott.entity.shop;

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
@Table(name = "shop_product")
@Data
public class ShopProduct implements Serializable {

    @Id
    private Long id;

    @Column(name = "channel_code")
    private String channelCode;

    @Column(name = "cp_id")
    private String cpId;

    private String title;

    //价格，单位分
    private Long price;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
