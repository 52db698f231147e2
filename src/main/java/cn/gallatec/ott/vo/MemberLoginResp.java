/*
 * Login result holding the signed-in member and a flag telling whether that member is a visitor.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Member;
import lombok.Data;

import java.io.Serializable;

@Data
public class MemberLoginResp implements Serializable {

  /**
   * 登录成功的会员信息
   */
  private Member member;

  /**
   * 是否游客: true-是, false-否
   */
  private Boolean visitor;
}
