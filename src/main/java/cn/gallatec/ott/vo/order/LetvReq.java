/*
 * Inbound payment callback body carrying both order numbers, the price and a sign value.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 乐视支付回调
 */
@Data
public class LetvReq implements Serializable {

    /**
     * 我方订单号
     */
    private String externalOrderId;

    /**
     * 乐视订单号
     */
    private String orderNo;

    /**
     * The price stays a string here, so any parsing or amount comparison is left to the caller.
     */
    private String price;

    private String sign;
}
