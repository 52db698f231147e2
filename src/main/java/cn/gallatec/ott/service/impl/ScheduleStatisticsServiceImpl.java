package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.ScheduleDailyReport;
import cn.gallatec.ott.entity.ScheduleRepeatReport;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.repository.ScheduleDailyReportRepository;
import cn.gallatec.ott.repository.ScheduleEventRepository;
import cn.gallatec.ott.repository.ScheduleRepeatReportRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleStatisticsService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleStatisticsServiceImpl implements ScheduleStatisticsService {
    @Autowired
    private ScheduleDailyReportRepository scheduleDailyReportRepository;
    @Autowired
    private ScheduleRepeatReportRepository scheduleRepeatReportRepository;
    @Autowired
    private ScheduleEventRepository scheduleEventRepository;

    @Override
    public ApiResult<List<ScheduleDailyReport>> dailyReport(String startDate, String endDate, GradeEnum grade) {
        List<ScheduleDailyReport> scheduleDailyReports = scheduleDailyReportRepository.dailyReport(startDate,endDate,grade);
        return ApiResult.ok(scheduleDailyReports);
    }

    @Override
    public ApiResult<List<ScheduleRepeatReport>> repeatReport(String startDate, String endDate) {
        List<ScheduleRepeatReport> scheduleRepeatReports = scheduleRepeatReportRepository.repeatReport(startDate,endDate);
        return ApiResult.ok(scheduleRepeatReports);
    }

    @Override
    public ApiResult report(String day) {
        List<ScheduleDailyReport> scheduleDailyReports = new ArrayList<>();
        ScheduleDailyReport scheduleDailyReport = new ScheduleDailyReport();
        scheduleDailyReport.setDay(day);
        scheduleDailyReport.setGrade(GradeEnum.SUBLOT);
        scheduleDailyReports.add(scheduleDailyReport);
        ScheduleDailyReport dailyReport = new ScheduleDailyReport();
        dailyReport.setDay(day);
        dailyReport.setGrade(GradeEnum.MIDDLE);
        scheduleDailyReports.add(dailyReport);
        ScheduleDailyReport report = new ScheduleDailyReport();
        report.setDay(day);
        report.setGrade(GradeEnum.SENIOR);
        scheduleDailyReports.add(report);
        ScheduleDailyReport dailyReport1 = new ScheduleDailyReport();
        dailyReport1.setDay(day);
        dailyReport1.setGrade(GradeEnum.PRIMARY_FIRST_GRADE);
        scheduleDailyReports.add(dailyReport1);
        ScheduleDailyReport dailyReport2 = new ScheduleDailyReport();
        dailyReport2.setDay(day);
        dailyReport2.setGrade(GradeEnum.PRIMARY_SECOND_GRADE);
        scheduleDailyReports.add(dailyReport2);
        ScheduleDailyReport dailyReport3 = new ScheduleDailyReport();
        dailyReport3.setDay(day);
        dailyReport3.setGrade(GradeEnum.PRIMARY_THREE_GRADE);
        scheduleDailyReports.add(dailyReport3);
        ScheduleDailyReport dailyReport4 = new ScheduleDailyReport();
        dailyReport4.setDay(day);
        dailyReport4.setGrade(GradeEnum.PRIMARY_SENIOR_GRADE);
        scheduleDailyReports.add(dailyReport4);
        scheduleDailyReportRepository.save(scheduleDailyReports);

        return ApiResult.ok();
    }
}
