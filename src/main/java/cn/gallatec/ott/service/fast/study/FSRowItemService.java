package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSRowItem;
import cn.gallatec.ott.result.ApiResult;

public interface FSRowItemService {
    /**
     * Paged search filtered by the fields set on fsRowItem; pageNum and pageSize pick the page.
     */
    ApiResult list(FSRowItem fsRowItem, Integer pageNum, Integer pageSize);

    /**
     * 根据主键Id获取微作课区块推荐信息
     * @param id
     * @return
     */
    ApiResult getById(String id);

    /**
     * 保存微作课区块推荐信息
     * @param fsRowItem
     * @return
     */
    ApiResult save(FSRowItem fsRowItem);

    /**
     * 更新
     * @param fsRowItem
     * @return
     */
    ApiResult update(FSRowItem fsRowItem);
}
