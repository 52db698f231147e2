/*
 * Pairs a block row with its row items; ShopBlockVO nests a list of these per block.
 */
package cn.gallatec.ott.vo.shop;

import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.entity.shop.ShopRowItem;
import lombok.Data;

import java.util.List;

@Data
public class ShopBlockRowVO {
    private ShopBlockRow shopBlockRow;
    private List<ShopRowItem> shopRowItemList;
}
