/*
 * Loads the menus whose ids are in the given list and that have the given status, sorted ascending
 * by sort.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Menu;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface MenuRepository extends BasicRepository<Menu> {
    List<Menu> getByIdInAndStatusOrderBySort(List<Long> ids,@Param("status") BaseStatusEnum status);
}
