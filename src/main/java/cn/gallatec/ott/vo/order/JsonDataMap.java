/*
 * Turns a ShafaReq into one query-style string: prepareData copies eleven fields into a map,
 * sortMapByKey gives them back in ascending key order, and each pair is appended as key=value&, so
 * the result ends with an ampersand.
 */
package cn.gallatec.ott.vo.order;

import java.util.Map;
import java.util.TreeMap;

public class JsonDataMap {
    public static void main(String[] args) {
        prepareData(null);
    }
    /**
     * 构造签名
     *
     * @param notifyData
     * @return
     */
    public static String prepareData(ShafaReq notifyData) {

        // TreeMap orders keys by String comparison, so custom_data comes first and time last.
        Map<String, String> dataMap = new TreeMap<>();
        dataMap.put("order_id", notifyData.getOrder_id());
        // payment_type and quantity are dereferenced here, so a null value for either throws;
        // other null values print as null.
        dataMap.put("payment_type", notifyData.getPayment_type().toString());
        dataMap.put("payment_id", notifyData.getPayment_id());
        dataMap.put("payment_account", notifyData.getPayment_account());
        // Always 1, whatever the request holds.
        dataMap.put("is_success", "1");
        dataMap.put("name", notifyData.getName());
        dataMap.put("price", notifyData.getPrice());
        dataMap.put("quantity", notifyData.getQuantity().toString());
        dataMap.put("custom_data", notifyData.getCustom_data());
        dataMap.put("time", notifyData.getTime());
        dataMap.put("key", notifyData.getKey());
        // Never null here, since eleven entries were added.
        Map<String, String> resultMap = sortMapByKey(dataMap);
        String str = "";
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            str += entry.getKey() + "=" + entry.getValue() + "&";
        }
        return str;
    }

    /**
     * 对Map键值按ASCII排序排序
     *
     * @param map
     * @return
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {


        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>();
        sortMap.putAll(map);
        return sortMap;

    }
}
