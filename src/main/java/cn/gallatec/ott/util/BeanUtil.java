package cn.gallatec.ott.util;

import org.springframework.beans.BeanUtils;

/**
 * 对象属性复制
 */
public class BeanUtil {

    /**
     * 把 from 中同名同类型的属性复制到 to
     */
    public static void copy(Object from, Object to) {
        BeanUtils.copyProperties(from, to);
    }
}
