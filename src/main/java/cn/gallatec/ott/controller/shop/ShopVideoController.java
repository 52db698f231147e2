package cn.gallatec.ott.controller.shop;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 处理视频播控逻辑
 **/
@RestController
@RequestMapping("/shop/video")
public interface ShopVideoController {
}
