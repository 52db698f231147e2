/*
 * Declares the member event-logging calls: an initial log tied to a block type, a general log, a
 * video log and a login log. Each call takes the user id, an ActionEnum, the channel and the
 * device type.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;

public interface MemberEventService {

    void saveInitialLog(String uid, BlockTypeEnum blockType, ActionEnum action, String channel, DeviceTypeEnum deviceType);

    /**
     * This is the only variant that records a categoryId next to the target name and id.
     */
    void saveLog(String uid, String categoryId, ActionEnum action, String tarName, String tarId, String channel, DeviceTypeEnum deviceType);

    /**
     * 视频日志记录
     *
     * @param uid
     * @param tarName
     * @param action
     * @param channel
     */
    void saveVideoLog(String uid, ActionEnum action, String tarName, String tarId, String channel, DeviceTypeEnum deviceType);

    /**
     * 登录事件
     *
     * @param channel
     * @param uid
     * @param deviceType
     */
    void saveLoginLog(String uid, ActionEnum action, String channel, DeviceTypeEnum deviceType);

}
