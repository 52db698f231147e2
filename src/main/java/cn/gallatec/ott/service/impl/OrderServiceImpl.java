/*
 * Creates and settles orders through the remote iaas order service and mirrors them in local
 * order_info rows. It also manages continuous monthly contracts. create and the createOrder
 * overloads place the remote order and save a local UNPAID row. updateOrder is the shared
 * settlement path for payment callbacks, updateContinuousOrder and renew, and it does nothing more
 * once an order is SUCCESS. A contract is a ContinuousOrder whose opTime is its next billing day;
 * the three continuous*Order entry points run renew for one channel each with a channel-specific
 * deduction. sign and chuangweiCreate wrap these flows and return parameters signed with the
 * ChuangWei key.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.ContinuousOrder;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.enums.ProductTypeEnum;
import cn.gallatec.ott.enums.SyncStatusEnum;
import cn.gallatec.ott.repo.ChuangWeiRepo;
import cn.gallatec.ott.repo.OrderRepo;
import cn.gallatec.ott.repository.ContinuousOrderRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.ProductRepository;
import cn.gallatec.ott.repository.VoucherRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.AuthService;
import cn.gallatec.ott.service.OrderService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.DateUtil;
import cn.gallatec.ott.util.IaasRequestUtils;
import cn.gallatec.ott.vo.AuthVO;
import cn.gallatec.ott.vo.order.CoursePriceVO;
import cn.gallatec.ott.vo.order.CreateOrderReq;
import cn.gallatec.ott.vo.order.CreateOrderResp;
import cn.gallatec.ott.vo.order.MemberProductVO;
import cn.gallatec.ott.vo.order.SyncOrderVO;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * 订单：iaas 基础平台保存订单并在支付后开通权益，本地 order_info 记支付状态
 */
@Service
public class OrderServiceImpl implements OrderService {

    private static final Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    /**
     * ChuangWei app id and key: the id is sent in the signed parameter maps, and the key is used
     * only to compute their signature.
     */
    @Value("${pay.chuangwei.app.id}")
    private String chuangWeiAppId;
    @Value("${pay.chuangwei.app.key}")
    private String chuangWeiAppKey;
    /**
     * Channel codes select the CONSECUTIVE_MONTH product that renew bills. The deduct URLs receive
     * the YunOS and DangBei deduction posts.
     */
    @Value("${pay.chuangwei.channel}")
    private String chuangWeiChannel;
    @Value("${pay.yunos.channel}")
    private String yunOSChannel;
    @Value("${pay.yunos.deduct.url}")
    private String yunOSDeductUrl;
    @Value("${pay.dangbei.channel}")
    private String dangBeiChannel;
    @Value("${pay.dangbei.deduct.url}")
    private String dangBeiDeductUrl;

    @Autowired
    private OrderRepo orderRepo;
    @Autowired
    private ChuangWeiRepo chuangWeiRepo;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private ContinuousOrderRepository continuousOrderRepository;
    @Autowired
    private ProductRepository productRepository;
    @Autowired
    private VoucherRepository voucherRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private AuthService authService;
    @Autowired
    private RestTemplate restTemplate;

    /**
     * 会员产品或课程下单
     */
    @Override
    public ApiResult create(CreateOrderReq createOrderReq) {
        // uid and channel are required for both course and product orders.
        if (StringUtils.isAnyBlank(createOrderReq.getUid(), createOrderReq.getChannel())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A course id takes precedence: when it is set, any productId in the request is ignored.
        if (Objects.nonNull(createOrderReq.getCourseId())) {
            Course course = courseRepository.find(createOrderReq.getCourseId());
            // A course without a price is reported as NOT_FOUND, the same as a missing course.
            if (Objects.isNull(course) || Objects.isNull(course.getPrice())) {
                return ApiResult.error(ApiCode.NOT_FOUND);
            }
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setProductId(course.getId());
            orderInfo.setProductType(ProductTypeEnum.COURSE);
            // Course purchases are always recorded as YEAR with 365 days, using the course code as
            // the remote product id and the course price.
            orderInfo.setPayType(PayTypeEnum.YEAR);
            orderInfo.setAddDays(365);
            return createOrder(createOrderReq.getUid(), createOrderReq.getChannel(), orderInfo,
                    course.getCode(), course.getTitle(), course.getPrice());
        }
        Product product = findProduct(createOrderReq.getProductId());
        if (Objects.isNull(product)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return createOrder(createOrderReq.getUid(), createOrderReq.getChannel(), product);
    }

    /**
     * A null id, a missing product and a product whose status is not NORMAL all give null, so
     * callers cannot order disabled products.
     */
    private Product findProduct(Long productId) {
        Product product = Objects.isNull(productId) ? null : productRepository.find(productId);
        return Objects.nonNull(product) && BaseStatusEnum.NORMAL.equals(product.getStatus()) ? product : null;
    }

    private ApiResult createOrder(String uid, String channel, Product product) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setProductId(product.getId());
        orderInfo.setProductType(ProductTypeEnum.MEMBER);
        orderInfo.setPayType(product.getPayType());
        // YEAR products grant 365 days and every other pay type grants 31. A MONTH or
        // CONSECUTIVE_MONTH purchase therefore adds 31 days.
        orderInfo.setAddDays(PayTypeEnum.YEAR.equals(product.getPayType()) ? 365 : 31);
        // All member products share one remote product id,
        // BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID; the real product is told apart only by the
        // local productId. The price is converted with longValue.
        return createOrder(uid, channel, orderInfo, BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID,
                product.getName(), product.getPrice().longValue());
    }

    /**
     * iaas 下未支付订单，带上支付后要开通的权益；本地记为未支付
     */
    private ApiResult createOrder(String uid, String channel, OrderInfo orderInfo, String pid, String title, Long price) {
        // Marker "1" with the real price and days: the remote order is unpaid and carries the days
        // to grant once it is marked paid.
        Map<String, Object> param = IaasRequestUtils.authOrderParam(uid, pid, title, orderInfo.getAddDays(), price, "1");
        ApiResult apiResult = orderRepo.create(param, channel);
        // A remote failure is returned as is, and no local row is saved.
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        // The remote order id becomes the local primary key, which is why updateOrder can find the
        // local row by the order number a payment callback sends.
        String orderId = ((Map<String, Object>) apiResult.getData()).get("orderId").toString();
        orderInfo.setId(orderId);
        orderInfo.setUid(uid);
        orderInfo.setPayStatus(PayStatusEnum.UNPAID);
        // The row stays UNPAID and NOT_UPDATED until updateOrder settles it.
        orderInfo.setSyncStatus(SyncStatusEnum.NOT_UPDATED);
        orderInfoRepository.save(orderInfo);
        // Callers such as sign, chuangweiCreate and renew read the order id, title and price from
        // this response.
        return ApiResult.ok(new CreateOrderResp(orderId, title, price));
    }

    @Override
    public ApiResult memberProduct(String uid, String channelCode) {
        if (StringUtils.isAnyBlank(uid, channelCode)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        MemberProductVO memberProductVO = new MemberProductVO();
        // Lists only the channel's NORMAL products in sort order, together with the user's
        // vouchers whose endTime is later than now.
        memberProductVO.setProductList(productRepository.findByChannelCodeAndStatusOrderBySort(channelCode, BaseStatusEnum.NORMAL));
        memberProductVO.setVoucher(voucherRepository.findByUidAndEndTimeAfter(uid, new Date()));
        return ApiResult.ok(memberProductVO);
    }

    /**
     * 课程、渠道的年包会员产品、可用代金券，已购买时带权益到期时间
     */
    @Override
    public ApiResult coursePrice(String deviceCode, Long courseId, String uid) {
        if (Objects.isNull(courseId) || StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(courseId);
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        CoursePriceVO coursePriceVO = new CoursePriceVO();
        coursePriceVO.setCourse(course);
        // The device code is used as the channel code to find that channel's YEAR product.
        coursePriceVO.setProduct(productRepository.findByChannelCodeAndPayType(deviceCode, PayTypeEnum.YEAR));
        coursePriceVO.setVoucher(voucherRepository.findByUidAndEndTimeAfter(uid, new Date()));
        AuthVO auth = authService.getAuth(uid, course.getCode(), "2");
        // Only an auth of type "1" sets authTime. Its endTime must be a decimal millisecond
        // timestamp string, or parseLong throws.
        if (StringUtils.equals("1", auth.getType())) {
            coursePriceVO.setAuthTime(new Date(Long.parseLong(auth.getEndTime())));
        }
        return ApiResult.ok(coursePriceVO);
    }

    /**
     * 支付成功：iaas 订单置为已支付（开通权益），本地订单置为已支付；连续包月的订单使签约生效到下月
     */
    @Override
    public ApiResult updateOrder(String orderNo, String tradeNo) {
        // A blank order number is treated like an unknown one.
        OrderInfo orderInfo = StringUtils.isBlank(orderNo) ? null : orderInfoRepository.find(orderNo);
        if (Objects.isNull(orderInfo)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // 重复通知
        if (PayStatusEnum.SUCCESS.equals(orderInfo.getPayStatus())) {
            // The remote update is not repeated, so a duplicate callback neither grants days again
            // nor moves a contract's opTime.
            return ApiResult.ok();
        }
        // The remote order is settled first. The local row changes only after that succeeds, so
        // after a remote failure it stays UNPAID and a retried callback goes through again.
        ApiResult apiResult = orderRepo.update(orderNo, tradeNo);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        orderInfo.setPayStatus(PayStatusEnum.SUCCESS);
        orderInfo.setSyncStatus(SyncStatusEnum.UPDATED);
        orderInfoRepository.update(orderInfo);
        // If a contract references this order, it becomes active and its opTime is set to one
        // month from today. renew compares opTime with DateUtil.getDateStr(), so DAY_PATTERN and
        // that method must give the same format. addMonths clamps to month end: paid on the 31st
        // before a 30-day month gives the 30th.
        ContinuousOrder continuousOrder = continuousOrderRepository.findByOrderId(orderNo);
        if (Objects.nonNull(continuousOrder)) {
            continuousOrder.setStatus(PayStatusEnum.SUCCESS);
            continuousOrder.setOpTime(new SimpleDateFormat(DateUtil.DAY_PATTERN).format(DateUtils.addMonths(new Date(), 1)));
            continuousOrderRepository.update(continuousOrder);
        }
        log.info("订单支付成功 orderId : {} , tradeNo : {}", orderNo, tradeNo);
        return ApiResult.ok();
    }

    /**
     * 连续包月签约记录及其首期订单
     */
    @Override
    public ApiResult createContinuousOrder(CreateOrderReq createOrderReq) {
        // The product must exist, be NORMAL and be CONSECUTIVE_MONTH; uid and channel are also
        // required.
        Product product = findProduct(createOrderReq.getProductId());
        if (StringUtils.isAnyBlank(createOrderReq.getUid(), createOrderReq.getChannel())
                || Objects.isNull(product) || !PayTypeEnum.CONSECUTIVE_MONTH.equals(product.getPayType())) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // The first period is an ordinary member order of 31 days.
        ApiResult<CreateOrderResp> apiResult = createOrder(createOrderReq.getUid(), createOrderReq.getChannel(), product);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        ContinuousOrder continuousOrder = new ContinuousOrder();
        continuousOrder.setUid(createOrderReq.getUid());
        continuousOrder.setChannel(createOrderReq.getChannel());
        continuousOrder.setProductId(product.getId());
        // The contract points at its first order and stays UNPAID until that order is settled,
        // which also sets opTime.
        continuousOrder.setOrderId(apiResult.getData().getOrderId());
        // The price is copied at signing time; later deductions send this stored price, not the
        // product's current one.
        continuousOrder.setPrice(product.getPrice());
        continuousOrder.setStatus(PayStatusEnum.UNPAID);
        // The saved contract is returned; its id becomes outContractNo in sign and in the
        // deduction posts.
        return ApiResult.ok(continuousOrderRepository.save(continuousOrder));
    }

    /**
     * iaas 的订单与生效中的连续包月
     */
    @Override
    public ApiResult memberOrderHistory(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ContinuousOrder example = new ContinuousOrder();
        example.setUid(uid);
        // Only contracts with SUCCESS status, which are the active ones, are listed.
        example.setStatus(PayStatusEnum.SUCCESS);
        Map<String, Object> history = new HashMap<>();
        // Only the first 100 remote orders are fetched; older ones are not included.
        history.put("orderList", orderRepo.getUserOrderPage(uid, BaseConstant.ORDER_BIZ_CODE, 1, 100));
        history.put("continuousOrderList", continuousOrderRepository.find(example));
        return ApiResult.ok(history);
    }

    /**
     * 签约的一期扣款成功：记下该期订单与支付方签约号，按订单支付成功处理
     */
    @Override
    public ApiResult updateContinuousOrder(Long id, String orderNo, String tradeNo, String contractId) {
        ContinuousOrder continuousOrder = Objects.isNull(id) ? null : continuousOrderRepository.find(id);
        if (Objects.isNull(continuousOrder)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // When a new order number or contract id is supplied, it is written through a fresh object
        // carrying just the id and those two values, and the returned row is used from then on.
        if (Objects.nonNull(orderNo) || Objects.nonNull(contractId)) {
            ContinuousOrder change = new ContinuousOrder();
            change.setId(id);
            change.setOrderId(orderNo);
            change.setContractId(contractId);
            continuousOrder = continuousOrderRepository.update(change);
        }
        // Settlement reuses updateOrder with the contract's current order, which marks the
        // contract SUCCESS again and moves opTime a month ahead.
        return updateOrder(continuousOrder.getOrderId(), tradeNo);
    }

    /**
     * 解约：不再续费
     */
    @Override
    public ApiResult cancelContinuousOrder(Long id) {
        ContinuousOrder continuousOrder = Objects.isNull(id) ? null : continuousOrderRepository.find(id);
        if (Objects.isNull(continuousOrder)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        // Setting UNPAID takes the contract out of renew's SUCCESS selection and out of the order
        // history. Nothing is sent to the payment provider.
        continuousOrder.setStatus(PayStatusEnum.UNPAID);
        continuousOrderRepository.update(continuousOrder);
        return ApiResult.ok();
    }

    @Override
    public ApiResult giveFreeVip(String uid, String channelCode) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void continuousOrder() {
        // YunOS and DangBei deduct by posting to their own URLs; ChuangWei uses
        // chuangWeiRepo.authPay with the same contract argument.
        renew(yunOSChannel, continuousOrder -> deduct(yunOSDeductUrl, continuousOrder));
    }

    @Override
    public void continuousDangBeiOrder() {
        renew(dangBeiChannel, continuousOrder -> deduct(dangBeiDeductUrl, continuousOrder));
    }

    @Override
    public void continuousChuangWeiOrder() {
        renew(chuangWeiChannel, chuangWeiRepo::authPay);
    }

    /**
     * 渠道连续包月产品今天到期的签约：下新一期订单并扣款，扣款成功则该期订单支付成功
     */
    private void renew(String channel, Function<ContinuousOrder, ApiResult> deduct) {
        // A channel without a CONSECUTIVE_MONTH product is skipped entirely.
        Product product = productRepository.findByChannelCodeAndPayType(channel, PayTypeEnum.CONSECUTIVE_MONTH);
        if (Objects.isNull(product)) {
            return;
        }
        // Selects active contracts of this product whose opTime equals today's date string and
        // handles them one by one.
        for (ContinuousOrder continuousOrder : continuousOrderRepository.findByProductIdAndOpTimeAndStatus(
                product.getId(), DateUtil.getDateStr(), PayStatusEnum.SUCCESS)) {
            ApiResult<CreateOrderResp> order = createOrder(continuousOrder.getUid(), continuousOrder.getChannel(), product);
            // If the remote order cannot be created, this contract is skipped for this run and
            // nothing is charged.
            if (!order.getSuccess()) {
                continue;
            }
            // The new order id is set only in memory so the deduction sends it as outOrderNo; it
            // is saved by updateContinuousOrder on success.
            continuousOrder.setOrderId(order.getData().getOrderId());
            ApiResult paid = deduct.apply(continuousOrder);
            log.info("连续包月扣款 id : {} , orderId : {} , paid : {}", continuousOrder.getId(), continuousOrder.getOrderId(), paid.getSuccess());
            // On success, the data is the payer's trade number, and updateContinuousOrder stores
            // the new order id and settles it, moving opTime on. On failure, the new local order
            // stays UNPAID.
            if (paid.getSuccess()) {
                updateContinuousOrder(continuousOrder.getId(), continuousOrder.getOrderId(), (String) paid.getData(), null);
            }
        }
    }

    /**
     * 按签约扣款；成功时 data 为支付方订单号
     */
    private ApiResult deduct(String url, ContinuousOrder continuousOrder) {
        // Sends the contract id as outContractNo, the provider contract id, the new order id and
        // the stored price.
        Map<String, String> param = new HashMap<>();
        param.put("outContractNo", continuousOrder.getId().toString());
        param.put("contractId", continuousOrder.getContractId());
        param.put("outOrderNo", continuousOrder.getOrderId());
        param.put("price", continuousOrder.getPrice().toString());
        try {
            JSONObject result = restTemplate.postForObject(url, param, JSONObject.class);
            // Only the code "S0000" counts as success, and then tradeNo becomes the result data.
            // Any other code, a null body or an exception gives OPERATION_FAIL.
            if (Objects.nonNull(result) && "S0000".equals(result.getString("code"))) {
                return ApiResult.ok(result.getString("tradeNo"));
            }
        } catch (Exception e) {
            log.error("continuous deduct is error!", e);
        }
        return ApiResult.error(ApiCode.OPERATION_FAIL);
    }

    @Override
    public ApiResult iaasOrderInfo(String outTradeNo) {
        return orderRepo.findOrder(outTradeNo);
    }

    @Override
    public ApiResult updateEfunPayOrder(String orderNo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult syncOrder(SyncOrderVO syncOrderVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ApiResult createSyncTjUnicomOrder(PayTypeEnum yearCard, String token, String phone) {
        throw new UnsupportedOperationException();
    }

    /**
     * 创维签约：签约记录及其首期订单，返回签好名的签约参数
     */
    @Override
    public ApiResult sign(CreateOrderReq createOrderReq) {
        // Creates the contract and its first order through createContinuousOrder, whose errors are
        // returned unchanged.
        ApiResult<ContinuousOrder> apiResult = createContinuousOrder(createOrderReq);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        ContinuousOrder continuousOrder = apiResult.getData();
        Map<String, String> param = new HashMap<>();
        param.put("appId", chuangWeiAppId);
        param.put("outContractNo", continuousOrder.getId().toString());
        param.put("outOrderNo", continuousOrder.getOrderId());
        param.put("price", continuousOrder.getPrice().toString());
        // The signature is computed before "sign" is put into the map, so it covers only appId,
        // outContractNo, outOrderNo and price.
        param.put("sign", chuangWeiRepo.sign(param, chuangWeiAppKey));
        return ApiResult.ok(param);
    }

    /**
     * 创维单次购买：下单，返回签好名的支付参数
     */
    @Override
    public ApiResult chuangweiCreate(CreateOrderReq createOrderReq) {
        // Goes through create, so either a course or a member product can be bought; the title and
        // price come from that response.
        ApiResult<CreateOrderResp> apiResult = create(createOrderReq);
        if (!apiResult.getSuccess()) {
            return apiResult;
        }
        CreateOrderResp orderResp = apiResult.getData();
        Map<String, String> param = new HashMap<>();
        param.put("appId", chuangWeiAppId);
        param.put("outOrderNo", orderResp.getOrderId());
        param.put("price", orderResp.getPrice().toString());
        param.put("title", orderResp.getTitle());
        // As in sign, the signature covers only the four entries put before it.
        param.put("sign", chuangWeiRepo.sign(param, chuangWeiAppKey));
        return ApiResult.ok(param);
    }
}
