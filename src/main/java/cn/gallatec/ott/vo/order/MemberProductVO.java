/*
 * Pairs a list of products with one voucher in a serializable object whose accessors Lombok @Data
 * generates.
 */
package cn.gallatec.ott.vo.order;

import cn.gallatec.ott.entity.Product;
import cn.gallatec.ott.entity.Voucher;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MemberProductVO implements Serializable{
    private List<Product> productList;
    private Voucher voucher;
}
