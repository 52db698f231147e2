/*
 * Checks the CMS endpoints that add items to the shop index blocks, and the public /shop/index
 * view. A NORMAL banner item must appear on the index with its video URL encrypted. An ABNORMAL
 * recommend item must be left off the index yet still be listed by the CMS with its status.
 */
package cn.gallatec.ott.controller.shop;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopBlock;
import cn.gallatec.ott.entity.shop.ShopBlockRow;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.repository.shop.ShopBlockRepository;
import cn.gallatec.ott.repository.shop.ShopBlockRowRepository;
import cn.gallatec.ott.util.EncryptUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopIndexControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopBlockRepository shopBlockRepository;
    @Autowired
    private ShopBlockRowRepository shopBlockRowRepository;

    /**
     * Can run any number of times. It finds or creates each index block by code, then adds a
     * NORMAL row with sort 1 only when findFirst finds no NORMAL row for that block.
     * ShopBlockControllerTest also calls it before importing the index sheet.
     */
    static void indexBlocks(ShopBlockRepository blocks, ShopBlockRowRepository rows) {
        for (String code : new String[]{"SHOP_BANNER", "SHOP_RECOMMEND"}) {
            ShopBlock block = blocks.getByCode(code);
            if (block == null) {
                block = new ShopBlock();
                block.setCode(code);
                block = blocks.save(block);
            }
            ShopBlockRow row = new ShopBlockRow();
            row.setBlockId(block.getId());
            row.setStatus(BaseStatusEnum.NORMAL);
            if (rows.findFirst(row) == null) {
                row.setSort(1);
                rows.save(row);
            }
        }
    }

    @Test
    void cmsItemsGoToTheirBlockAndTheIndexShowsTheNormalOnes() throws Exception {
        indexBlocks(shopBlockRepository, shopBlockRowRepository);
        String n = "i" + System.nanoTime();
        // The item template fills in content, status, and a feature value that is itself a JSON
        // string holding the video URL, so its quotes are escaped twice.
        String item = "{\"content\":\"%s\",\"status\":\"%s\",\"feature\":\"{\\\"video\\\":\\\"http://v/%s\\\"}\"}";
        mockMvc.perform(post("/cms/shop/index/banner").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(item, n, "NORMAL", n)));
        mockMvc.perform(post("/cms/shop/index/recommend").contentType(MediaType.APPLICATION_JSON)
                .content(String.format(item, n, "ABNORMAL", n)));

        // Items are selected by their unique content. The banner item's featureMap.video must be
        // the encrypted URL, and no recommend item with that content may appear.
        mockMvc.perform(get("/shop/index"))
                .andExpect(jsonPath("$.data.banner[*].shopRowItemList[?(@.content == '" + n + "')].featureMap.video")
                        .value(EncryptUtils.aesEncrypt("http://v/" + n)))
                .andExpect(jsonPath("$.data.recommend[*].shopRowItemList[?(@.content == '" + n + "')]").isEmpty());
        // The CMS listing still returns the ABNORMAL item, with its status.
        mockMvc.perform(get("/cms/shop/index/recommend"))
                .andExpect(jsonPath("$.data[?(@.content == '" + n + "')].status").value("ABNORMAL"));
    }
}
