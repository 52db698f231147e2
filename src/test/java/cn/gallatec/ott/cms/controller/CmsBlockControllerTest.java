/*
 * Integration test of the CMS block endpoints. A block is saved straight through the repository,
 * then rows and row items are created, updated and listed over HTTP, each step reusing the id
 * returned by the step before.
 */
package cn.gallatec.ott.cms.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Block;
import cn.gallatec.ott.repository.BlockRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class CmsBlockControllerTest extends CmsTestSupport {

    @Autowired
    private BlockRepository blockRepository;

    @Test
    void rowsAndItemsOfABlockAreKeptByTheCms() throws Exception {
        // 区块没有后台接口，直接入库
        Block block = new Block();
        // The nanoTime suffix keeps the title unique, so hasItem finds this block among rows left
        // by earlier runs.
        block.setTitle("区块" + System.nanoTime());
        block = blockRepository.save(block);
        mockMvc.perform(get("/cms/block")).andExpect(jsonPath("$.data[*].title", hasItem(block.getTitle())));

        long rowId = id(send("POST", "/cms/block/blockrow/save", "{\"blockId\":" + block.getId() + ",\"sort\":1,\"status\":\"NORMAL\"}"));
        // The update sends only id and sort; the response must already show the new sort of 3.
        send("PUT", "/cms/block/blockrow/update", "{\"id\":" + rowId + ",\"sort\":3}").andExpect(jsonPath("$.data.sort").value(3));
        mockMvc.perform(get("/cms/block/blockrow/" + block.getId())).andExpect(jsonPath("$.data[0].id").value(rowId));

        // Saving with only jdIcon must produce a feature JSON that maps 2018 to that icon.
        long itemId = id(send("POST", "/cms/block/rowitem/save", "{\"rowId\":" + rowId
                + ",\"content\":\"a\",\"targetType\":\"COURSE\",\"jdIcon\":\"jd.png\",\"sort\":1,\"status\":\"NORMAL\"}")
                .andExpect(jsonPath("$.data.feature").value("{\"2018\":\"jd.png\"}")));
        // The featureMap on update replaces the whole feature string: the old 2018 entry is gone
        // and only 2019 remains.
        send("PUT", "/cms/block/rowitem/update", "{\"id\":" + itemId + ",\"content\":\"b\",\"targetType\":\"TOPIC\""
                + ",\"featureMap\":{\"2019\":\"f.png\"},\"sort\":2,\"status\":\"NORMAL\"}")
                .andExpect(jsonPath("$.data.feature").value("{\"2019\":\"f.png\"}"));
        mockMvc.perform(get("/cms/block/rowitem/" + rowId))
                .andExpect(jsonPath("$.data[0].content").value("b"))
                .andExpect(jsonPath("$.data[0].targetType").value("TOPIC"));
        // An update carrying nothing but id 1 is expected to answer with code 500.
        send("PUT", "/cms/block/rowitem/update", "{\"id\":1}").andExpect(jsonPath("$.code").value(500));
    }
}
