/*
 * Inbound payment callback body whose snake_case field names match the incoming keys directly,
 * with no Jackson naming annotations.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 沙发支付回调
 */
@Data
public class ShafaReq implements Serializable {
    private String order_id;
    private Integer payment_type;
    private String payment_id;
    private String payment_account;
    private String name;
    /**
     * The price arrives as a string, while quantity and payment_type are nullable integers.
     */
    private String price;
    private Integer quantity;
    private String custom_data;
    private String time;
    private String key;
}
