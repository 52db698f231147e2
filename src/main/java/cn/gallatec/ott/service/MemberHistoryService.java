package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.result.ApiResult;

/**
 * History is read by uid alone; saving takes the courseware and a HistoryTypeEnum for that uid.
 */
public interface MemberHistoryService {

    /**
     * 根据用户id 查询历史记录
     *
     * @param uid
     * @return
     */
    ApiResult getHistoryByUid(String uid);

    /**
     * 专辑历史记录保存
     *
     * @param courseWare
     * @param historyType
     */
    void saveCourseMemberHistory(String uid, CourseWare courseWare, HistoryTypeEnum historyType);


}
