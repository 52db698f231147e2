/*
 * Reply to a payment notification. Jackson serializes it with snake_case keys, so errCode is
 * written as err_code and msgId as msg_id.
 */
package cn.gallatec.ott.vo.order;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.io.Serializable;

import lombok.Data;

@Data
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class MiuiResp implements Serializable {

    private String errCode;

    private String errMsg;

    private String msgId;

    /**
     * Because time is a primitive int, it is written as 0 when never set, while the unset strings
     * stay null.
     */
    private int time;
}
