/*
 * Bundles a course with its product, voucher and authTime date into one serializable object;
 * Lombok @Data generates the accessors, equals and toString.
 */
package cn.gallatec.ott.vo.order;

import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.entity.Voucher;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 查询课程是否有售卖
 */
@Data
public class CoursePriceVO implements Serializable{
    private Course course;
    private Product product;
    private Voucher voucher;
    private Date authTime;
}
