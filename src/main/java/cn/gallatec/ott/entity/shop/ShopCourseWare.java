/*
 * Maps a shop_course_ware row: one courseware item under a course, with code, title, play URL,
 * keywords and sort order, plus status.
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
import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "shop_course_ware")
@Data
public class ShopCourseWare implements Serializable {

    @Id
    private Long id;

    @Column(name = "course_id")
    private Long courseId;

    private String code;

    private String title;

    @Column(name = "play_url")
    private String playUrl;

    @Column(name = "key_words")
    private String keyWords;

    private Integer sort;

    //导入的课件不写状态，默认正常
    @ColumnDefault("1")
    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
