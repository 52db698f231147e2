/*
 * Accepts payment notices from the Huan channel, bound from request parameters into the library's
 * RespNotice. The library's md5Verify must pass and the response code must be "00" before the
 * order is updated. The channel receives the plain text success or failure.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import tv.huan.pay.entity.RespNotice;
import tv.huan.pay.merchart.NoitceVerify;

@RestController
@RequestMapping("/pay/huan")
public class HuanController {
    private static final Logger log = LoggerFactory.getLogger(HuanController.class);
    @Autowired
    private OrderService orderService;

    @RequestMapping("/notify")
    public String payNotify(RespNotice respNotice) throws Exception {
        log.info("huan 请求参数 ： {}", JSON.toJSONString(respNotice));
        log.info("HuanController----payNotify: " + respNotice.getReqString());
        if (NoitceVerify.md5Verify(respNotice)) {
            if ("00".equals(respNotice.getRespCode())) {
                // appSerialNo is our order id and orderNum the channel's order number.
                ApiResult apiResult = orderService.updateOrder(respNotice.getAppSerialNo(), respNotice.getOrderNum());
                if (apiResult.getSuccess()) {
                    return "success";
                }
            }
        }
        return "failure";
    }


}
