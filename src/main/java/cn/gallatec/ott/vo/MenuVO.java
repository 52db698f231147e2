/*
 * Serializable Lombok bean pairing one back-office User with the list of Menu entries returned
 * alongside it.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Menu;
import cn.gallatec.ott.entity.User;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 后台用户及其菜单
 */
@Data
public class MenuVO implements Serializable {

    private User user;

    private List<Menu> menuList;
}
