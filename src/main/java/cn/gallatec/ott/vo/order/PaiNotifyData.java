/*
 * Serializable data carrier whose getters, setters, equals, hashCode and toString come from Lombok
 * @Data.
 */
package cn.gallatec.ott.vo.order;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

import java.io.Serializable;

@Data
public class PaiNotifyData implements Serializable {
    private static final long serialVersionUID = -1634216498233121204L;
    private String pay_type;
    /**
     * Held as an untyped fastjson object, so any keys pass through.
     */
    private JSONObject pay_data;
    private String outer_order_no;
    private String partner_id;

}
