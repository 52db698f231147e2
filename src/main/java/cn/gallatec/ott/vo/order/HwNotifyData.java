/*
 * Holds one notification's fields: environment, notification type, subscription and order ids,
 * receipts with their signatures, renewal status, refund order id and product id, with accessors
 * generated by Lombok.
 */
package cn.gallatec.ott.vo.order;

import lombok.Data;

import java.io.Serializable;

@Data
public class HwNotifyData implements Serializable{
    private String environment;
    /**
     * Boxed Integer, so an absent value stays null rather than 0.
     */
    private Integer notificationType;
    private String subscriptionId;
    private Long cancellationDate;
    private String orderId;
    private String latestReceipt;
    private String latestReceiptInfo;
    private String latestReceiptInfoSignature;
    private String latestExpiredReceipt;
    private String latestExpiredReceiptInfo;
    private String latestExpiredReceiptInfoSignature;
    private Integer autoRenewStatus;
    private String refundPayOrderId;
    private String productId;
    private String expirationIntent;
}
