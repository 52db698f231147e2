/*
 * JPA entity holding one channel's counters for one day: visits, unique visitors, paying visitors,
 * action counts per page type, and membership orders split into yearly, monthly and consecutive
 * monthly. day is yyyy-MM-dd text, so comparing the strings orders the days correctly, and an
 * example with channel and day set finds the row by plain equality.
 */
package cn.gallatec.ott.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 渠道每日统计
 */
@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "daily_report")
@Data
public class DailyReport implements Serializable {

    @Id
    private Long id;

    private String channel;
    //yyyy-MM-dd
    private String day;
    //访问次数
    private Integer vv;
    //独立访客数
    private Integer uv;
    //访客中已付费的人数
    @Column(name = "pay_user")
    private Integer payUser;
    //各行为次数
    @Column(name = "index_count")
    private Integer indexCount;
    @Column(name = "good_lessons_count")
    private Integer goodLessonsCount;
    @Column(name = "course_count")
    private Integer courseCount;
    @Column(name = "schedule_count")
    private Integer scheduleCount;
    @Column(name = "topic_count")
    private Integer topicCount;
    @Column(name = "video_count")
    private Integer videoCount;
    //会员订单数
    @Column(name = "year_order")
    private Integer yearOrder;
    /**
     * The monthly and consecutive monthly order counts are kept apart from yearOrder.
     */
    @Column(name = "month_order")
    private Integer monthOrder;
    @Column(name = "consecutive_month_order")
    private Integer consecutiveMonthOrder;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
