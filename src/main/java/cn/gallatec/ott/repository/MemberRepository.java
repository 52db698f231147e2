/*
 * Finds a member by unionId, mobileNo or extraOpenId, each expected to match at most one row, or
 * lists members matching eid, mobileNo and nickName together.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicStringRepository;
import cn.gallatec.ott.entity.Member;

import java.util.List;

public interface MemberRepository extends BasicStringRepository<Member>{
    Member findByUnionId(String unionId);

    Member findByMobileNo(String mobileNo);

    Member findByExtraOpenId(String extraOpenId);

    List<Member> getByEidAndMobileNoAndNickName(String eid, String mobileNo, String nickName);
}
