/*
 * Maps a shop_course row: course code, title and subtitle, icon and cover image values, summary,
 * continuity mode, sort and status. Hibernate omits null columns from the insert and writes only
 * modified columns on update, so a partly filled entity leaves the rest to database defaults.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;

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
@Table(name = "shop_course")
@Data
public class ShopCourse implements Serializable {

    @Id
    private Long id;

    private String code;

    private String title;

    @Column(name = "sub_title")
    private String subTitle;

    @Column(name = "icon_img")
    private String iconImg;

    @Column(name = "cover_img")
    private String coverImg;

    private String summary;

    private ContinuityEnum continuity;

    private Long sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
