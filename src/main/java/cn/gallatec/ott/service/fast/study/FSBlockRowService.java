package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlockRow;
import cn.gallatec.ott.result.ApiResult;

/**
 * 区块模块或者说是区块行
 */
public interface FSBlockRowService {
    /**
     * 分页查询区块信息,带条件搜索
     * @param fsBlockRow :
     * @param pageNum :
     * @param pageSize :
     * @return
     */
    ApiResult list(FSBlockRow fsBlockRow,Integer pageNum, Integer pageSize);

    /**
     * 根据主键获取详情
     * @param id :
     * @return
     */
    ApiResult getById(String id);

    /**
     * 保存详情
     * @param fsBlockRow
     * @return
     */
    ApiResult save(FSBlockRow fsBlockRow);

    /**
     * 更新小模块详情
     * @param fsBlockRow :
     * @return
     */
    ApiResult update(FSBlockRow fsBlockRow);
}
