/*
 * Handles payment callbacks from the Letv channel. The request bean is turned into a property map
 * with BeanUtils.describe and signed with the configured key. The order is updated only when that
 * signature equals the one sent, and replies use code 0 for success and 1 otherwise.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.SignatureUtils;
import cn.gallatec.ott.vo.order.LetvReq;
import cn.gallatec.ott.vo.order.LetvResp;

import com.alibaba.fastjson.JSON;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * 乐视支付回调
 */
@RestController
@RequestMapping("/pay/letv")
public class LetvController {
    private static final Logger log = LoggerFactory.getLogger(LetvController.class);
    @Value("${pay.letv.sign.key}")
    private String signKey;

    @Autowired
    RestTemplate restTemplate;

    @Autowired
    private OrderService orderService;

    @RequestMapping("/notify")
    public LetvResp payNotify(LetvReq letvReq) throws Exception {
        log.info("Letv请求参数 ： {}", JSON.toJSONString(letvReq));
        // BeanUtils.describe maps every readable LetvReq property to a string, so adding a field
        // to LetvReq changes the map handed to createLetvMD5Sign.
        String newSignature = SignatureUtils.createLetvMD5Sign(BeanUtils.describe(letvReq), signKey);
        log.info("Letv最新签名如下：" + newSignature);
        String oldSignature = letvReq.getSign();
        if (oldSignature.equals(newSignature)) {
            //修改定单状态
            log.info("Letv支付回调{}", letvReq.getExternalOrderId());
            // externalOrderId is our order id and orderNo the channel's.
            ApiResult apiResult = orderService.updateOrder(letvReq.getExternalOrderId(), letvReq.getOrderNo());
            if (apiResult.getSuccess()) {
                return new LetvResp(0, "success");
            }
        }
        return new LetvResp(1, "回调出错");
    }

    @RequestMapping("/refund/notify")
    public LetvResp refund(LetvReq letvReq) throws Exception {
        return new LetvResp(0, "success");
    }

}
