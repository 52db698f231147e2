/*
 * Maps a week_plan_log row linking a user uid to a question id, its course and subject name, with
 * created and modified times. Only non-null columns are inserted and only changed columns are
 * updated, so unset fields keep database defaults.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.CourseEnum;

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
@Table(name = "week_plan_log")
@Data
public class WeekPlanLog implements Serializable {

    @Id
    private Long id;

    private String uid;

    @Column(name = "question_id")
    private Long questionId;

    private CourseEnum course;

    @Column(name = "subject_name")
    private String subjectName;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
