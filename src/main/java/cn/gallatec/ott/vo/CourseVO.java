/*
 * Response bundle for one course: module and course type, the course with its wares, description
 * images, keywords and the caller's rights. Lombok @Data generates accessors.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CourseVO implements Serializable {

    private ModuleTypeEnum moduleType;

    private CourseTypeEnum courseType;

    private Course course;

    private List<CourseWare> courseWares;

    /**
     * 描述图
     */
    private List<String> description;

    private List<String> keyWords;

    /**
     * 用户权限
     */
    private AuthVO auth;
}
