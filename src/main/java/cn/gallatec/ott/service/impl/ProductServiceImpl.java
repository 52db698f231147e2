/*
 * Spring service that answers product requests by delegating to ProductRepository and wrapping
 * each outcome in an ApiResult. The list method counts the matching rows first, sizes a OnePage
 * from that count, and fetches a sorted slice of rows only when the count is nonzero. The lookup,
 * update and save methods reject null input with PARAMETER_ERROR, and update and save turn
 * repository exceptions into UNKNOWN_ERROR.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ProductRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ProductService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductServiceImpl implements ProductService {

    @Autowired
    ProductRepository productRepository;


    @Override
    public ApiResult list(Product product, Integer pageNo, Integer pageSize) {
        // The filter is wrapped in percent signs (abc becomes %abc%) before counting, so the count
        // and the page query use the same value; the caller's Product object is changed in place.
        if (StringUtils.isNotBlank(product.getChannelCode())){
            product.setChannelCode("%"+product.getChannelCode()+"%");

        }
        long count = productRepository.count(product);
        // The page is sized from the total count, and its getStart and getPageSize bound the row
        // query below.
        OnePage<Product> onePage = new OnePage<>(count, pageNo, pageSize);
        // With no matches the empty page is returned and the row query is skipped.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // The rows are ordered by the single key sort, ascending; a LinkedHashMap keeps keys in
        // insertion order, so any keys added here keep that priority.
        List<Product> productList = productRepository.find(product, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("sort", BaseOrderEnum.ASC);
                }}));

        onePage.setList(productList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getById(Long id) {
//        校验数据
        if (Objects.isNull(id)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Only a null id is rejected; whatever find returns for an unknown id is still wrapped as
        // ok.
        Product product = productRepository.find(id);
        return ApiResult.ok(product);
    }

    @Override
    public ApiResult update(Product product) {
        //        校验数据
        if (Objects.isNull(product)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Any repository exception is printed and reported as UNKNOWN_ERROR; on success the entity
        // the repository returns replaces the argument.
        try {
            product =  productRepository.update(product);
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok(product);
    }

    @Override
    public ApiResult save(Product product) {
        //        校验数据
        if (Objects.isNull(product)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Same error mapping as update: failures become UNKNOWN_ERROR, and success returns the
        // repository's entity.
        try {
            product =  productRepository.save(product);
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok(product);
    }
}
