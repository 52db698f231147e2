/*
 * Groups a block with its rows, each row carrying its own items.
 */
package cn.gallatec.ott.vo.shop;

import cn.gallatec.ott.entity.shop.ShopBlock;
import lombok.Data;

import java.util.List;

@Data
public class ShopBlockVO {
    private ShopBlock block;
    private List<ShopBlockRowVO> shopBlockRowList;
}
