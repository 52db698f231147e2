/*
 * Serves /cms/category endpoints that read, create and update categories and the category
 * relations attached to them. Every handler delegates straight to CategoryService and returns its
 * ApiResult, so the controller adds only request binding.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.CategoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/category")
public class CmsCategoryController {

    @Autowired
    private CategoryService categoryService;


    /**
     * Spring converts the blockType query parameter to BlockTypeEnum by matching the constant
     * name. An unknown name fails binding before the service is reached, and an absent parameter
     * arrives as null.
     */
    @GetMapping
    public ApiResult getCategory(BlockTypeEnum blockType){
        return categoryService.getCategoryByCode(blockType);
    }

    @GetMapping("/{id}")
    public ApiResult getById(@PathVariable(name = "id") String id){
        return categoryService.getCategoryById(id);
    }

    @PostMapping("/saveCategory")
    public ApiResult saveCategory(@RequestBody Category category){
        return categoryService.saveCategory(category);
    }

    @PutMapping("/updateCategory")
    public ApiResult updateCategory(@RequestBody Category category){
        return categoryService.updateCategory(category);
    }

    /**
     * Looks up relations by the owning category id. The getById route below instead fetches a
     * single relation by its own id, and the two paths differ only by the getById segment.
     */
    @GetMapping("/categoryRelation/{categoryId}")
    public ApiResult getCategoryRelation(@PathVariable(name = "categoryId") String categoryId){
        return categoryService.getCategoryRelation(categoryId);
    }

    @GetMapping("/categoryRelation/getById/{id}")
    public ApiResult getCategoryRelationById(@PathVariable(name = "id") String id){
        return categoryService.getCategoryRelationById(id);
    }

    /**
     * Create and update both take the relation as a JSON body, and the update handler uses PUT on
     * its own path instead of sharing the save path.
     */
    @PostMapping("/saveCategoryRelation")
    public ApiResult saveCategoryRelation(@RequestBody CategoryRelation categoryRelation){
        return categoryService.saveCategoryRelation(categoryRelation);
    }

    @PutMapping("/updateCategoryRelation")
    public ApiResult updateCategoryRelation(@RequestBody CategoryRelation categoryRelation){
        return categoryService.updateCategoryRelation(categoryRelation);
    }
}
