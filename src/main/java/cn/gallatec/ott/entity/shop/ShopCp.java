/*
 * Maps a shop_cp row holding a code and a name with timestamps; inserts carry only non-null
 * columns and updates only the columns that changed.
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
@Table(name = "shop_cp")
@Data
public class ShopCp implements Serializable {

    @Id
    private Long id;

    //渠道编码
    private String code;

    private String name;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
