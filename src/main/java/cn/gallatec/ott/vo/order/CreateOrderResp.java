/*
 * Order creation result; the generated constructor takes orderId, title and price in that order.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 下单结果，价格单位分
 */
@Data
@AllArgsConstructor
public class CreateOrderResp implements Serializable {

    private String orderId;

    private String title;

    private Long price;
}
