/*
 * JPA entity listing the recommended lessons for one grade, edition, course and week. The lessons
 * are stored as a single comma-separated id string, which getLessonIdList splits for callers.
 * grade is stored by enum name.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CourseEnum;
import cn.gallatec.ott.enums.EditionEnum;
import cn.gallatec.ott.enums.GradeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule_rec_lesson")
@Data
public class ScheduleRecLesson implements Serializable {

    @Id
    private Long id;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    private EditionEnum edition;

    private CourseEnum course;

    //周次
    @Column(name = "week_seq")
    private Integer weekSeq;

    //推荐课节id，逗号分隔
    @Column(name = "lesson_ids")
    private String lessonIds;

    private Integer sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;

    /**
     * Returns a new empty list when lessonIds is null, empty or only whitespace; otherwise it
     * returns a fixed-size list from split, e.g. "11,,12" gives ["11", "", "12"]. A trailing comma
     * adds no entry, spaces around ids are kept, and adding or removing on a non-empty result
     * throws.
     */
    public List<String> getLessonIdList() {
        return StringUtils.isBlank(lessonIds) ? new ArrayList<>() : Arrays.asList(lessonIds.split(","));
    }
}
