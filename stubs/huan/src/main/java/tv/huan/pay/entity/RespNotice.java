// Stands in for RespNotice of the Huan payment SDK (tv.huan.pay), which no registry serves.
package tv.huan.pay.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 欢网支付结果通知
 */
@Data
public class RespNotice implements Serializable {

    /**
     * 商户订单号
     */
    private String appSerialNo;

    /**
     * 欢网订单号
     */
    private String orderNum;

    /**
     * 00 为支付成功
     */
    private String respCode;

    private String sign;

    /**
     * 参与签名的串
     */
    public String getReqString() {
        return "appSerialNo=" + appSerialNo + "&orderNum=" + orderNum + "&respCode=" + respCode;
    }
}
