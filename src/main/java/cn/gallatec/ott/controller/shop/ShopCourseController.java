/*
 * Serves course details and Excel import under /shopCourse, and hands both to ShopCourseService.
 * The detail endpoint reads uid, deviceType and channel from request headers and the id from the
 * path, and passes all four through unchanged. The import endpoint works like the block import. It
 * rejects empty or unreadable uploads with FILE_UPLOAD_ERROR before the service sees the stream
 * and filename.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopCourseService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 商城课程相关api
 **/
@RestController
@RequestMapping("/shopCourse")
public class ShopCourseController {
    @Autowired
    private ShopCourseService shopCourseService;

    /**
     * 获取课程信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ApiResult getCourse(@RequestHeader("uid") String uid,@RequestHeader(name = "deviceType") DeviceTypeEnum deviceType,
                               @RequestHeader(name = "channel") String channel, @PathVariable(name = "id") Long id) {
        // All three headers are required, and deviceType must convert to a DeviceTypeEnum
        // constant, so a missing header or an unknown device value fails binding before this call.
        return shopCourseService.getCourse(uid,deviceType,channel,id);
    }

    /**
     * excel导入
     *
     * @param request
     * @param response
     * @return
     */
    @PostMapping(value = "/insertExclFile")
    public ApiResult insertExclFile(HttpServletRequest request, HttpServletResponse response) {
        // The request must be multipart, and the spreadsheet is expected in the form part named
        // "file".
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        InputStream in = null;
        MultipartFile file = multipartRequest.getFile("file");
        // A zero-byte upload is rejected here with FILE_UPLOAD_ERROR.
        if (file.isEmpty()) {
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        try {
            in = file.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable stream maps to the same error as an empty file, so the client gets one
            // code for both cases.
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        // The open stream and the client-supplied filename go to the service for parsing.
        return shopCourseService.insertExclFile(in, file.getOriginalFilename());
    }
}
