/*
 * Serves fast-study opus records under /cms/fastStudy/opus by forwarding every request to
 * FSOpusService and returning its ApiResult as is. Lists and lookups bind query parameters, while
 * creates and updates read a JSON body.
 */
package cn.gallatec.ott.cms.controller.fast.study;

import cn.gallatec.ott.entity.fast.study.FSOpus;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSOpusService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/fastStudy/opus")
public class CmsFSOpusController {

    @Autowired
    private FSOpusService fsOpusService;

    /**
     * FSOpus is built from query parameters and acts as the filter. Omitted pageNo or pageSize
     * values reach the service as null.
     */
    @GetMapping
    public ApiResult list(FSOpus fsOpus, Integer pageNo, Integer pageSize) {
        return fsOpusService.list(fsOpus, pageNo, pageSize);
    }

    /**
     * Reads id from the query string, for example /cms/fastStudy/opus/id?id=5, and passes null if
     * it is missing.
     */
    @GetMapping("/id")
    public ApiResult getById(String id) {
        return fsOpusService.getById(id);
    }

    /**
     * Both writes take a JSON FSOpus at the base path; POST goes to save and PUT goes to update.
     */
    @PostMapping
    public ApiResult save(@RequestBody FSOpus fsOpus) {
        return fsOpusService.save(fsOpus);
    }

    @PutMapping
    public ApiResult update(@RequestBody FSOpus fsOpus) {
        return fsOpusService.update(fsOpus);
    }
}
