/*
 * Turns a property-to-direction map into a Spring Data Sort.
 */
package cn.gallatec.ott.helper;

import cn.gallatec.ott.enums.BaseOrderEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Sort;

public class SortHelper {

    /**
     * 按插入顺序把 字段-方向 转为排序
     */
    public static Sort sortMap2Sort(Map<String, BaseOrderEnum> sortMap) {
        List<Sort.Order> orders = new ArrayList<>();
        // Only DESC sorts descending; ASC, null or anything else sorts ascending, and precedence
        // follows the map's iteration order, so pass a LinkedHashMap.
        sortMap.forEach((property, order) -> orders.add(BaseOrderEnum.DESC == order
                ? Sort.Order.desc(property) : Sort.Order.asc(property)));
        return Sort.by(orders);
    }
}
