/*
 * Integration tests for the schedule statistics endpoints. One test triggers the report endpoint
 * for a day value and reads it back through dailyReport filtered by grade; the other seeds
 * repeat-report rows through the repository and lists them over a range. Day values are arbitrary
 * strings with a nanosecond suffix, so each run works on its own rows.
 */
package cn.gallatec.ott.cms.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.ScheduleRepeatReport;
import cn.gallatec.ott.repository.ScheduleRepeatReportRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsScheduleStatisticsControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ScheduleRepeatReportRepository scheduleRepeatReportRepository;

    @Test
    void reportStoresTheDaysRowsThatDailyReportListsByGrade() throws Exception {
        String day = "d" + System.nanoTime();
        // The report call has to come first; dailyReport only reads rows that it stored.
        mockMvc.perform(get("/cms/schedule/statistics/report").param("day", day)).andExpect(jsonPath("$.success").value(true));
        // With the same start and end day, the MIDDLE grade returns one row for that day and
        // PRIMARY_SIX_GRADE returns none.
        mockMvc.perform(get("/cms/schedule/statistics/dailyReport").param("startDate", day).param("endDate", day).param("grade", "MIDDLE"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].day").value(day));
        mockMvc.perform(get("/cms/schedule/statistics/dailyReport").param("startDate", day).param("endDate", day).param("grade", "PRIMARY_SIX_GRADE"))
                .andExpect(jsonPath("$.data.length()").value(0));
    }

    @Test
    void repeatListsTheDaysWithinTheDates() throws Exception {
        String day = "r" + System.nanoTime();
        // Days end in 1, 2 and 3, each with uv 10 and repeatUv 4.
        for (String suffix : new String[]{"1", "2", "3"}) {
            ScheduleRepeatReport report = new ScheduleRepeatReport();
            report.setDay(day + suffix);
            report.setUv(10);
            report.setRepeatUv(4);
            scheduleRepeatReportRepository.save(report);
        }
        // The range from the day ending in 2 to the day ending in 3 returns two rows, so both
        // bounds are inclusive and the day ending in 1 is left out.
        mockMvc.perform(get("/cms/schedule/statistics/repeat").param("startDate", day + "2").param("endDate", day + "3"))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[0].repeatUv").value(4));
    }
}
