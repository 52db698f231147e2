/*
 * Carries a statistics query: a channel plus start and end days, all held as plain strings.
 */
package cn.gallatec.ott.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * 统计查询：渠道与日期区间（yyyy-MM-dd）
 */
@Data
public class StatisticsReqVO implements Serializable {

    private String channel;

    private String startDay;

    private String endDay;
}
