/*
 * Serializable holder of two row lists, banner and recommend, each reusing ShopBlockRowVO with its
 * items.
 */
package cn.gallatec.ott.vo.shop;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * @Package: cn.gallatec.ott.vo.shop
 */
@Data
public class ShopIndexVO implements Serializable {
    private List<ShopBlockRowVO> banner;
    private List<ShopBlockRowVO> recommend;
}
