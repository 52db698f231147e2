/*
 * Inbound payment callback body carrying an app package name and an encrypted sign string.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 风行支付回调：sign 为用应用密钥 AES 加密的支付结果
 */
@Data
public class FunshionReq implements Serializable {

    private String appPkgName;

    private String sign;
}
