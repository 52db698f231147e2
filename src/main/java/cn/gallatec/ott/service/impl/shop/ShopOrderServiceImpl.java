/*
 * Creates and tracks shop orders for products (found by channel code) and for sale courses, and
 * serves paged order queries. Both create paths check the id and a non-blank mobile number, load
 * the item, copy its channel, id, price and title into a new order dated today, and save it. A
 * zero price makes the order paid at once. Otherwise the order stays UNPAID until updateOrder
 * records the third-party transaction id and marks it SUCCESS. Course orders reuse productId and
 * channelCode to hold the course id and its CP.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.entity.shop.ShopProduct;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.shop.ShopOrdersRepository;
import cn.gallatec.ott.repository.shop.ShopProductRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopOrderService;
import cn.gallatec.ott.util.DateUtil;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopOrderServiceImpl implements ShopOrderService {

    private static final Logger   log = LoggerFactory.getLogger(ShopOrderServiceImpl.class);

    @Autowired
    private ShopOrdersRepository shopOrdersRepository;

    @Autowired
    private ShopProductRepository shopProductRepository;

    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;

    @Override
    public ApiResult shopProduct(String code) {
        // 根据渠道码查询商品
        ShopProduct shopProduct = shopProductRepository.findByChannelCode(code);
        return ApiResult.ok(shopProduct);
    }

    @Override
    public ApiResult<ShopOrders> createOrder(Long productId, String mobileNo,Long resourcesId) {
        // A null productId or a blank or null mobile number gives PARAMETER_ERROR before any
        // lookup is made.
        if(!Objects.isNull(productId) && !StringUtils.isBlank(mobileNo)){
            ShopProduct shopProduct = shopProductRepository.find(productId);
            if(Objects.isNull(shopProduct)){
                return ApiResult.error(ApiCode.NOT_RESOURSE);
            }
            ShopOrders shopOrders = createProductOrder(shopProduct, mobileNo, resourcesId);
            // A null result from save is reported as OPERATION_FAIL.
            if(Objects.isNull(shopOrders)){
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }
            return ApiResult.ok(shopOrders);
        }else{
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
    }

    @Override
    public ApiResult updateOrder(String orderId, String transactionId) {
        // 更新ShopOrder订单支付状态
        ShopOrders shopOrders = shopOrdersRepository.find(NumberUtils.createLong(orderId));
        if(Objects.isNull(shopOrders)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        // The order is set to SUCCESS whatever its current pay status is, so a repeated call
        // overwrites the stored transaction id with the latest one.
        shopOrders.setThirdPartyTradeNo(transactionId);
        shopOrders.setPayStatus(PayStatusEnum.SUCCESS);
        shopOrdersRepository.update(shopOrders);
        return ApiResult.ok();
    }

    @Override
    public ApiResult findOrder(Long orderId) {
        ShopOrders shopOrders = shopOrdersRepository.find(orderId);
        return ApiResult.ok(shopOrders);
    }

    private ShopOrders createProductOrder(ShopProduct shopProduct, String mobileNo, Long resourcesId) {

        ShopOrders shopOrders = new ShopOrders();
        shopOrders.setMobileNo(mobileNo);
        shopOrders.setChannelCode(shopProduct.getChannelCode());
        shopOrders.setProductId(shopProduct.getId());
        shopOrders.setPrice(shopProduct.getPrice());
        shopOrders.setTitle(shopProduct.getTitle());
        shopOrders.setDay(DateUtil.getDateStr());
        shopOrders.setPayStatus(PayStatusEnum.UNPAID);
        shopOrders.setResourcesId(resourcesId);
        // intValue truncates, so a price of 0 or any fraction under 1, such as 0.5, counts as free
        // and the order is saved already paid.
        if(Objects.equals(shopProduct.getPrice().intValue(), 0)){
            shopOrders.setPayStatus(PayStatusEnum.SUCCESS);
        }
        return shopOrdersRepository.save(shopOrders);
    }

    @Override
    public ApiResult findOrderInfo(ShopOrders shopOrders, Integer pageNo, Integer pageSize) {
        if(Objects.isNull(shopOrders)){
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The passed order acts as a filter example; count and find use the same example so that
        // the page total matches its rows.
        long count = shopOrdersRepository.count(shopOrders);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        // With no matching rows, the empty page is returned without running the list query.
        if(count == 0L){
            return ApiResult.ok(onePage);
        }

        // The offset and page size come from OnePage, built from the count, pageNo and pageSize
        // above.
        List<ShopOrders> shopOrdersList = shopOrdersRepository.find(shopOrders, Long.valueOf(onePage.getStart()), onePage.getPageSize());

        onePage.setList(shopOrdersList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<ShopOrders> createCourseOrder(Long courseId, String mobileNo, Long resourcesId) {
        if(!Objects.isNull(courseId) && !StringUtils.isBlank(mobileNo)){
            ShopSaleCourse shopSaleCourse = shopSaleCourseRepository.find(courseId);
            if(Objects.isNull(shopSaleCourse)){
                return ApiResult.error(ApiCode.NOT_RESOURSE);
            }
            ShopOrders shopOrders = createOrderInfo(shopSaleCourse, mobileNo, resourcesId);
            if(Objects.isNull(shopOrders)){
                return ApiResult.error(ApiCode.OPERATION_FAIL);
            }
            return ApiResult.ok(shopOrders);
        }else{
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

    }

    private ShopOrders createOrderInfo(ShopSaleCourse shopSaleCourse, String mobileNo, Long resourcesId) {

        ShopOrders shopOrders = new ShopOrders();
        shopOrders.setMobileNo(mobileNo);
        // Course orders store the course's CP in channelCode and the course id in productId, so
        // these fields do not always refer to a ShopProduct.
        shopOrders.setChannelCode(shopSaleCourse.getCp());
        shopOrders.setProductId(shopSaleCourse.getId());
        shopOrders.setPrice(shopSaleCourse.getPrice());
        shopOrders.setTitle(shopSaleCourse.getTitle());
        shopOrders.setDay(DateUtil.getDateStr());
        shopOrders.setPayStatus(PayStatusEnum.UNPAID);
        shopOrders.setResourcesId(resourcesId);
        // The same free-order rule as in createProductOrder applies: a price whose intValue is 0
        // is stored as SUCCESS.
        if(Objects.equals(shopSaleCourse.getPrice().intValue(), 0)){
            shopOrders.setPayStatus(PayStatusEnum.SUCCESS);
        }
        return shopOrdersRepository.save(shopOrders);
    }
}
