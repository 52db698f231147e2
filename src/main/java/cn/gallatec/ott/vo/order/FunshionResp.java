/*
 * Serializable reply of an integer code and a message; @AllArgsConstructor takes them in that
 * order.
 */
package cn.gallatec.ott.vo.order;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

@Data
@AllArgsConstructor
public class FunshionResp implements Serializable{
    private int retCode;
    private String retMsg;
}
