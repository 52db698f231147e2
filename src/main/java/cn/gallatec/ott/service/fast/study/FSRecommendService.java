package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSRecommend;
import cn.gallatec.ott.result.ApiResult;

/**
 * Operation recommendations: paged search, lookup by primary key passed as a string, save and
 * update.
 */
public interface FSRecommendService {
    /**
     * 分页查询运营推荐
     * @param fsRecommend
     * @param pageNum
     * @param pageSize
     * @return
     */
    ApiResult list(FSRecommend fsRecommend, Integer pageNum, Integer pageSize);

    /**
     * 根据主键获取详情
     * @param id
     * @return
     */
    ApiResult getById(String id);

    /**
     * 保存
     * @param fsRecommend
     * @return
     */
    ApiResult save(FSRecommend fsRecommend);

    /**
     * 更新
     * @param fsRecommend
     * @return
     */
    ApiResult update(FSRecommend fsRecommend);
}
