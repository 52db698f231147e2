package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Template;
import cn.gallatec.ott.result.ApiResult;

/**
 * Template ids are Strings; getTemplate takes no filter or paging arguments.
 */
public interface TemplateService {

    /**
     * 模板获取 列表
     *
     * @return
     */
    ApiResult getTemplate();

    /**
     * getById
     *
     * @param id
     * @return
     */
    ApiResult getById(String id);

    /**
     * 保存模板数据
     *
     * @param template
     * @return
     */
    ApiResult saveTemplate(Template template);

    /**
     * 修改模板数据
     *
     * @param template
     * @return
     */
    ApiResult updateTemplate(Template template);
}
