/*
 * Maps a shop_resources row: a titled resource belonging to a hot-sale course through pid, with
 * timestamps; null columns are skipped on insert and unchanged ones on update.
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
@Table(name = "shop_resources")
@Data
public class ShopResources implements Serializable {

    @Id
    private Long id;

    //所属热卖课 id
    private Long pid;

    private String title;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
