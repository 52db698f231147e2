/*
 * Maps a shop_orders row: an order placed by a mobile number through a channel for a product or
 * hot-sale course, with a resource id, title, price, order day, payment status and the third-party
 * trade number.
 */
package cn.gallatec.ott.entity.shop;

import cn.gallatec.ott.enums.PayStatusEnum;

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
@Table(name = "shop_orders")
@Data
public class ShopOrders implements Serializable {

    @Id
    private Long id;

    @Column(name = "mobile_no")
    private String mobileNo;

    @Column(name = "channel_code")
    private String channelCode;

    //商品或热卖课 id
    @Column(name = "product_id")
    private Long productId;

    @Column(name = "resources_id")
    private Long resourcesId;

    private String title;

    //价格，单位分
    private Long price;

    //下单日期 yyyy-MM-dd
    private String day;

    @Column(name = "pay_status")
    private PayStatusEnum payStatus;

    @Column(name = "third_party_trade_no")
    private String thirdPartyTradeNo;

    @Column(name = "gmt_created")
    private Date gmtCreated;

    @Column(name = "gmt_modified")
    private Date gmtModified;
}
