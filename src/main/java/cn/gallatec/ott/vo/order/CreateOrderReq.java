/*
 * Request body for placing an order for a user on a given channel, naming either a product or a
 * course by id.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 下单：会员产品（productId）或课程（courseId）
 */
@Data
public class CreateOrderReq implements Serializable {

    private String uid;

    /**
     * 渠道号
     */
    private String channel;

    /**
     * Both ids are nullable Longs, and nothing in this class checks that exactly one of them is
     * set.
     */
    private Long productId;

    private Long courseId;
}
