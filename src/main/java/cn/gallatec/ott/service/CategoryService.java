package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

import java.util.List;

public interface CategoryService {

    /**
     * 首页列表获取
     *
     * @param appId
     * @param deviceType 应用类型
     * @param uid        用户id
     * @return
     */
    ApiResult<List<Category>> getCategoryByCode(String appId, DeviceTypeEnum deviceType, String uid, BlockTypeEnum blockType);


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
     * @param appId
     * @return
     */
    ApiResult getCategoryById(String appId);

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
     * @param appId
     * @return
     */
    ApiResult getCategoryRelation(String appId);

    /**
     * getCategoryRelationById
     *
     * @param appId
     * @return
     */
    ApiResult getCategoryRelationById(String appId);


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
