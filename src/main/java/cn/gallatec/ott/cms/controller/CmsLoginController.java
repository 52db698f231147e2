/*
 * Handles CMS sign-in under /cms/user and serves the menu for a user. Both login routes read the
 * same LoginVo body and call UserService.login. They differ only in the user type they pass, so
 * one credential check serves two kinds of account.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.enums.UserTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.UserService;
import cn.gallatec.ott.vo.LoginVo;
import cn.gallatec.ott.vo.MenuVO;
import cn.gallatec.ott.vo.UserVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/user")
public class CmsLoginController {

    @Autowired
    private UserService userService;

    @Autowired
    private RedisTemplate<String,String> redisTemplate;

    @PostMapping("/login")
    public ApiResult<UserVo> login(@RequestBody LoginVo loginVo){
        return userService.login(loginVo.getUserName(), loginVo.getPassword(), UserTypeEnum.CMS);
    }

    /**
     * Follows the same flow as login, but the user type sent to the service is SHOP instead of
     * CMS.
     */
    @PostMapping("/shopLogin")
    public ApiResult<UserVo> shopLogin(@RequestBody LoginVo loginVo){
        return userService.login(loginVo.getUserName(), loginVo.getPassword(), UserTypeEnum.SHOP);
    }

    /**
     * userId is read from the query string rather than the path, and it is null when left out.
     */
    @GetMapping("/menu")
    public ApiResult<MenuVO> menu(String userId){
        return userService.getMenu(userId);
    }
}
