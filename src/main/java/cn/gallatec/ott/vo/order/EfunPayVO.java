package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 支付二维码请求
 */
@Data
public class EfunPayVO implements Serializable {
}
