/*
 * Builds per-channel daily statistics for one day and reads stored ones back for a date range.
 * dailyReport deletes the day's existing rows and seeds a zeroed report for each active channel
 * through report(). It then merges the VV and UV query rows and, per channel, fills paying users,
 * action counts and order counts by pay type before saving. The rebuild runs in one transaction,
 * so a failure partway rolls the delete back with the inserts. statistics only validates its input
 * and queries the stored rows.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.entity.DailyReport;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.repository.ChannelRepository;
import cn.gallatec.ott.repository.DailyReportRepository;
import cn.gallatec.ott.repository.MemberEventRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.ProductRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.DailyReportService;
import cn.gallatec.ott.vo.StatisticsReqVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DailyReportServiceImpl implements DailyReportService {

    @Autowired
    private DailyReportRepository dailyReportRepository;
    @Autowired
    private MemberEventRepository memberEventRepository;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private ProductRepository productRepository;

    @Override
    public void save(DailyReport dailyReport) {
        dailyReportRepository.save(dailyReport);
    }

    @Override
    @Transactional
    public ApiResult dailyReport(String date) {
        // A blank day is rejected before anything is deleted. The day's format is not checked and
        // is passed to the queries as given.
        if (StringUtils.isBlank(date)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //重新统计当天的数据
        dailyReportRepository.deleteAll(dailyReportRepository.findByDay(date));
        // LinkedHashMap keeps insertion order, so the returned list has active channels first, in
        // repository order, followed by any channels seen only in the event rows.
        Map<String, DailyReport> reportMap = new LinkedHashMap<>();
        // Seeding from active channels guarantees a row, with vv and uv at 0, even for channels
        // that had no events that day.
        channelRepository.getAllByStatus(BaseStatusEnum.NORMAL).stream().map(Channel::getCode)
                .forEach(channel -> report(reportMap, channel, date));
        // Each row is [count, channelCode]. A channel missing from the active list gets its own
        // report here, so inactive channels with events still appear. The count is read through
        // Number because the query may return Long or BigInteger.
        memberEventRepository.dailyVv(date)
                .forEach(row -> report(reportMap, (String) row[1], date).setVv(((Number) row[0]).intValue()));
        memberEventRepository.dailyUv(date)
                .forEach(row -> report(reportMap, (String) row[1], date).setUv(((Number) row[0]).intValue()));
        // The order window covers the whole day as strings: for a day d it runs from d + "
        // 00:00:00" to d + " 23:59:59".
        String startTime = date + " 00:00:00";
        String endTime = date + " 23:59:59";
        List<DailyReport> reports = new ArrayList<>();
        reportMap.forEach((channel, report) -> {
            // Counts the day's users on this channel who have at least one successful order at any
            // time, not only orders placed that day. This makes one order query per user.
            report.setPayUser((int) memberEventRepository.dailyUser(date, channel).stream()
                    .filter(uid -> !orderInfoRepository.getByUidAndPayStatusOrderByGmtModifiedDesc(uid, PayStatusEnum.SUCCESS).isEmpty())
                    .count());
            // One count query per action type; each of the six tracked actions gets its own field.
            report.setIndexCount(memberEventRepository.getActionCount(date, ActionEnum.INDEX.getAction(), channel));
            report.setGoodLessonsCount(memberEventRepository.getActionCount(date, ActionEnum.GOOD_LESSONS.getAction(), channel));
            report.setCourseCount(memberEventRepository.getActionCount(date, ActionEnum.COURSE.getAction(), channel));
            report.setScheduleCount(memberEventRepository.getActionCount(date, ActionEnum.SCHEDULE.getAction(), channel));
            report.setTopicCount(memberEventRepository.getActionCount(date, ActionEnum.TOPIC.getAction(), channel));
            report.setVideoCount(memberEventRepository.getActionCount(date, ActionEnum.VIDEO.getAction(), channel));
            // Order counts come from dailyOrder per pay type. CONSECUTIVE_MONTH products are
            // counted separately from plain MONTH products.
            report.setYearOrder(dailyOrder(startTime, endTime, channel, PayTypeEnum.YEAR));
            report.setMonthOrder(dailyOrder(startTime, endTime, channel, PayTypeEnum.MONTH));
            report.setConsecutiveMonthOrder(dailyOrder(startTime, endTime, channel, PayTypeEnum.CONSECUTIVE_MONTH));
            // The saved entity returned by save is what goes into the response list.
            reports.add(dailyReportRepository.save(report));
        });
        return ApiResult.ok(reports);
    }

    @Override
    public ApiResult statistics(StatisticsReqVO req) {
        // All three fields are required. The day strings go to the query unchanged, so they must
        // match the stored day format.
        if (StringUtils.isAnyBlank(req.getChannel(), req.getStartDay(), req.getEndDay())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        return ApiResult.ok(dailyReportRepository.getDailyReport(req.getChannel(), req.getStartDay(), req.getEndDay()));
    }

    /**
     * Returns the report already held for the channel, or creates one with vv and uv set to 0 so
     * that later setters and counts always start from a value. For example, if channel A was
     * seeded and a VV row [5, "A"] arrives, the same object gets vv = 5.
     */
    private DailyReport report(Map<String, DailyReport> reportMap, String channel, String date) {
        return reportMap.computeIfAbsent(channel, code -> {
            DailyReport report = new DailyReport();
            report.setChannel(code);
            report.setDay(date);
            report.setVv(0);
            report.setUv(0);
            return report;
        });
    }

    /**
     * 渠道该付费类型产品的当日支付订单数
     */
    private Integer dailyOrder(String startTime, String endTime, String channel, PayTypeEnum payType) {
        // Sums the day's orders over every product of this channel with this pay type, passing
        // each product id as a string. For two matching products with 3 and 2 orders the result is
        // 5; a channel with no such product gets 0.
        return productRepository.findAllByChannelCodeAndPayType(channel, payType).stream()
                .mapToInt(product -> orderInfoRepository.getDailyOrder(startTime, endTime, product.getId() + "", payType))
                .sum();
    }
}
