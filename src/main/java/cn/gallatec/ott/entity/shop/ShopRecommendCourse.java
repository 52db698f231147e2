/*
 * Maps a shop_recommend_course row pairing a hot-sale course with another hot-sale course
 * recommended alongside it; each row holds one pair, so a course with several recommendations has
 * several rows.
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
@Table(name = "shop_recommend_course")
@Data
public class ShopRecommendCourse implements Serializable {

    @Id
    private Long id;

    //热卖课 id
    @Column(name = "course_id")
    private Long courseId;

    //推荐的热卖课 id
    @Column(name = "rec_course_id")
    private Long recCourseId;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
