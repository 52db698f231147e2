package cn.gallatec.ott.service;

import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;

public interface MemberEventService {

    void saveInitialLog(String uid, BlockTypeEnum blockType, ActionEnum action, String id, DeviceTypeEnum deviceType);

    void saveLog(String uid, String categoryId, ActionEnum action, String actionValue, String sourceType, String targetId, DeviceTypeEnum appDeviceType);

    /**
     * 视频日志记录
     *
     * @param uid
     * @param topicId
     * @param action
     * @param videoId
     */
    void saveVideoLog(String uid, ActionEnum action, String topicId, String sourceType, String videoId, DeviceTypeEnum deviceType);

    /**
     * 登录事件
     *
     * @param mac
     * @param uid
     * @param deviceType
     */
    void saveLoginLog(String uid, ActionEnum action, String mac, DeviceTypeEnum deviceType);

}
