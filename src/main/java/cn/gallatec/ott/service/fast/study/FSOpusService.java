package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSOpus;
import cn.gallatec.ott.result.ApiResult;

/**
 * 微作课管理
 */
public interface FSOpusService {
    /**
    *  微作课首页推荐
    * */
    ApiResult recommend(String uid,Integer pageNum, Integer pageSize);

    /**
     * 微作课详情
     * @param uid :
     * @param opusId :
     * @return
     */
    ApiResult info(String uid,Long opusId);

    /**
     * 微作课点赞
     * @param uid :
     * @param opusId :
     * @return
     */
    ApiResult like(String uid,Long opusId);

    /**
     * 作品列表查询
     * @param fsOpus :
     * @param pageNum :
     * @param pageSize :
     * @return
     */
    ApiResult list(FSOpus fsOpus, Integer pageNum, Integer pageSize);

    /**
     * 作品详情
     * @param id :
     * @return
     */
    ApiResult getById(String id);


    /**
     * 保存作品
     * @param fsOpus :
     * @return
     */
    ApiResult save(FSOpus fsOpus);


    /**
     * 作品更新
     * @param fsOpus :
     * @return
     */
    ApiResult update(FSOpus fsOpus);
}
