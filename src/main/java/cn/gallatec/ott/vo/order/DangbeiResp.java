/*
 * Reply body sent back to a payment callback; the generated all-args constructor takes status
 * first, then message.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 当贝回调应答：status 1 成功，2 失败
 */
@Data
@AllArgsConstructor
public class DangbeiResp implements Serializable {

    private String status;

    private String message;
}
