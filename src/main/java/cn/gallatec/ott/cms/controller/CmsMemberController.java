/*
 * Provides back-office endpoints under /cms/member for paging through members, reading a member's
 * orders and authorizations, and adding an authorization. Each is forwarded to MemberService.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Member;
import cn.gallatec.ott.enums.ProductVersionEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.MemberService;
import cn.gallatec.ott.vo.MemberAuthReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 后台管理
 **/
@RestController
@RequestMapping("/cms/member")
public class CmsMemberController {
    @Autowired
    private MemberService memberService;

    /**
     * Paging here reads the pageNum query parameter, not pageNo as in the other CMS controllers,
     * so clients must send that name.
     */
    @GetMapping
    public ApiResult getMemberList(Member member, Integer pageNum, Integer pageSize) {
        return memberService.getMemberList(member, pageNum, pageSize);
    }

    /**
     * uid and productName are plain query parameters. productVersion is converted from its
     * constant name to ProductVersionEnum, and an unknown name fails binding.
     */
    @GetMapping("/getMemberOrder")
    public ApiResult getMemberOrder(String uid, String productName, ProductVersionEnum productVersion) {
        return memberService.getMemberOrder(uid, productName, productVersion);
    }

    @GetMapping("/getMemberAuth")
    public ApiResult getMemberAuth(String uid, String productName) {
        return memberService.getMemberAuth(uid, productName);
    }

    @PostMapping("/insertMemberAuth")
    public ApiResult insertMemberAuth(@RequestBody MemberAuthReq memberAuthReq) {
        return memberService.insertMemberAuth(memberAuthReq);
    }
}
