/*
 * JPA entity for one file url that belongs to a ScheduleMaterial, linked by materialId. Its sort
 * field orders the resources of one material, and a null id is filled by the base repository's
 * save.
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

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "schedule_material_resource")
@Data
public class ScheduleMaterialResource implements Serializable {

    @Id
    private Long id;

    @Column(name = "material_id")
    private Long materialId;

    private String url;

    private Integer sort;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
