/*
 * Exposes template lookup by code and Excel import under /shopBlock, and hands both to
 * ShopBlockService. The import handler treats the request as multipart and reads the part named
 * "file". It returns FILE_UPLOAD_ERROR if that part is empty or its stream cannot be opened.
 * Otherwise it passes the stream and the client's original filename to the service.
 */
package cn.gallatec.ott.controller.shop;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopBlockService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 商城微小店模版管理
 *
 * @ClassName ShopBlockController
 **/
@RestController
@RequestMapping("/shopBlock")
public class ShopBlockController {
    @Autowired
    private ShopBlockService shopBlockService;

    /**
     * 获取模版信息
     *
     * @param code
     * @return
     */
    @GetMapping
    public ApiResult getBlock(@RequestParam("code") String code) {
        // The code query parameter is required, so Spring rejects a request without it before the
        // service is called.
        return shopBlockService.getBlock(code);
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
        // Precondition: the client must post multipart form data, otherwise this cast throws
        // ClassCastException.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        InputStream in = null;
        MultipartFile file = multipartRequest.getFile("file");
        // A zero-byte upload stops here, so the service never receives an empty stream.
        if(file.isEmpty()){
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        try {
            in = file.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            // A stream that cannot be opened is printed and reported with the same error code as
            // an empty upload.
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        // The stream is passed on while still open, together with the filename exactly as the
        // client sent it.
        return shopBlockService.insertExclFile(in, file.getOriginalFilename());
    }
}
