/*
 * An item inside a block row, stored in row_item: rowId links it to its row, content and icon are
 * what is shown, and targetType with targetContent say what it opens. feature holds extra images
 * as JSON text, and sort and status order and enable the item. Only non-null or changed columns
 * reach SQL.
 */
package cn.gallatec.ott.entity;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.TargetTypeEnum;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "row_item")
@Data
public class RowItem implements Serializable {

    @Id
    private Long id;

    @Column(name = "row_id")
    private Long rowId;

    private String content;

    private String icon;

    @Column(name = "target_type")
    private TargetTypeEnum targetType;

    @Column(name = "target_content")
    private String targetContent;

    //扩展图片，json
    private String feature;

    private Integer sort;

    private BaseStatusEnum status;

    //京东图片，保存时写入 feature
    @Transient
    private String jdIcon;

    /**
     * Transient like jdIcon: JPA never loads or stores it, so after a fetch it stays null until
     * other code fills it.
     */
    @Transient
    private JSONObject featureMap;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
