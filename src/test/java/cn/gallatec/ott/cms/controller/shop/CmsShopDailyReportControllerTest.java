/*
 * Tests the admin daily report endpoints by writing rows straight through the repositories and
 * then reading them over MockMvc. One pid gets two sale-course reports and one resource report. A
 * resource, a cp, and two orders and two sale courses for that cp supply the linked data. Each
 * query then asserts that only the rows in range, on the day, or with the right status come back.
 */
package cn.gallatec.ott.cms.controller.shop;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopCp;
import cn.gallatec.ott.entity.shop.ShopDailyReport;
import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.ShopStatisticsTypeEnum;
import cn.gallatec.ott.repository.shop.ShopCpRepository;
import cn.gallatec.ott.repository.shop.ShopDailyReportRepository;
import cn.gallatec.ott.repository.shop.ShopOrdersRepository;
import cn.gallatec.ott.repository.shop.ShopResourcesRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsShopDailyReportControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopDailyReportRepository shopDailyReportRepository;
    @Autowired
    private ShopResourcesRepository shopResourcesRepository;
    @Autowired
    private ShopOrdersRepository shopOrdersRepository;
    @Autowired
    private ShopCpRepository shopCpRepository;
    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;

    /**
     * Saves one report row for the pid; resourceId is null for sale-course rows and set for the
     * resource row.
     */
    private void report(long pid, Long resourceId, String day, ShopStatisticsTypeEnum type) {
        ShopDailyReport report = new ShopDailyReport();
        report.setPid(pid);
        report.setResourceId(resourceId);
        report.setDay(day);
        report.setType(type);
        shopDailyReportRepository.save(report);
    }

    @Test
    void saleCourseAndResourceDataCpsAndTheirCourses() throws Exception {
        // The nanosecond value is used as the pid, so the queries below see only this test's
        // reports.
        long pid = System.nanoTime();
        ShopResources resources = new ShopResources();
        resources.setTitle("r" + pid);
        resources = shopResourcesRepository.save(resources);
        report(pid, null, "2020-01-01", ShopStatisticsTypeEnum.SALE_COURSE);
        // This report lies after the queried range 2020-01-01 to 2020-01-03. Because contains must
        // match the single day 01-01, the check shows the end date bounds the result.
        report(pid, null, "2020-01-05", ShopStatisticsTypeEnum.SALE_COURSE);
        report(pid, resources.getId(), "2020-01-02", ShopStatisticsTypeEnum.RESOURCE);
        ShopCp cp = new ShopCp();
        cp.setCode("cp" + pid);
        shopCpRepository.save(cp);
        // Each pass takes the i-th constant of PayStatusEnum and of BaseStatusEnum, so the two
        // orders differ in pay status and the two courses differ in status.
        for (int i = 0; i < 2; i++) {
            ShopOrders orders = new ShopOrders();
            orders.setResourcesId(resources.getId());
            orders.setDay("2020-01-02");
            orders.setPayStatus(PayStatusEnum.values()[i]);
            shopOrdersRepository.save(orders);
            ShopSaleCourse course = new ShopSaleCourse();
            course.setCp(cp.getCode());
            course.setStatus(BaseStatusEnum.values()[i]);
            shopSaleCourseRepository.save(course);
        }

        // The pid is passed in the courseId parameter.
        mockMvc.perform(get("/cms/dailyReport").param("courseId", String.valueOf(pid))
                        .param("startDate", "2020-01-01").param("endDate", "2020-01-03"))
                .andExpect(jsonPath("$.data[*].day", contains("2020-01-01")));
        // The resource query for 2020-01-02 must return the saved resource. Of its two orders it
        // must return only the one whose pay status is SUCCESS, since contains matches the whole
        // list.
        mockMvc.perform(get("/cms/dailyReport/resource").param("courseId", String.valueOf(pid)).param("day", "2020-01-02"))
                .andExpect(jsonPath("$.data[*].shopResources.title", contains("r" + pid)))
                .andExpect(jsonPath("$.data[0].shopOrders[*].payStatus", contains("SUCCESS")));
        mockMvc.perform(get("/cms/dailyReport/cp")).andExpect(jsonPath("$.data[?(@.code == 'cp" + pid + "')]").isNotEmpty());
        // Of the two courses under this cp, only the NORMAL one is expected back.
        mockMvc.perform(get("/cms/dailyReport/course").param("cp", cp.getCode()))
                .andExpect(jsonPath("$.data[*].status", contains("NORMAL")));
    }
}
