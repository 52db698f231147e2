/*
 * Holds one row of the schedule_daily_report table: daily counts for one day and grade, covering
 * visitors, views, pre-class preparation, after-class review and quiz totals. Hibernate inserts
 * only non-null fields and updates only changed columns, so unset counters fall back to column
 * defaults.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.GradeEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule_daily_report")
@Data
public class ScheduleDailyReport implements Serializable {

    @Id
    private Long id;

    private String day;

    /**
     * The grade is stored as its constant name, so renaming a GradeEnum constant leaves existing
     * rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    private GradeEnum grade;
    //独立访客数
    private Integer uv;
    //浏览量
    private Integer pv;
    //课前预习，浏览总量
    @Column(name = "prepare_pv")
    private Integer preparePv;
    //课前预习，总时长
    @Column(name = "prepare_time")
    private Integer prepareTime;
    //预习测验题目总数量
    @Column(name = "quiz_amount")
    private Integer quizAmount;
    //课后复习，浏览总量
    @Column(name = "review_pv")
    private Integer reviewPv;
    //课后复习，总时长
    @Column(name = "review_time")
    private Integer reviewTime;
    //复习测验题目总数
    @Column(name = "review_quiz_amount")
    private Integer reviewQuizAmount;
    @Column(name = "gmt_created")
    private Date gmtCreated;
}
