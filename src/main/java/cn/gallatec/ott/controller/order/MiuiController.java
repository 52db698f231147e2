/*
 * Handles payment notices from the Miui channel. The raw body is read as a message holding Base64
 * data and an RSA signature, and it is accepted if either of two configured public keys verifies
 * it. The decoded data is then routed by app id to one of two OrderRepo notify methods or to
 * OrderService.updateOrder. The outcome goes into a MiuiResp that is Base64-encoded, signed with
 * the private key and returned in the same message shape. A main method decodes a sample payload
 * for manual checks.
 */
package cn.gallatec.ott.controller.order;

import cn.gallatec.ott.repo.OrderRepo;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.JsonBinder;
import cn.gallatec.ott.util.RSASignature;
import cn.gallatec.ott.vo.order.MiuiNotifyMsg;
import cn.gallatec.ott.vo.order.MiuiResp;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pay/miui")
public class MiuiController {
    private static final Logger log = LoggerFactory.getLogger(MiuiController.class);

    /**
     * Two public keys are kept so that messages signed with either one verify.
     */
    @Value("${pay.miui.public.key}")
    private String publicKeyString;

    @Value("${pay.miui.public.key2}")
    private String publicKeyString2;

    /**
     * Private key used to sign every reply.
     */
    @Value("${pay.miui.gallatec.private.key}")
    private String privateKeyString;

    @Autowired
    private OrderService orderService;

    @Autowired
    private OrderRepo orderRepo;

    @RequestMapping("/notify")
    public String notifyOrder(HttpServletRequest request, HttpServletResponse response) {
        // The reply starts as 200/OK with an empty msgId; later steps overwrite the code with 201
        // for a bad signature, or 204 for a failed update or any exception.
        MiuiResp notifyResponse = new MiuiResp();
        notifyResponse.setErrCode("200");
        notifyResponse.setErrMsg("OK");
        notifyResponse.setMsgId("");
        // Time is in Unix seconds, cast to int.
        notifyResponse.setTime((int) (System.currentTimeMillis() / 1000));
        try {
            BufferedReader br = request.getReader();
            StringBuilder sb = new StringBuilder();
            String line = "";
            // readLine strips line breaks, so the body is joined into one line before it is parsed
            // as JSON.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String strContent = sb.toString();
            log.info("notify data : {}", strContent);

            MiuiNotifyMsg msg = JsonBinder.buildNonNullBinder().fromJson(strContent, MiuiNotifyMsg.class);
            String data = msg.getData();
            String signature = msg.getSignature();
            // Both keys are tried, and the signature covers the Base64 text itself, not the
            // decoded JSON.
            boolean isValid = RSASignature.verifySignByPublicKey(data, signature, publicKeyString, false);
            boolean isValid2 = RSASignature.verifySignByPublicKey(data, signature, publicKeyString2, false);
            if (isValid || isValid2) {
                String jsonData = new String(Base64.decodeBase64(data), "utf-8");
                MiuiNotifyMsg.MsgData msgData = JsonBinder.buildNonNullBinder().fromJson(jsonData, MiuiNotifyMsg.MsgData.class);
                // msgId is echoed back even if the update later fails, so the reply can be matched
                // to its notice.
                notifyResponse.setMsgId(msgData.getMsgId());
                log.info("notify msgData : {}", JSON.toJSONString(msgData));
                String appId = msgData.getAppId();
                ApiResult apiResult;
                // One fixed app id sends the order to OrderRepo.xyyfNotify, a second to
                // readerNotify, and every other app id goes through OrderService.updateOrder.
                if (Objects.equals("<MIUI_APP_ID_XYYF>", appId)) {
                    apiResult = orderRepo.xyyfNotify(msgData.getOrderId(), msgData.getPayOrderId());
                } else if (Objects.equals("<MIUI_APP_ID_READER>", appId)) {
                    apiResult = orderRepo.readerNotify(msgData.getOrderId(), msgData.getPayOrderId());
                } else {
                    apiResult = orderService.updateOrder(msgData.getOrderId(), msgData.getPayOrderId());
                }
                if (!apiResult.getSuccess()) {
                    notifyResponse.setErrCode("204");
                    notifyResponse.setErrMsg("unknown error");
                }
            } else {
                notifyResponse.setErrCode("201");
                notifyResponse.setErrMsg("invalid signature");
            }

        } catch (Exception ve) {
            notifyResponse.setErrCode("204");
            notifyResponse.setErrMsg("unknown error");
        }

        // If building or signing the reply throws, retMsg is returned with data and signature left
        // unset.
        MiuiNotifyMsg retMsg = new MiuiNotifyMsg();
        try {
            log.info("notify notifyResponse : {}", JSON.toJSONString(notifyResponse));
            String retJsonData = JsonBinder.buildNonNullBinder().toJson(notifyResponse);
            // The reply JSON is Base64-encoded and that text is what gets signed, matching how the
            // incoming data was verified.
            String retData = new String(Base64.encodeBase64(retJsonData.getBytes()), "utf-8");
            String retSignature = RSASignature.signByPrivateKey(retData, privateKeyString, false);
            retMsg.setData(retData);
            retMsg.setSignature(retSignature);
        } catch (Exception ve) {
        }
        log.info("notify notifyResponse : {}", JSON.toJSONString(retMsg));
        return JsonBinder.buildNonNullBinder().toJson(retMsg);
    }

    /**
     * Decodes a fixed sample payload and prints the resulting JSON, with no signature check.
     */
    public static void main(String[] args) {
        String s = "eyJtc2dfaWQiOiI4NDNjMGY5YWQzYTg0NzVjYThkNmE4ZTUyMTRlYzUwNiIsImFwcF9pZCI6Mjg4MjMwMzc2MTUxOTk2NTk4MSwicGF5X29yZGVyX2lkIjo4NjA0NDczNjY0Mjk5LCJjdXN0X29yZGVyX2lkIjoiYjg5MDQyOGJjNGM2NDlkZmE0OTI4MGQ5M2JiNDMxYTYiLCJvcmRlcl9mZWUiOjEsInBheV90aW1lIjoxNjI1MTMxNzI2LCJwYXltZW50X29yZGVyX2lkIjoiYjZlYTI3ZTAtMTFkYi00ZWE3LWE0ZDUtZGE0MDYzYTRlOWQ1In0=";
        String jsonData = new String(Base64.decodeBase64(s), StandardCharsets.UTF_8);
        MiuiNotifyMsg.MsgData msgData = JsonBinder.buildNonNullBinder().fromJson(jsonData, MiuiNotifyMsg.MsgData.class);
        log.info("notify msgData : {}", JSON.toJSONString(msgData));
        System.out.println(jsonData);
    }
}
