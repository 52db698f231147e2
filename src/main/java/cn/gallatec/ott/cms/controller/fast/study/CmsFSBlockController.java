/*
 * Exposes fast-study block records over HTTP under /cms/fastStudy/block. Each handler binds its
 * input through Spring, passes it straight to FSBlockService and returns that service's ApiResult
 * unchanged. Reads take query parameters and writes take a JSON body.
 */
package cn.gallatec.ott.cms.controller.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlock;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSBlockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/fastStudy/block")
public class CmsFSBlockController {

    @Autowired
    private FSBlockService fsBlockService;

    /**
     * Query parameters fill matching FSBlock fields as a filter. pageNo and pageSize are Integer,
     * so they arrive as null when omitted.
     */
    @GetMapping
    public ApiResult list(FSBlock fsBlock, Integer pageNo, Integer pageSize) {
        return fsBlockService.list(fsBlock, pageNo, pageSize);
    }

    /**
     * The id comes from the query string, not the path, so a call looks like GET
     * /cms/fastStudy/block/id?id=42. It is null when absent.
     */
    @GetMapping("/id")
    public ApiResult getById(String id) {
        return fsBlockService.getById(id);
    }

    /**
     * Save and update both read a JSON FSBlock; only the HTTP method, POST or PUT, decides which
     * service call runs.
     */
    @PostMapping
    public ApiResult save(@RequestBody FSBlock fsBlock) {
        return fsBlockService.save(fsBlock);
    }

    @PutMapping
    public ApiResult update(@RequestBody FSBlock fsBlock) {
        return fsBlockService.update(fsBlock);
    }
}
