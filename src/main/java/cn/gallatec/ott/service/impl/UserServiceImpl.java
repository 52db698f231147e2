/*
 * Authenticates back-office users and builds their menu lists. Login finds a NORMAL-status user of
 * the given type by name and compares the MD5 of the supplied password with the stored hash. Super
 * users get the whole menu table. Other users get the NORMAL menus linked through their NORMAL
 * menu relations.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Menu;
import cn.gallatec.ott.entity.User;
import cn.gallatec.ott.entity.UserMenuRelation;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CmsUserSuperEnum;
import cn.gallatec.ott.enums.UserTypeEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.repository.MenuRepository;
import cn.gallatec.ott.repository.UserMenuRelationRepository;
import cn.gallatec.ott.repository.UserRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.UserService;
import cn.gallatec.ott.util.BeanUtil;
import cn.gallatec.ott.util.MD5;
import cn.gallatec.ott.vo.MenuVO;
import cn.gallatec.ott.vo.UserVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserServiceImpl implements UserService {
    @Autowired
    private UserRepository userRepository;

    @Autowired
    private UserMenuRelationRepository userMenuRelationRepository;

    @Autowired
    private MenuRepository menuRepository;
    /**
     * A missing user gives NO_UID and a wrong password gives SIGNATURE_ERROR, so the two cases are
     * told apart. A blank stored hash always fails. On success only a UserVo copy of the entity is
     * returned.
     */
    @Override
    public ApiResult<UserVo> login(String userName, String password, UserTypeEnum type) {
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(password)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        User user = userRepository.findByUserNameAndStatusAndType(userName, BaseStatusEnum.NORMAL, type);
        if (user == null) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        String md5Password = user.getPassword();
        if (StringUtils.isBlank(md5Password) || !md5Password.equals(MD5.MD5Encode(password))) {
            return ApiResult.error(ApiCode.SIGNATURE_ERROR);
        }
        UserVo userVo = new UserVo();
        BeanUtil.copy(user, userVo);
        return ApiResult.ok(userVo);

    }

    /**
     * uid must be numeric, or Long.valueOf throws NumberFormatException out of this method.
     */
    @Override
    public ApiResult getMenu(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        User user = userRepository.find(Long.valueOf(uid));
        if (Objects.isNull(user)) return ApiResult.error(ApiCode.NO_UID);
        MenuVO menuVO = new MenuVO();
        menuVO.setUser(user);
        if (user.getIsSuper()== CmsUserSuperEnum.SUPER) {
            // Super users get every menu ordered by sort ascending, with no status filter. The
            // LinkedHashMap keeps insertion order for the sort keys.
            List<Menu> menuList = menuRepository.findAll(SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>(){{
                put("sort",BaseOrderEnum.ASC);
            }}));
            menuVO.setMenuList(menuList);
            return ApiResult.ok(menuVO);
        }
        // Each active relation contributes one menu id, converted with Long.valueOf. The menu
        // query then keeps only NORMAL menus, ordered by sort.
        List<UserMenuRelation> relationList = userMenuRelationRepository.getByUserIdAndStatus(uid, BaseStatusEnum.NORMAL);
        List<Long> ids = new ArrayList<>();
        relationList.stream().forEach(obj-> {
            ids.add(Long.valueOf(obj.getMenuId()));
        });
        // With no active relations, the result holds the user but its menu list is left unset
        // rather than empty.
        if (ids.size()==0) {
            return ApiResult.ok(menuVO);
        }
        List<Menu> menuList = menuRepository.getByIdInAndStatusOrderBySort(ids, BaseStatusEnum.NORMAL);
        menuVO.setMenuList(menuList);
        return ApiResult.ok(menuVO);

    }

}
