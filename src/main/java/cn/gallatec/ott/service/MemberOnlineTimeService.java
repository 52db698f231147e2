/*
 * Declares one operation that adds a member's online time, returning an ApiResult.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.MemberOnlineTime;
import cn.gallatec.ott.result.ApiResult;

public interface MemberOnlineTimeService {
    ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime);
}
