/*
 * Offers /cms/product endpoints to list products page by page, create one and update one. Each
 * passes its input to ProductService and returns its ApiResult.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ProductService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/product")
public class CmsProductController {

    @Autowired
    private ProductService productService;

    /**
     * Product fields bind from query parameters as a filter, and pageNo and pageSize are null when
     * left out.
     */
    @GetMapping
    public ApiResult list(Product product,Integer pageNo,Integer pageSize) {
        return productService.list(product,pageNo,pageSize);
    }

    /**
     * POST creates and PUT updates on the same path, and both read a JSON Product body.
     */
    @PostMapping
    public ApiResult save(@RequestBody Product product){
        return productService.save(product);
    }

    @PutMapping
    public ApiResult update(@RequestBody Product product){
        return productService.update(product);
    }
}
