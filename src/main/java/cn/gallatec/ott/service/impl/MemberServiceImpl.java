/*
 * Member operations backed by the local member and device tables plus remote user, auth and order
 * services. loginOrRegister logs in to the user center by WeChat unionId, registers on a miss,
 * then creates or updates the local Member by unionId and binds the openId device to that member's
 * uid. Admin listing pages through the member repository with a count first. Auth queries and
 * grants go to the remote side through AuthRepo and OrderRepo. updateMember and info share
 * findMember, which looks members up by uid.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.entity.MemberDevice;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.ProductVersionEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repo.AuthRepo;
import cn.gallatec.ott.repo.OrderRepo;
import cn.gallatec.ott.repo.UserRepo;
import cn.gallatec.ott.repository.MemberDeviceRepository;
import cn.gallatec.ott.repository.MemberRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.MemberService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.IaasRequestUtils;
import cn.gallatec.ott.vo.MemberAuthReq;
import cn.gallatec.ott.vo.MemberLoginReq;
import cn.gallatec.ott.vo.MemberLoginResp;
import cn.gallatec.ott.vo.MemberMobileLoginReq;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 会员
 */
@Service
public class MemberServiceImpl implements MemberService {

    @Autowired
    private MemberRepository memberRepository;

    @Autowired
    private MemberDeviceRepository memberDeviceRepository;

    @Autowired
    private OrderInfoRepository orderInfoRepository;

    @Autowired
    private UserRepo userRepo;

    @Autowired
    private AuthRepo authRepo;

    @Autowired
    private OrderRepo orderRepo;

    /**
     * 微信登录，用户中心没有账号时先注册
     */
    @Override
    public ApiResult loginOrRegister(MemberLoginReq memberLoginReq) {
        String unionId = memberLoginReq.getUnionId();
        // Without a unionId nothing is called; it is the key for both the user center and the
        // local member lookup.
        if (StringUtils.isBlank(unionId)) {
            return ApiResult.error(ApiCode.UNIONID_ERROR);
        }
        // The device type must be non-null: its enum name doubles as the channel sent to the user
        // center.
        String channel = memberLoginReq.getDeviceType().name();
        Map<String, String> userInfo = userRepo.wxLogin(channel, memberLoginReq.getOpenId(), unionId);
        // CollectionUtils.isEmpty treats a null and an empty map alike, so either counts as "no
        // account" and triggers registration.
        if (CollectionUtils.isEmpty(userInfo)) {
            userInfo = userRepo.wxRegister(channel, memberLoginReq.getOpenId(), unionId);
        }
        // If registration also returns nothing, the method stops before touching any local table.
        if (CollectionUtils.isEmpty(userInfo)) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
        // An existing member keeps its stored nickname, avatar and gender; the request's profile
        // fields are used only when a new member is created.
        Member member = memberRepository.findByUnionId(unionId);
        if (Objects.isNull(member)) {
            member = new Member();
            member.setUnionId(unionId);
            member.setNickName(memberLoginReq.getNickName());
            member.setAvatar(memberLoginReq.getAvatar());
            member.setGender(memberLoginReq.getGender());
        }
        // The uid is always refreshed from the user center, even for an existing member, so the
        // local row follows the remote account.
        member.setUid(userInfo.get("uid"));
        // The instance returned by update replaces the local reference, so the device binding and
        // the response use what was stored.
        member = memberRepository.update(member);
        // 设备（微信 openId）绑定到会员
        MemberDevice memberDevice = memberDeviceRepository.findByDeviceCodeAndType(memberLoginReq.getOpenId(), memberLoginReq.getDeviceType());
        // A device record found by openId and type is reused even if it belongs to another uid;
        // its uid is overwritten, moving the device to this member.
        if (Objects.isNull(memberDevice)) {
            memberDevice = new MemberDevice();
            memberDevice.setDeviceCode(memberLoginReq.getOpenId());
            memberDevice.setType(memberLoginReq.getDeviceType());
        }
        memberDevice.setUid(member.getUid());
        memberDeviceRepository.update(memberDevice);

        MemberLoginResp memberLoginResp = new MemberLoginResp();
        memberLoginResp.setMember(member);
        // Logins through this path are always reported as non-visitors.
        memberLoginResp.setVisitor(false);
        return ApiResult.ok(memberLoginResp);
    }

    @Override
    public ApiResult findMemberByMobileNo(String mobileNo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult findByUid(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult mobileNoLoginOrRegister(MemberMobileLoginReq memberRegisterReq) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult mobileNoBind(String uid, String mobileNo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult logOut(String uid, String token) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult auth(String uid, String appId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult partnerLogin(MemberLoginReq memberLoginReq) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult getMemberList(Member member, Integer pageNo, Integer pageSize) {
        // Turns the nickname into a %name% pattern before count and find. This mutates the
        // caller's Member object, and both queries see the same pattern, so the total and the page
        // agree.
        if (StringUtils.isNotBlank(member.getNickName())) {
            member.setNickName("%" + member.getNickName() + "%");
        }
        long count = memberRepository.count(member);
        // OnePage derives start and page size from count, pageNo and pageSize; its start is passed
        // to find below.
        OnePage<Member> onePage = new OnePage<>(count, pageNo, pageSize);
        // With no matches the empty page is returned without running the list query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Newest members first by gmtCreated. The LinkedHashMap keeps the keys in the order they
        // are put, which is the order SortHelper receives them.
        onePage.setList(memberRepository.find(member, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("gmtCreated", BaseOrderEnum.DESC);
                }})));
        return ApiResult.ok(onePage);
    }

    /**
     * 会员已支付的订单
     */
    @Override
    public ApiResult getMemberOrder(String uid, String productName, ProductVersionEnum productVersion) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Returns every successful order of the uid, most recently modified first.
        return ApiResult.ok(orderInfoRepository.getByUidAndPayStatusOrderByGmtModifiedDesc(uid, PayStatusEnum.SUCCESS));
    }

    /**
     * 会员在有效期内的权益（iaas）
     */
    @Override
    public ApiResult getMemberAuth(String uid, String channelCode) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("bizCode", BaseConstant.BIZ_CODE);
        // The remote result is returned unchanged; the uid and the fixed BIZ_CODE are the only
        // query keys.
        return authRepo.findIaasAuth(param);
    }

    /**
     * 后台授权：在 iaas 下一笔 0 元的已支付订单，并写入权益
     */
    @Override
    public ApiResult insertMemberAuth(MemberAuthReq rep) {
        // uid, pid and addDays are required; channel is not checked here.
        if (StringUtils.isBlank(rep.getUid()) || StringUtils.isBlank(rep.getPid()) || Objects.isNull(rep.getAddDays())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The order is built with price 0 and the "2" marker, unlike the "1" that OrderServiceImpl
        // passes when it creates unpaid orders.
        Map<String, Object> param = IaasRequestUtils.authOrderParam(rep.getUid(), rep.getPid(), "后台授权",
                rep.getAddDays(), 0L, "2");
        // Only the remote order is created; unlike OrderServiceImpl.createOrder, no local
        // order_info row is written.
        return orderRepo.create(param, rep.getChannel());
    }

    @Override
    public ApiResult mobileRegister(String mobileNo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult updateMember(Member member) {
        // Updates are keyed by uid. A blank or unknown uid yields NO_UID, and otherwise the stored
        // id is copied onto the incoming object so update targets that row.
        Member stored = findMember(member.getUid());
        if (Objects.isNull(stored)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        member.setId(stored.getId());
        return ApiResult.ok(memberRepository.update(member));
    }

    @Override
    public ApiResult info(String uid) {
        Member member = findMember(uid);
        if (Objects.isNull(member)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        return ApiResult.ok(member);
    }

    private Member findMember(String uid) {
        // A blank uid returns null without a query, so callers report NO_UID.
        if (StringUtils.isBlank(uid)) {
            return null;
        }
        Member member = new Member();
        member.setUid(uid);
        // Queries by a probe Member with only uid set and takes the first match; callers treat
        // null as not found.
        return memberRepository.findFirst(member);
    }
}
