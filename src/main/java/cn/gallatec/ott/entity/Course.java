/*
 * JPA entity for a course: code, titles, icon and cover images, summary, comma-separated
 * description images and keywords, course type, continuity, discount flag, sort and status. Price,
 * original price and voucher are whole cents held in a Long, e.g. 1990 stands for 19.90. With
 * @DynamicInsert a null status is left out of the insert so the database default applies.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.enums.DiscountEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "course")
@Data
public class Course implements Serializable {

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

    //描述图，多个以,隔开
    private String description;

    //关键字，多个以,隔开
    @Column(name = "key_words")
    private String keyWords;

    @Column(name = "course_type")
    private CourseTypeEnum courseType;

    private ContinuityEnum continuity;

    //价格，单位分
    private Long price;

    //原价，单位分
    @Column(name = "origin_price")
    private Long originPrice;

    //代金券，单位分
    private Long voucher;

    /**
     * Stored as a DiscountEnum, not as a boolean.
     */
    @Column(name = "is_discount")
    private DiscountEnum isDiscount;

    private Long sort;

    @ColumnDefault("1")
    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
