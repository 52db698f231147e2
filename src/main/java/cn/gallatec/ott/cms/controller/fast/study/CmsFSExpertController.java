/*
 * Maps fast-study expert records to HTTP under /cms/fastStudy/expert. Each handler forwards its
 * Spring-bound input to FSExpertService and returns that service's ApiResult unchanged. This class
 * adds no checks of its own.
 */
package cn.gallatec.ott.cms.controller.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSExpertService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/fastStudy/expert")
public class CmsFSExpertController {

    @Autowired
    private FSExpertService fsExpertService;

    /**
     * Any FSExpert field present in the query string becomes part of the filter. pageNo and
     * pageSize stay null when they are not sent.
     */
    @GetMapping
    public ApiResult list(FSExpert fsExpert, Integer pageNo, Integer pageSize) {
        return fsExpertService.list(fsExpert, pageNo, pageSize);
    }

    /**
     * The path segment is the literal /id, and the value comes from the id query parameter, for
     * example /cms/fastStudy/expert/id?id=7.
     */
    @GetMapping("/id")
    public ApiResult getById(String id) {
        return fsExpertService.getById(id);
    }

    /**
     * POST and PUT share the base path and both take a JSON FSExpert; the verb alone picks save or
     * update.
     */
    @PostMapping
    public ApiResult save(@RequestBody FSExpert fsExpert) {
        return fsExpertService.save(fsExpert);
    }

    @PutMapping
    public ApiResult update(@RequestBody FSExpert fsExpert) {
        return fsExpertService.update(fsExpert);
    }
}
