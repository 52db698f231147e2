/*
 * Maps a shop_row_item row: one item in a row with content, icon, content type, target type and
 * target content, a JSON feature string, sort and status. getFeatureMap turns the feature text
 * into a JSONObject on demand.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ShopContentTypeEnum;
import cn.gallatec.ott.enums.ShopTargetTypeEnum;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@DynamicInsert
@DynamicUpdate
@Table(name = "shop_row_item")
@Data
public class ShopRowItem implements Serializable {

    @Id
    private Long id;

    @Column(name = "row_id")
    private Long rowId;

    private String content;

    private String icon;

    @Column(name = "content_type")
    private ShopContentTypeEnum contentType;

    @Column(name = "target_type")
    private ShopTargetTypeEnum targetType;

    @Column(name = "target_content")
    private String targetContent;

    //扩展信息，json
    private String feature;

    private Integer sort;

    private BaseStatusEnum status;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;

    /**
     * feature 解析成的 json
     */
    public JSONObject getFeatureMap() {
        // Blank or null feature gives a new empty JSONObject; otherwise each call parses afresh,
        // so edits to the result never change feature, and non-object JSON text makes the parse
        // throw.
        return StringUtils.isBlank(feature) ? new JSONObject() : JSONObject.parseObject(feature);
    }
}
