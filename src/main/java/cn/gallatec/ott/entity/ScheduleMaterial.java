/*
 * JPA entity for learning material tied to a grade and a week number. Its files are kept in
 * ScheduleMaterialResource rows that point back to it through materialId. grade is stored as the
 * enum constant's name, not its position.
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
@Table(name = "schedule_material")
@Data
public class ScheduleMaterial implements Serializable {

    @Id
    private Long id;

    private String title;

    @Enumerated(EnumType.STRING)
    private GradeEnum grade;

    //周次
    @Column(name = "week_seq")
    private Integer weekSeq;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
