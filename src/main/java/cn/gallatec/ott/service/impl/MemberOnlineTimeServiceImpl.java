/*
 * Accumulates a member's reported online time per day. addTimeAcc resolves the member bound to the
 * reporting device code. It then adds the reported time to that member's row for today's date
 * string, creating the row with the report's channel when none exists. A report from an unbound
 * device returns NOT_RESOURSE and stores nothing.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.MemberDevice;
import cn.gallatec.ott.entity.MemberOnlineTime;
import cn.gallatec.ott.repository.MemberDeviceRepository;
import cn.gallatec.ott.repository.MemberOnlineTimeRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.MemberOnlineTimeService;
import cn.gallatec.ott.util.DateUtil;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MemberOnlineTimeServiceImpl implements MemberOnlineTimeService {

    @Autowired
    private MemberOnlineTimeRepository memberOnlineTimeRepository;
    @Autowired
    private MemberDeviceRepository memberDeviceRepository;

    /**
     * 上报在线时长
     */
    @Override
    public ApiResult addTimeAcc(MemberOnlineTime memberOnlineTime) {
        String deviceCode = memberOnlineTime.getDeviceCode();
        // 查询绑定表获取uid
        MemberDevice memberDevice = new MemberDevice();
        memberDevice.setDeviceCode(deviceCode);
        // The probe has only deviceCode set, and the uid of the first match identifies the member.
        memberDevice = memberDeviceRepository.findFirst(memberDevice);
        if (Objects.isNull(memberDevice)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // 加时长存储到数据库 查询数据库，没有则新增，有则合并
        MemberOnlineTime dbData = memberOnlineTimeRepository.findByUidAndDay(memberDevice.getUid(), DateUtil.getDateStr());
        if (Objects.isNull(dbData)) {
            dbData = new MemberOnlineTime();
            dbData.setChannel(memberOnlineTime.getChannel());
            dbData.setDay(DateUtil.getDateStr());
            dbData.setTimeAcc(memberOnlineTime.getTimeAcc());
            dbData.setUid(memberDevice.getUid());
        } else {
            // Reports add up. For example, a stored 300 plus a reported 60 saves 360. A later
            // report's channel is not applied to an existing row.
            dbData.setTimeAcc(dbData.getTimeAcc() + memberOnlineTime.getTimeAcc());
        }
        memberOnlineTimeRepository.save(dbData);
        return ApiResult.ok();
    }
}
