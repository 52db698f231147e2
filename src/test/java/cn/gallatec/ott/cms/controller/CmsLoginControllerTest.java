/*
 * Integration tests of CMS login and menu lookup. Helpers save users, menus and user–menu grants
 * straight through the repositories. The tests then call the login, shop login and menu endpoints
 * through MockMvc and check the JSON code and data.
 */
package cn.gallatec.ott.cms.controller;

import static org.hamcrest.Matchers.hasItems;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Menu;
import cn.gallatec.ott.entity.User;
import cn.gallatec.ott.entity.UserMenuRelation;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.CmsUserSuperEnum;
import cn.gallatec.ott.enums.UserTypeEnum;
import cn.gallatec.ott.repository.MenuRepository;
import cn.gallatec.ott.repository.UserMenuRelationRepository;
import cn.gallatec.ott.repository.UserRepository;
import cn.gallatec.ott.util.MD5;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class CmsLoginControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private MenuRepository menuRepository;
    @Autowired
    private UserMenuRelationRepository userMenuRelationRepository;

    /**
     * Saves a NORMAL user with a unique name, storing the MD5 hash of pw. The login calls post the
     * plain pw against that stored hash.
     */
    private User user(UserTypeEnum type, CmsUserSuperEnum isSuper) {
        User user = new User();
        user.setUserName("u" + System.nanoTime());
        user.setPassword(MD5.MD5Encode("pw"));
        user.setType(type);
        user.setIsSuper(isSuper);
        user.setStatus(BaseStatusEnum.NORMAL);
        return userRepository.save(user);
    }

    /**
     * Every menu shares the name 课程 and the url /course; only id and status set them apart.
     */
    private Menu menu(BaseStatusEnum status) {
        Menu menu = new Menu();
        menu.setName("课程");
        menu.setUrl("/course");
        menu.setStatus(status);
        menu.setSort(1);
        return menuRepository.save(menu);
    }

    /**
     * The relation stores ids as strings, hence the concatenation with an empty string.
     */
    private void relate(User user, Menu menu, BaseStatusEnum status) {
        UserMenuRelation relation = new UserMenuRelation();
        relation.setUserId(user.getId() + "");
        relation.setMenuId(menu.getId() + "");
        relation.setStatus(status);
        userMenuRelationRepository.save(relation);
    }

    /**
     * Posts the user's name with the given password to /cms/user/ plus the path, so one helper
     * serves both login and shopLogin.
     */
    private ResultActions login(String path, User user, String password) throws Exception {
        return mockMvc.perform(post("/cms/user/" + path).contentType(MediaType.APPLICATION_JSON)
                .content("{\"userName\":\"" + user.getUserName() + "\",\"password\":\"" + password + "\"}"));
    }

    @Test
    void cmsAndShopUsersLogInWithTheirPassword() throws Exception {
        // One CMS super user and one SHOP non-super user, to check that each endpoint accepts its
        // own type.
        User cms = user(UserTypeEnum.CMS, CmsUserSuperEnum.SUPER);
        User shop = user(UserTypeEnum.SHOP, CmsUserSuperEnum.NO_SUPER);

        // The password must be absent from the returned user data.
        login("login", cms, "pw")
                .andExpect(jsonPath("$.data.id").value(cms.getId()))
                .andExpect(jsonPath("$.data.userName").value(cms.getUserName()))
                .andExpect(jsonPath("$.data.password").doesNotExist());
        login("shopLogin", shop, "pw").andExpect(jsonPath("$.data.userName").value(shop.getUserName()));
        // A wrong password gives code 510.
        login("login", cms, "wrong").andExpect(jsonPath("$.code").value(510));
        // A CMS user on shopLogin gets 506 even with the right password, so the shop endpoint
        // rejects users of the wrong type.
        login("shopLogin", cms, "pw").andExpect(jsonPath("$.code").value(506));
    }

    @Test
    void aSuperUserGetsEveryMenuOthersTheirGrantedNormalOnes() throws Exception {
        // Three cases are set up. The first menu is granted through a NORMAL relation. The second
        // is revoked through an ABNORMAL relation. The third is an ABNORMAL menu with a NORMAL
        // relation.
        Menu granted = menu(BaseStatusEnum.NORMAL);
        Menu revoked = menu(BaseStatusEnum.NORMAL);
        Menu off = menu(BaseStatusEnum.ABNORMAL);
        User editor = user(UserTypeEnum.CMS, CmsUserSuperEnum.NO_SUPER);
        relate(editor, granted, BaseStatusEnum.NORMAL);
        relate(editor, revoked, BaseStatusEnum.ABNORMAL);
        relate(editor, off, BaseStatusEnum.NORMAL);

        // The non-super editor sees one menu only: both the relation and the menu itself must be
        // NORMAL.
        mockMvc.perform(get("/cms/user/menu").param("userId", editor.getId() + ""))
                .andExpect(jsonPath("$.data.user.id").value(editor.getId()))
                .andExpect(jsonPath("$.data.menuList.length()").value(1))
                .andExpect(jsonPath("$.data.menuList[0].id").value(granted.getId()))
                .andExpect(jsonPath("$.data.menuList[0].name").value("课程"))
                .andExpect(jsonPath("$.data.menuList[0].url").value("/course"));
        // A super user has no relations of its own yet gets all three menus, including the revoked
        // and disabled ones.
        User admin = user(UserTypeEnum.CMS, CmsUserSuperEnum.SUPER);
        mockMvc.perform(get("/cms/user/menu").param("userId", admin.getId() + ""))
                .andExpect(jsonPath("$.data.menuList[*].id", hasItems(granted.getId(), revoked.getId(), off.getId())));
        // Without a userId the menu request must answer with code 400.
        mockMvc.perform(get("/cms/user/menu")).andExpect(jsonPath("$.code").value(400));
    }
}
