/*
 * Inbound payment notification with two parts: a data string and a signature over it. Once data is
 * decoded, its JSON can be mapped onto the nested MsgData.
 */
package cn.gallatec.ott.vo.order;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

import lombok.Data;

/**
 * 小米支付通知：data 为 Base64 的消息 json，signature 为其签名
 */
@Data
public class MiuiNotifyMsg implements Serializable {

    private String data;

    private String signature;

    /**
     * Jackson's snake-case naming maps msgId to msg_id, appId to app_id and payOrderId to
     * pay_order_id; only orderId is renamed explicitly.
     */
    @Data
    @JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
    public static class MsgData implements Serializable {

        private String msgId;

        private String appId;

        /**
         * 我方订单号
         */
        @JsonProperty("cust_order_id")
        private String orderId;

        private String payOrderId;
    }
}
