/*
 * Accepts an uploaded spreadsheet at POST /excel/insertExclFile and hands its content and original
 * file name to the service that parses and stores it.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ExcService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * excel批量上传解析
 */
@RestController
@RequestMapping(value = "/excel")
public class ExcelController {


    @Autowired
    private ExcService excService;

    @PostMapping("/insertExclFile")
    public ApiResult insertExclFile(HttpServletRequest request, HttpServletResponse response){
        // The cast assumes a multipart request; a request without a multipart body fails here with
        // a ClassCastException before any check runs.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
        InputStream in = null;
        MultipartFile file = multipartRequest.getFile("file");
        // The part must be named file; a missing part or a zero-length upload returns
        // FILE_UPLOAD_ERROR without calling the service.
        if(file == null || file.isEmpty()){
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        try {
            in = file.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return ApiResult.error(ApiCode.FILE_UPLOAD_ERROR);
        }
        // Whatever the service returns for the stream and file name is passed back unchanged.
        return excService.insertExclFile(in,file.getOriginalFilename());
    }
}
