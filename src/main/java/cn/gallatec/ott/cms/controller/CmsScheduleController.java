/*
 * Serves /cms/schedule endpoints that page through schedules, fetch and update one schedule, list
 * and update a schedule's wares, and import schedules. Each handler hands its input to
 * ScheduleService. The typed ApiResult generics record what each route returns, such as a OnePage
 * of Schedule for the list.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.cms.vo.ScheduleImportReq;
import cn.gallatec.ott.entity.Schedule;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ScheduleService;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/schedule")
public class CmsScheduleController {
    @Autowired
    private ScheduleService scheduleService;

    @GetMapping
    public ApiResult<OnePage<Schedule>> scheduleList(Schedule schedule, Integer pageNo, Integer pageSize) {
        return scheduleService.scheduleList(schedule, pageNo, pageSize);
    }

    /**
     * The id is a query parameter converted to Long. A non-numeric value fails binding, and an
     * absent one arrives as null.
     */
    @GetMapping("/info")
    public ApiResult<Schedule> scheduleInfo(Long id) {
        return scheduleService.findById(id);
    }

    @PutMapping
    public ApiResult<Schedule> update(@RequestBody Schedule schedule) {
        return scheduleService.update(schedule);
    }

    /**
     * The ScheduleWare filter is bound from query parameters, and unlike the schedule list this
     * route takes no paging values.
     */
    @GetMapping("/ware")
    public ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare) {
        return scheduleService.scheduleWareList(scheduleWare);
    }

    @PutMapping("/ware")
    public ApiResult<ScheduleWare> updateScheduleWare(@RequestBody ScheduleWare scheduleWare) {
        return scheduleService.updateScheduleWare(scheduleWare);
    }

    /**
     * The import request carries no RequestBody annotation, so ScheduleImportReq is filled from
     * request parameters such as form or multipart fields, not from JSON.
     */
    @PostMapping("/import")
    public ApiResult importSchedule(ScheduleImportReq scheduleImportReq, HttpServletRequest request) throws UnsupportedEncodingException {
        return scheduleService.importSchedule(scheduleImportReq);
    }

}
