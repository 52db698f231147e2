/*
 * JPA entity for a category: a title tagged with a block type code and a course type, ordered by
 * sort and switched by status. A null Long id is filled with a Snowflake number when the entity is
 * saved through the base repository, which also sets empty gmtCreated and gmtModified to the
 * current time.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;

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
@Table(name = "category")
@Data
public class Category implements Serializable {

    @Id
    private Long id;

    private String title;

    private BlockTypeEnum code;

    @Column(name = "course_type")
    private CourseTypeEnum courseType;

    private Integer sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
