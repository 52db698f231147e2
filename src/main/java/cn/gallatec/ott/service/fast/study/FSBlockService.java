package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlock;
import cn.gallatec.ott.result.ApiResult;

/**
 * 主页模块
 */
public interface FSBlockService {
    /**
     * 获取腾信哪些区块需要读取
     * @return
     */
    ApiResult index();

    /**
     * 根据区块i的d获取区块详情
     * @param code
     * @return
     */
    ApiResult getBlock(String code);

    /**
     * 主页列表查询
     * @param fsBlock :
     * @param pageNum :
     * @param pageSize :
     * @return
     */
    ApiResult list(FSBlock fsBlock,Integer pageNum, Integer pageSize);

    /**
     * 根据讯飞模块id获取模块详情，包括其下的课程列表
     * @param id :
     * @return
     */
    ApiResult getById(String id);

    /**
     * 保存模块信息
     * @param fsBlock :
     * @return
     */
    ApiResult save(FSBlock fsBlock);

    /**
     * 更新模块信息
     * @param fsBlock :
     * @return
     */
    ApiResult update(FSBlock fsBlock);
}
