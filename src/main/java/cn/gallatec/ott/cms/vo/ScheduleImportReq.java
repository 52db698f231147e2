/*
 * Form-bound request carrying an uploaded course-ware spreadsheet together with the schedule
 * title, schedule code and week number it is imported under.
 */
package cn.gallatec.ott.cms.vo;

import cn.gallatec.ott.enums.ScheduleCodeEnum;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 课表导入
 */
@Data
public class ScheduleImportReq {

    private String title;

    private ScheduleCodeEnum scheduleCode;

    private Integer weekSeq;

    /**
     * 课件 excel，sheet 名为“课件”
     */
    private MultipartFile file;
}
