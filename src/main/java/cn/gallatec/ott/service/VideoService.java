/*
 * Declares two operations: fetching a video by user, device, channel, id and module type, and
 * saving a play-log entry.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.vo.PlayLogTime;

public interface VideoService {

    ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id, ModuleTypeEnum moduleType);

    ApiResult savePlayLog(PlayLogTime playLogTime);
}
