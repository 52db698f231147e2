/*
 * Offers template endpoints to list templates, fetch one by id, save and update. Each forwards to
 * TemplateService and returns its ApiResult.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Template;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.TemplateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/tempate")
public class CmsTemplateController {
    @Autowired
    private TemplateService templateService;

    @GetMapping
    public ApiResult getTemplate() {
        return templateService.getTemplate();
    }

    /**
     * This mapping names no HTTP method, so any method, GET, POST or another, reaches it. id is
     * read from a request parameter and is null if missing.
     */
    @RequestMapping("/getById")
    public ApiResult getById(String id){
        return templateService.getById(id);
    }

    /**
     * Save uses POST and update uses PUT, and each reads a JSON Template body.
     */
    @PostMapping("/saveTemplate")
    public ApiResult saveTemplate(@RequestBody Template template) {
        return templateService.saveTemplate(template);
    }

    @PutMapping("/updateTemplate")
    public ApiResult updateTemplate(@RequestBody Template template) {
        return templateService.updateTemplate(template);
    }
}
