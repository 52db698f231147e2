package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

import java.util.List;

/**
 * getCategoryByCode is overloaded. The four-argument form returns a typed List<Category> result
 * for a user, device type and channel. The one-argument form returns an untyped result selected
 * only by block type. Category ids are Strings, and relations are looked up by categoryId.
 */
public interface CategoryService {

    /**
     * 首页列表获取
     *
     * @param channel
     * @param deviceType 应用类型
     * @param uid        用户id
     * @return
     */
    ApiResult<List<Category>> getCategoryByCode(String uid, DeviceTypeEnum deviceType, String channel, BlockTypeEnum blockType);


    /**
     * 分类导航
     *
     * @param blockType
     * @return
     */
    ApiResult getCategoryByCode(BlockTypeEnum blockType);

    /**
     * getCategoryById
     *
     * @param id
     * @return
     */
    ApiResult getCategoryById(String id);

    /**
     * 保存分类数据
     *
     * @param category
     * @return
     */
    ApiResult saveCategory(Category category);

    /**
     * 修改分类数据
     *
     * @param category
     * @return
     */
    ApiResult updateCategory(Category category);

    /**
     * getCategoryRelation
     *
     * @param categoryId
     * @return
     */
    ApiResult getCategoryRelation(String categoryId);

    /**
     * getCategoryRelationById
     *
     * @param id
     * @return
     */
    ApiResult getCategoryRelationById(String id);


    /**
     * 保存 分类关系 数据
     *
     * @param categoryRelation
     * @return
     */
    ApiResult saveCategoryRelation(CategoryRelation categoryRelation);


    /**
     * 修改 分类关系 数据
     *
     * @param categoryRelation
     * @return
     */
    ApiResult updateCategoryRelation(CategoryRelation categoryRelation);

}
