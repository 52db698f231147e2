/*
 * Exposes the client-facing order API, with each endpoint forwarding to one OrderService method.
 * The caller's identity comes from the required uid request header. For the POST endpoints that
 * create or sign, the uid is written into the CreateOrderReq before the service sees it, replacing
 * any uid sent in the body.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.vo.order.CreateOrderReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/order")
public class OrderController {

    @Autowired
    private OrderService orderService;

    @GetMapping("/memberProduct")
    public ApiResult member(String channel, @RequestHeader("uid") String uid) {
        // memberProduct takes uid first and channel second, the reverse of this method's parameter
        // order.
        return orderService.memberProduct(uid, channel);
    }

    @GetMapping("/coursePrice")
    public ApiResult coursePrice(String channel, Long courseId, @RequestHeader("uid") String uid) {
        // courseId is an optional query parameter, so a missing one reaches the service as null.
        return orderService.coursePrice(channel, courseId, uid);
    }

    /**
     * A plain POST to /order creates a one-off order; /continuous, /sign and /chuangwei each go to
     * their own service method.
     */
    @PostMapping
    public ApiResult create(@RequestBody CreateOrderReq createOrderReq,
                            @RequestHeader("uid") String uid) {
        createOrderReq.setUid(uid);
        return orderService.create(createOrderReq);
    }

    @PostMapping("/continuous")
    public ApiResult continuous(@RequestBody CreateOrderReq createOrderReq,
                                @RequestHeader("uid") String uid) {
        createOrderReq.setUid(uid);
        return orderService.createContinuousOrder(createOrderReq);
    }

    @GetMapping("/memberOrderHistory")
    public ApiResult memberOrderHistory(@RequestHeader("uid") String uid) {
        return orderService.memberOrderHistory(uid);
    }


    /**
     * Literal paths such as memberOrderHistory are more specific than this pattern, so Spring
     * never routes them here; unlike its neighbours, this endpoint needs no uid header.
     */
    @GetMapping("/{orderId}")
    public ApiResult orderInfo(@PathVariable("orderId") String orderId) {
        return orderService.iaasOrderInfo(orderId);
    }

    /**
     * 签约
     */
    @PostMapping("/sign")
    public ApiResult sign(@RequestBody CreateOrderReq createOrderReq,
                          @RequestHeader("uid") String uid) {
        createOrderReq.setUid(uid);
        return orderService.sign(createOrderReq);
    }

    @PostMapping("/chuangwei")
    public ApiResult chuangweiCreate(@RequestBody CreateOrderReq createOrderReq,
                                     @RequestHeader("uid") String uid) {
        createOrderReq.setUid(uid);
        return orderService.chuangweiCreate(createOrderReq);
    }
}
