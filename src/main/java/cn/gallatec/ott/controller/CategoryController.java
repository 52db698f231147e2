/*
 * Serves GET /category: it hands the caller's headers and a block type code to the category
 * service and returns its list of categories as given.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/category")
public class CategoryController {
    @Autowired
    CategoryService categoryService;

    /**
     * uid, deviceType and channel must be present as headers. code is an optional query parameter
     * named code; it is converted to BlockTypeEnum by constant name and is null when left out.
     */
    @GetMapping
    public ApiResult<List<Category>> getCategoryListByCode(
            @RequestHeader(name = "uid") String uid,
            @RequestHeader(name = "deviceType") DeviceTypeEnum deviceType,
            @RequestHeader(name = "channel") String channel,
            BlockTypeEnum code
    ){
        return categoryService.getCategoryByCode(uid,deviceType,channel,code);
    }
}
