/*
 * Pairs a product with a ShopCp entity; Lombok generates accessors and equality.
 */
package cn.gallatec.ott.vo.shop;

import cn.gallatec.ott.entity.shop.ShopCp;
import cn.gallatec.ott.entity.shop.ShopProduct;
import lombok.Data;

@Data
public class ShopProductVO {
    private ShopCp shopCp;
    private ShopProduct shopProduct;
}
