/*
 * Declares the member account operations: login or registration through a login request, through a
 * mobile number or for partners, and registration by mobile number alone. It also covers mobile
 * binding, logout with a token, authorisation by app id, paged member listing, order and
 * entitlement lookups, profile updates and member info. Every method returns an ApiResult, so both
 * results and ApiCode errors reach callers in one wrapper.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.enums.ProductVersionEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.vo.MemberAuthReq;
import cn.gallatec.ott.vo.MemberLoginReq;
import cn.gallatec.ott.vo.MemberMobileLoginReq;

public interface MemberService {

    ApiResult loginOrRegister(MemberLoginReq memberLoginReq);

    ApiResult findMemberByMobileNo(String mobileNo);

    ApiResult findByUid(String id);

    ApiResult mobileNoLoginOrRegister(MemberMobileLoginReq memberRegisterReq);

    ApiResult mobileNoBind(String uid, String mobileNo);

    ApiResult logOut(String uid, String token);

    ApiResult auth(String uid, String appId);

    ApiResult partnerLogin(MemberLoginReq memberLoginReq);

    ApiResult getMemberList(Member member, Integer pageNo, Integer pageSize);

    ApiResult getMemberOrder(String uid, String productName, ProductVersionEnum productVersion);

    ApiResult getMemberAuth(String uid, String channelCode);

    ApiResult insertMemberAuth(MemberAuthReq rep);

    ApiResult mobileRegister(String mobileNo);


    /**
     * updateMember
     *
     * @param member
     * @return
     */
    ApiResult updateMember(Member member);

    /**
     * 用户信息
     * @param uid
     * @return
     */
    ApiResult info(String uid);
}
