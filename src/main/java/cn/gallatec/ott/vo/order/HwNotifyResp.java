/*
 * Reply to a payment notification as an integer error code plus message, built through the
 * all-args constructor in that order.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class HwNotifyResp implements Serializable {

    private Integer errorCode;

    private String errorMsg;
}
