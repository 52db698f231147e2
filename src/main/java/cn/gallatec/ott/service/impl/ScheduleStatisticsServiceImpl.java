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

    /**
     * Returns the repository result as is, with no check of the dates or grade.
     */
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

    /**
     * Saves seven report rows for the given day in one call, one per grade listed. Only day and
     * grade are set; every other field keeps its default. Calling it again for the same day saves
     * another seven rows unless the repository or schema rejects duplicates.
     */
    @Override
    public ApiResult report(String day) {
        List<ScheduleDailyReport> scheduleDailyReports = new ArrayList<>();
        ScheduleDailyReport smallClassReport = new ScheduleDailyReport();
        smallClassReport.setDay(day);
        smallClassReport.setGrade(GradeEnum.SUBLOT);
        scheduleDailyReports.add(smallClassReport);
        ScheduleDailyReport middleClassReport = new ScheduleDailyReport();
        middleClassReport.setDay(day);
        middleClassReport.setGrade(GradeEnum.MIDDLE);
        scheduleDailyReports.add(middleClassReport);
        ScheduleDailyReport seniorClassReport = new ScheduleDailyReport();
        seniorClassReport.setDay(day);
        seniorClassReport.setGrade(GradeEnum.SENIOR);
        scheduleDailyReports.add(seniorClassReport);
        ScheduleDailyReport firstGradeReport = new ScheduleDailyReport();
        firstGradeReport.setDay(day);
        firstGradeReport.setGrade(GradeEnum.PRIMARY_FIRST_GRADE);
        scheduleDailyReports.add(firstGradeReport);
        ScheduleDailyReport secondGradeReport = new ScheduleDailyReport();
        secondGradeReport.setDay(day);
        secondGradeReport.setGrade(GradeEnum.PRIMARY_SECOND_GRADE);
        scheduleDailyReports.add(secondGradeReport);
        ScheduleDailyReport thirdGradeReport = new ScheduleDailyReport();
        thirdGradeReport.setDay(day);
        thirdGradeReport.setGrade(GradeEnum.PRIMARY_THREE_GRADE);
        scheduleDailyReports.add(thirdGradeReport);
        ScheduleDailyReport fourthGradeReport = new ScheduleDailyReport();
        fourthGradeReport.setDay(day);
        fourthGradeReport.setGrade(GradeEnum.PRIMARY_SENIOR_GRADE);
        scheduleDailyReports.add(fourthGradeReport);
        scheduleDailyReportRepository.save(scheduleDailyReports);

        return ApiResult.ok();
    }
}
