/*
 * Builds sales reports for the shop back office from stored daily statistics rows. courseData and
 * resourceData read pre-aggregated ShopDailyReport rows. resourceData then joins each resource
 * row, in memory and keyed by resource id, with that day's successfully paid orders and with the
 * resource record. allCP and course list the CP records and the normal-status courses of one CP,
 * which a caller can use to pick the courseId these reports take. Every method wraps its data in
 * ApiResult.ok, and no path here returns an error.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.cms.vo.shop.ShopDailyReportReq;
import cn.gallatec.ott.cms.vo.shop.ShopResourceReportVO;
import cn.gallatec.ott.entity.shop.ShopCp;
import cn.gallatec.ott.entity.shop.ShopDailyReport;
import cn.gallatec.ott.entity.shop.ShopOrders;
import cn.gallatec.ott.entity.shop.ShopResources;
import cn.gallatec.ott.entity.shop.ShopSaleCourse;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.ShopStatisticsTypeEnum;
import cn.gallatec.ott.repository.shop.ShopCpRepository;
import cn.gallatec.ott.repository.shop.ShopDailyReportRepository;
import cn.gallatec.ott.repository.shop.ShopOrdersRepository;
import cn.gallatec.ott.repository.shop.ShopResourcesRepository;
import cn.gallatec.ott.repository.shop.ShopSaleCourseRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopDailyReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShopDailyReportServiceImpl implements ShopDailyReportService {

    @Autowired
    private ShopDailyReportRepository shopDailyReportRepository;

    @Autowired
    private ShopOrdersRepository shopOrdersRepository;

    @Autowired
    private ShopCpRepository shopCpRepository;

    @Autowired
    private ShopSaleCourseRepository shopSaleCourseRepository;

    @Autowired
    private ShopResourcesRepository shopResourcesRepository;

    @Override
    public ApiResult courseData(ShopDailyReportReq dailyReportReq) {

        // Returns the course-level rows for one course between the request's start and end dates;
        // the date filtering and any ordering are left to the repository query.
        List<ShopDailyReport> shopDailyReports = shopDailyReportRepository.findSaleCourseData(dailyReportReq.getCourseId(), dailyReportReq.getStartDate(), dailyReportReq.getEndDate());
        return ApiResult.ok(shopDailyReports);
    }

    @Override
    public ApiResult resourceData(ShopDailyReportReq dailyReportReq) {
        // 根据课程id和日期 获取资源统计
        List<ShopDailyReport> shopDailyReports = shopDailyReportRepository.findByPidAndDayAndTypeOrderByResourceIdAsc(dailyReportReq.getCourseId(), dailyReportReq.getDay(), ShopStatisticsTypeEnum.RESOURCE);
        // Collects the resource ids in report order so that both follow-up queries can fetch
        // everything with a single IN lookup instead of one query per resource.
        List<Long> resourceIds = new ArrayList<>();
        shopDailyReports.forEach(res -> {
            resourceIds.add(res.getResourceId());
        });
        // 根据资源id和日期 和支付状态 获取销售信息
        List<ShopOrders> shopOrdersList = shopOrdersRepository.findByResourcesIdInAndDayAndPayStatus(resourceIds, dailyReportReq.getDay(), PayStatusEnum.SUCCESS);
        // Groups the day's paid orders by resource id; for example, orders o1 and o2 for resource
        // 7 and o3 for resource 9 give {7: [o1, o2], 9: [o3]}.
        Map<Long, List<ShopOrders>> orderMap = new HashMap<>();
        shopOrdersList.forEach(shopOrders -> {
            List<ShopOrders> resOrder = orderMap.get(shopOrders.getResourcesId());
            if (Objects.isNull(resOrder)){
                resOrder = new ArrayList<>();
            }
            orderMap.remove(shopOrders.getResourcesId());
            resOrder.add(shopOrders);
            orderMap.put(shopOrders.getResourcesId(), resOrder);
        });
        // 根据资源id 获取资源信息
        List<ShopResources> resourcesList = shopResourcesRepository.findByIds(resourceIds);
        // Indexes the resources by id; Collectors.toMap throws IllegalStateException if two
        // returned resources share an id.
        Map<Long, ShopResources> resourcesMap = resourcesList.stream().collect(Collectors.toMap(ShopResources::getId, res -> res));

        List<ShopResourceReportVO> shopResourceReportVOS = new ArrayList<>();
        // Builds one VO per report row, keeping the ascending resource id order of the query. A
        // resource with no paid orders that day gets null orders rather than an empty list, and a
        // resource id missing from the resource table gets null resources.
        shopDailyReports.forEach(resReport -> {
            ShopResourceReportVO shopResourceReportVO = new ShopResourceReportVO();
            shopResourceReportVO.setShopDailyReport(resReport);
            shopResourceReportVO.setShopOrders(orderMap.get(resReport.getResourceId()));
            shopResourceReportVO.setShopResources(resourcesMap.get(resReport.getResourceId()));
            shopResourceReportVOS.add(shopResourceReportVO);
        });

        return ApiResult.ok(shopResourceReportVOS);
    }

    @Override
    public ApiResult allCP() {

        List<ShopCp> shopCpList = shopCpRepository.findAll();

        return ApiResult.ok(shopCpList);
    }

    @Override
    public ApiResult course(String cp) {


        // Only courses of this CP whose status is NORMAL are returned.
        List<ShopSaleCourse> shopSaleCourseList = shopSaleCourseRepository.findByCpAndStatus(cp, BaseStatusEnum.NORMAL);

        return ApiResult.ok(shopSaleCourseList);
    }
}
