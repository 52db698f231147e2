/*
 * Checks the daily statistics job and its query. Events and orders for a fresh channel and day are
 * written straight to the repositories, and GET /statistics/reset builds that day's report. The
 * stored row's counts are then compared with the expected figures. A third test stores reports
 * directly and reads them back by day range. The helpers at the end save the channel, products and
 * orders the setup needs.
 */
package cn.gallatec.ott.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.entity.DailyReport;
import cn.gallatec.ott.entity.MemberEvent;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;
import cn.gallatec.ott.repository.ChannelRepository;
import cn.gallatec.ott.repository.DailyReportRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.ProductRepository;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class DailyReportControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private DailyReportRepository dailyReportRepository;

    @Test
    void resetStoresTheDaysFiguresOfEachChannel() throws Exception {
        // The day is 2000-01-01 plus nanoTime modulo 7000 days; a remainder of 31, for example,
        // gives 2000-02-01. The unique channel code keeps other data out of the report even when
        // two runs share a day.
        String day = LocalDate.of(2000, 1, 1).plusDays(System.nanoTime() % 7000).toString();
        String channel = "ds" + System.nanoTime();
        saveChannel(channel);
        // u1 opens index and video and u2 opens video: three events, two distinct users, one index
        // event and two video events.
        String[][] events = {{"u1", "index"}, {"u1", "video"}, {"u2", "video"}};
        for (String[] e : events) {
            MemberEvent event = new MemberEvent();
            event.setUid(channel + e[0]);
            event.setAction(e[1]);
            event.setChannel(channel);
            event.setDay(day);
            memberEventRepository.save(event);
        }
        // For every pay type, u2 gets one SUCCESS and one UNPAID order on a product of that type.
        // Each per-type order count should therefore be 1, and only u2 is a paying user.
        for (PayTypeEnum payType : PayTypeEnum.values()) {
            Product product = saveProduct(channel, payType, null);
            for (PayStatusEnum status : new PayStatusEnum[]{PayStatusEnum.SUCCESS, PayStatusEnum.UNPAID}) {
                saveOrder(channel + "u2", product, status, day);
            }
        }

        // Reset runs twice for the same day. Finding one report afterwards shows a rerun replaces
        // the day's row instead of adding a second.
        mockMvc.perform(get("/statistics/reset").param("day", day)).andExpect(jsonPath("$.success").value(true));
        mockMvc.perform(get("/statistics/reset").param("day", day)).andExpect(jsonPath("$.success").value(true));

        List<DailyReport> reports = dailyReportRepository.getDailyReport(channel, day, day);
        assertEquals(1, reports.size());
        DailyReport report = reports.get(0);
        // Expected figures in order: vv 3 events, uv 2 users, payUser 1 (u2), index 1, video 2,
        // and course 0 since no course events were saved. The last three are one year order, one
        // month order and one consecutive-month order from the SUCCESS orders.
        assertArrayEquals(new Integer[]{3, 2, 1, 1, 2, 0, 1, 1, 1},
                new Integer[]{report.getVv(), report.getUv(), report.getPayUser(), report.getIndexCount(),
                        report.getVideoCount(), report.getCourseCount(), report.getYearOrder(),
                        report.getMonthOrder(), report.getConsecutiveMonthOrder()});
    }

    @Test
    void monthOrdersOfAProductTakenOffSaleAreCountedToo() throws Exception {
        String day = LocalDate.of(2000, 1, 1).plusDays(System.nanoTime() % 7000).toString();
        String channel = "dm" + System.nanoTime();
        saveChannel(channel);
        // One MONTH product is saved per BaseStatusEnum value, but only the ABNORMAL one gets a
        // SUCCESS order. A month count of 1 therefore shows products taken off sale still count.
        for (BaseStatusEnum status : BaseStatusEnum.values()) {
            Product product = saveProduct(channel, PayTypeEnum.MONTH, status);
            if (status == BaseStatusEnum.ABNORMAL) {
                saveOrder(channel + "u1", product, PayStatusEnum.SUCCESS, day);
            }
        }

        mockMvc.perform(get("/statistics/reset").param("day", day)).andExpect(jsonPath("$.code").value(200));

        List<DailyReport> reports = dailyReportRepository.getDailyReport(channel, day, day);
        assertEquals(1, reports.get(0).getMonthOrder());
    }

    @Test
    void statisticsAreAChannelsStoredReportsInDayOrder() throws Exception {
        String channel = "st" + System.nanoTime();
        // Days are saved out of order and 03-09 lies outside the queried range, so the reply must
        // hold three rows sorted by day.
        for (String day : new String[]{"2001-03-03", "2001-03-01", "2001-03-02", "2001-03-09"}) {
            DailyReport report = new DailyReport();
            report.setChannel(channel);
            report.setDay(day);
            dailyReportRepository.save(report);
        }

        mockMvc.perform(get("/statistics").param("channel", channel).param("startDay", "2001-03-01")
                        .param("endDay", "2001-03-03"))
                .andExpect(jsonPath("$.data.length()").value(3))
                .andExpect(jsonPath("$.data[0].day").value("2001-03-01"))
                .andExpect(jsonPath("$.data[2].day").value("2001-03-03"));
        // Without startDay and endDay the query is expected to answer code 400.
        mockMvc.perform(get("/statistics").param("channel", channel))
                .andExpect(jsonPath("$.code").value(400));
    }

    private void saveChannel(String code) {
        Channel channel = new Channel();
        channel.setCode(code);
        channel.setStatus(BaseStatusEnum.NORMAL);
        channelRepository.save(channel);
    }

    /**
     * status may be null, as in the first test, which leaves the product's status unset.
     */
    private Product saveProduct(String channel, PayTypeEnum payType, BaseStatusEnum status) {
        Product product = new Product();
        product.setChannelCode(channel);
        product.setPayType(payType);
        product.setStatus(status);
        return productRepository.save(product);
    }

    private void saveOrder(String uid, Product product, PayStatusEnum status, String day) {
        OrderInfo order = new OrderInfo();
        order.setUid(uid);
        order.setProductId(product.getId());
        order.setProductType(ProductTypeEnum.MEMBER);
        order.setPayType(product.getPayType());
        order.setPayStatus(status);
        // The order is stamped at 10:00 on the given day, the only time field set here, so it
        // falls within the day being reset; its pay type is copied from the product.
        order.setGmtModified(Timestamp.valueOf(day + " 10:00:00"));
        orderInfoRepository.save(order);
    }
}
