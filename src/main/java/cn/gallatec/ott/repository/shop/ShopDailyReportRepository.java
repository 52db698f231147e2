/*
 * Spring Data repository for ShopDailyReport rows, read either by a day range or by a single day.
 */
package cn.gallatec.ott.repository.shop;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.shop.ShopDailyReport;
import cn.gallatec.ott.enums.ShopStatisticsTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * @fileName: ShopDailyReportRepository.java
 * @description: 商城每日报告持久层
 */
public interface ShopDailyReportRepository extends BasicRepository<ShopDailyReport> {

    /**
     * Positional parameters bind in argument order. BETWEEN includes both ends and compares day as
     * text, so the range holds only if both bounds use the stored zero-padded format. type is
     * fixed at 0 in the SQL.
     */
    @Query(value = "select * from shop_daily_report where pid = ?1 and day between ?2 and ?3 and type = 0 order by day asc ", nativeQuery = true)
    List<ShopDailyReport> findSaleCourseData(Long pid, String beginDate, String endDate);

    /**
     * Type is passed as an enum here, unlike the fixed value above; results are ordered by
     * resourceId ascending.
     */
    List<ShopDailyReport> findByPidAndDayAndTypeOrderByResourceIdAsc(Long pid, String currentDay, ShopStatisticsTypeEnum type);
}
