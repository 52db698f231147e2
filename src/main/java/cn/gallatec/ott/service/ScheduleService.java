package cn.gallatec.ott.service;

import cn.gallatec.ott.cms.vo.ScheduleImportReq;
import cn.gallatec.ott.entity.Schedule;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.ScheduleCodeEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.result.ApiResult;

import java.util.List;

/**
 * getSchedule selects by ScheduleCodeEnum rather than by id. The list, find and update methods
 * return typed ApiResult values, while client lookups and importSchedule return raw ApiResult.
 * importSchedule takes its request from the cms.vo package.
 */
public interface ScheduleService {

    /**
     * 获取专辑信息
     *
     * @param uid
     * @return
     */
    ApiResult getSchedule(String uid, DeviceTypeEnum deviceType, String channel, ScheduleCodeEnum code);

    /**
     * 获取视频信息
     *
     * @param uid
     * @param id
     * @return
     */
    ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id);


    /**
     * scheduleList
     *
     * @param schedule
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult<OnePage<Schedule>> scheduleList(Schedule schedule, Integer pageNo, Integer pageSize);


    /**
     * findById
     *
     * @param id
     * @return
     */
    ApiResult<Schedule> findById(Long id);


    /**
     * update
     *
     * @param schedule
     * @return
     */
    ApiResult<Schedule> update(Schedule schedule);

    /**
     * 获取专辑下视频列表
     * @param scheduleWare
     * @return
     */
    ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare);

    /**
     * updateScheduleWare
     *
     * @param scheduleWare
     * @return
     */
    ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare);

    /**
     * 后台导入 排课表
     *
     * @param scheduleImportReq
     * @return
     */
    ApiResult importSchedule(ScheduleImportReq scheduleImportReq);
}
