/*
 * Thin service over the template repository offering listing, lookup by id, save and update, each
 * wrapped in an ApiResult. A null template or blank id is answered with a parameter error before
 * the repository is touched.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Template;
import cn.gallatec.ott.repository.TemplateRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.TemplateService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TemplateServiceImpl implements TemplateService {

    private static final Logger log = LoggerFactory.getLogger(TemplateServiceImpl.class);

    @Autowired
    private TemplateRepository templateRepository;

    @Override
    public ApiResult getTemplate() {
        List<Template> templateList = templateRepository.getTemplate();
        return ApiResult.ok(templateList);
    }

    @Override
    public ApiResult getById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        // The id arrives as a string; a non-numeric value like "abc" makes parseLong throw, which,
        // like any repository failure, is only logged, so the call still returns success with a
        // null template.
        Template template = null;
        try {
            template = templateRepository.getTemplateById(Long.parseLong(id));
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return ApiResult.ok(template);
    }

    @Override
    public ApiResult saveTemplate(Template template) {
        if (Objects.isNull(template)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Save and update differ only in the repository method called; both return the entity the
        // repository hands back.
        Template resultTemplate = templateRepository.save(template);
        return ApiResult.ok(resultTemplate);
    }

    @Override
    public ApiResult updateTemplate(Template template) {
        if (Objects.isNull(template)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Template resultTemplate = templateRepository.update(template);
        return ApiResult.ok(resultTemplate);
    }
}
