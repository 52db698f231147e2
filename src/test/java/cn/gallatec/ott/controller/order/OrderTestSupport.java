/*
 * Base class for the order and payment controller tests. It boots the full Spring context with
 * MockMvc and gives each test instance its own member uid and channel. It saves products and one
 * paid courseware, and its helpers place orders and check the result. A subclass creates an order
 * through order() or prePay(), sends the payment notice it wants to test, and then calls
 * assertPaid(). That call checks the order status at three points: the order endpoint, the local
 * OrderInfo row, and whether the member may play the paid courseware from ware().
 */
package cn.gallatec.ott.controller.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.enums.PayTypeEnum;
import cn.gallatec.ott.repository.ContinuousOrderRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.ProductRepository;
import cn.gallatec.ott.util.MD5;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Properties;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * 订单测试的公共部分：会员、产品、一个收费课件，下单与支付结果的检查
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class OrderTestSupport {

    @Autowired
    protected MockMvc mockMvc;
    @Autowired
    protected Environment env;
    @Autowired
    protected ProductRepository productRepository;
    @Autowired
    protected OrderInfoRepository orderInfoRepository;
    @Autowired
    protected ContinuousOrderRepository continuousOrderRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;

    /**
     * Both values end with System.nanoTime(), so rows left by other tests or earlier runs in the
     * same database never match. uid goes out as the "uid" header on every postJson() call, and
     * channel is written into request bodies and onto products.
     */
    protected final String uid = "m" + System.nanoTime();
    protected final String channel = "o" + System.nanoTime();
    /**
     * Null until ware() first runs. After that it holds the saved courseware, so every
     * assertPaid() call in one test checks the same video.
     */
    private CourseWare ware;

    /**
     * 测试方持有的支付方私钥
     */
    protected static String privateKey(String name) throws Exception {
        // loadAllProperties merges every classpath resource with this name. getProperty returns
        // null when the key is missing, and the signing call that receives it fails then.
        Properties keys = PropertiesLoaderUtils.loadAllProperties("pay-keys.properties");
        return keys.getProperty(name);
    }

    /**
     * Saves a NORMAL product for the given channel and pay type with price 1990, which the Alipay
     * test expects back as total_amount "19.90". It returns the saved entity, so getId() is filled
     * in for building request bodies.
     */
    protected Product product(String channel, PayTypeEnum payType) {
        Product product = new Product();
        product.setName("p" + System.nanoTime());
        product.setChannelCode(channel);
        product.setPayType(payType);
        product.setPrice(1990);
        product.setSort(1);
        product.setStatus(BaseStatusEnum.NORMAL);
        return productRepository.save(product);
    }

    protected ResultActions postJson(String url, Object body) throws Exception {
        // A String body is sent unchanged so tests can write exact JSON by hand. Any other object
        // is serialised with fastjson.
        return mockMvc.perform(post(url).header("uid", uid).contentType(MediaType.APPLICATION_JSON)
                .content(body instanceof String ? (String) body : JSON.toJSONString(body)));
    }

    protected static JSONObject json(ResultActions actions) throws Exception {
        // Parses the raw response body as one JSON object, so it suits only endpoints that answer
        // JSON.
        return JSON.parseObject(actions.andReturn().getResponse().getContentAsString());
    }

    /**
     * 会员年包的新订单号
     */
    protected String order() throws Exception {
        // Creates a fresh YEAR product for this test's channel and posts it to /order, then reads
        // data.orderId without checking code or success.
        Product product = product(channel, PayTypeEnum.YEAR);
        return json(postJson("/order", "{\"channel\":\"" + channel + "\",\"productId\":" + product.getId() + "}"))
                .getJSONObject("data").getString("orderId");
    }

    /**
     * 订单在 iaas 与本地是否已支付，会员能否播放收费课件
     */
    protected void assertPaid(String orderId, boolean paid) throws Exception {
        // The order endpoint must report status "2" once paid and "1" while unpaid, and the local
        // row must hold SUCCESS or UNPAID to match.
        mockMvc.perform(get("/order/" + orderId)).andExpect(jsonPath("$.data.status").value(paid ? "2" : "1"));
        assertEquals(paid ? PayStatusEnum.SUCCESS : PayStatusEnum.UNPAID, orderInfoRepository.find(orderId).getPayStatus());
        // The courseware is UNFREE, so videoneedpost is "0" only when this uid on this channel has
        // paid and "1" otherwise. This request reuses the test's uid and channel headers.
        mockMvc.perform(get("/course/video/" + ware().getId()).header("uid", uid).header("deviceType", "TV").header("channel", channel))
                .andExpect(jsonPath("$.data.videoneedpost").value(paid ? "0" : "1"));
    }

    /**
     * 微信统一下单后给 app 的支付参数：预支付号，按微信支付规则签名
     */
    protected JSONObject prePay(String url, String body, String appIdKey) throws Exception {
        // Posts the order body and keeps the "data" object. Its appid must equal the configured
        // app id for this endpoint, and its prepayid must start with "wx".
        JSONObject data = json(postJson(url, body)).getJSONObject("data");
        assertEquals(env.getProperty(appIdKey), data.getString("appid"));
        assertTrue(data.getString("prepayid").startsWith("wx"));
        StringBuilder text = new StringBuilder();
        // Rebuilds the signed text: keys in sorted order via TreeMap, sign and orderId skipped,
        // each pair written as k=v&. For example {appid:a, noncestr:n, orderId:o, sign:s} gives
        // "appid=a&noncestr=n&".
        new TreeMap<>(data).forEach((k, v) -> text.append("sign|orderId".contains(k) ? "" : k + "=" + v + "&"));
        // Appends key=<sign key> to that text, takes the MD5 and upper-cases it. The result must
        // equal the returned sign.
        assertEquals(MD5.MD5Encode(text + "key=" + env.getProperty("pay.wxpay.sign.key")).toUpperCase(), data.getString("sign"));
        return data;
    }

    /**
     * 下单失败时给出订单服务的错误；微信统一下单没有预支付号时给出错误
     */
    protected void assertPrePayFails(String url) throws Exception {
        // productId 0 names no product, and the endpoint must answer code 404.
        postJson(url, "{\"channel\":\"" + channel + "\",\"productId\":0}").andExpect(jsonPath("$.code").value(404));
        Product product = product(channel, PayTypeEnum.YEAR);
        // The product is saved again with an empty name, and ordering it must then answer success
        // false.
        product.setName("");
        productRepository.save(product);
        postJson(url, "{\"channel\":\"" + channel + "\",\"productId\":" + product.getId() + "}")
                .andExpect(jsonPath("$.success").value(false));
    }

    protected CourseWare ware() {
        // Created lazily, once per test instance: a NORMAL course priced 990 with
        // DISCONTINUOUS_PLAY, plus one NORMAL UNFREE courseware pointing at a local play URL.
        if (ware == null) {
            Course course = new Course();
            course.setCode("c" + System.nanoTime());
            course.setTitle("课程");
            course.setPrice(990L);
            course.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);
            course.setStatus(BaseStatusEnum.NORMAL);
            course = courseRepository.save(course);
            ware = new CourseWare();
            ware.setCourseId(course.getId());
            ware.setPlayUrl("http://127.0.0.1/paid.mp4");
            ware.setFree(FreeEnum.UNFREE);
            ware.setStatus(BaseStatusEnum.NORMAL);
            ware = courseWareRepository.save(ware);
        }
        return ware;
    }
}
