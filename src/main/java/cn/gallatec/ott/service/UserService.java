package cn.gallatec.ott.service;

import cn.gallatec.ott.enums.UserTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.vo.UserVo;

/**
 * 用户服务
 */

public interface UserService {

    /**
     * 会员登陆，不存在则创建，皮皮熊手机号登陆不创建
     *
     * @param userName
     * @param password
     * @return
     */
    ApiResult<UserVo> login(String userName, String password, UserTypeEnum type);

    /**
     * 获取菜单，未登陆只能获取未登陆的
     * @param userId : 登陆token
     * @return ApiResult
     */
    ApiResult getMenu(String userId);
}
