/*
 * Describes a shop course sold on its own as a JPA entity on table shop_sale_course. It holds the
 * title, content type, icon, video link, per-screen descriptions and details, channel, original
 * and single-course price, enable status, QR code image and timestamps. Lombok @Data supplies its
 * accessors, equals, hashCode and toString.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ShopContentTypeEnum;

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
@Data
@Table(name = "shop_sale_course")
public class ShopSaleCourse implements Serializable{
    /**
     * No generator is declared, so the id must be set before the entity is persisted.
     */
    @Id
    private Long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 类型
     */
    @Column(name = "content_type")
    private ShopContentTypeEnum contentType;

    /**
     * icon图片
     */
    @Column(name = "icon_img")
    private String iconImg;

    @Column(name="video_url")
    private String videoUrl;

    /**
     * 摘要
     */
    private String summary;

    /**
     * 左侧描述
     */
    @Column(name="left_description")
    private String leftDescription;

    /**
     * 右侧描述
     */
    @Column(name = "right_description")
    private String rightDescription;

    /**
     * 移动端描述
     */
    @Column(name = "mobile_description")
    private String mobileDescription;

    /**
     * Tv详情
     */
    @Column(name = "tv_detail")
    private String tvDetail;

    /**
     * 移动端详情
     */
    @Column(name = "mobile_detail")
    private String mobileDetail;

    /**
     * 是否启用
     */
    private BaseStatusEnum status;

    /**
     * 渠道
     */
    @Column(name = "cp")
    private String cp;

    /**
     * 原始价格
     */
    @Column(name = "origin_price")
    private Long originPrice;

    /**
     * 单课价格
     */
    private Long price;

    /**
     * 创建时间
     */
    @Column(name="gmt_created")
    private Date gmtCreated;

    /**
     * 更新时间
     */
    @Column(name = "gmt_modified")
    private Date gmtModified;

    /**
     * 地址二维码图片
     */
    @Column(name = "qr_code")
    private String qrCode;

}
