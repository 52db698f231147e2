package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.result.ApiResult;

/**
 * Expert service: user-facing queries keyed by uid, plus paged search, lookup, save and update by
 * id.
 */
public interface FSExpertService {

    /**
     * Returns every expert without paging, unlike list; uid identifies the requesting user.
     */
    ApiResult all(String uid);


    /**
     * 微作课达人详情
     * @param uid
     * @param expertId
     * @return
     */
    ApiResult info (String uid,Long expertId);

    /**
     * 微作达人订阅
     * @param uid
     * @param expertId
     * @return
     */
    ApiResult subscribe (String uid,Long expertId);


    /**
     * 分页查询微作课达人列表
     * @param fsExpert :
     * @param pageNum :
     * @param pageSize :
     * @return
     */
    ApiResult list(FSExpert fsExpert, Integer pageNum, Integer pageSize);


    /**
     * 根据主键Id获取微作课达人信息
     * @param id :
     * @return
     */
    ApiResult getById(String id);


    /**
     * 保存微作课达人信息
     * @param fsExpert :
     * @return
     */
    ApiResult save(FSExpert fsExpert);

    /**
     * 更新
     * @param fsExpert :
     * @return
     */
    ApiResult update(FSExpert fsExpert);

}
