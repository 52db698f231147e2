/*
 * Callback reply made of an integer code and a message, built through the all-args constructor.
 */
package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LetvResp implements Serializable {

    private Integer code;

    private String msg;
}
