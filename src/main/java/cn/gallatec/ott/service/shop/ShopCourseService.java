/*
 * Contract for shop courses: viewing one course with its coursewares for a given user, device type
 * and channel, bulk import from a spreadsheet stream, saving, and paged listing that takes a
 * ShopCourse as its query argument.
 */
package cn.gallatec.ott.service.shop;

import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

import java.io.InputStream;

public interface ShopCourseService {

    /**
     * 课程及其课件，播放地址加密
     */
    ApiResult getCourse(String uid, DeviceTypeEnum deviceType, String channel, Long id);

    /**
     * excel 导入课程与课件
     */
    ApiResult insertExclFile(InputStream in, String originalFilename);

    ApiResult saveCourse(ShopCourse shopCourse);

    ApiResult list(ShopCourse shopCourse, Integer pageNo, Integer pageSize);
}
