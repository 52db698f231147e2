package cn.gallatec.ott.vo.order;

import java.io.Serializable;

import lombok.Data;

/**
 * 同步订单
 */
@Data
public class SyncOrderVO implements Serializable {
}
