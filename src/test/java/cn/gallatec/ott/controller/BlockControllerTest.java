/*
 * Checks the client block endpoint. The block titled with the name of BlockTypeEnum.MIDDLE is
 * found or created, and a NORMAL row is added with one NORMAL and one ABNORMAL item. The GET for
 * type MIDDLE must then return that block with the row and only the visible item. The uid,
 * deviceType and channel headers are sent on both requests.
 */
package cn.gallatec.ott.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Block;
import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.entity.RowItem;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.repository.BlockRepository;
import cn.gallatec.ott.repository.BlockRowRepository;
import cn.gallatec.ott.repository.RowItemRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class BlockControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private BlockRepository blockRepository;
    @Autowired
    private BlockRowRepository blockRowRepository;
    @Autowired
    private RowItemRepository rowItemRepository;

    @Test
    void theBlockOfATypeComesWithItsNormalRowsAndItems() throws Exception {
        // The block is looked up by title first and created only when none exists, so repeated
        // runs share one MIDDLE block and the GET has a single block to return.
        Block block = blockRepository.getByTitle(BlockTypeEnum.MIDDLE.getName());
        if (block == null) {
            block = new Block();
            block.setTitle(BlockTypeEnum.MIDDLE.getName());
            block = blockRepository.save(block);
        }
        BlockRow row = new BlockRow();
        row.setBlockId(block.getId());
        row.setSort(1);
        row.setStatus(BaseStatusEnum.NORMAL);
        row = blockRowRepository.save(row);
        RowItem item = new RowItem();
        item.setRowId(row.getId());
        item.setStatus(BaseStatusEnum.NORMAL);
        item = rowItemRepository.save(item);
        // The ABNORMAL item is saved to the same row so the item check below can show it is
        // filtered out.
        RowItem hidden = new RowItem();
        hidden.setRowId(row.getId());
        hidden.setStatus(BaseStatusEnum.ABNORMAL);
        rowItemRepository.save(hidden);

        mockMvc.perform(get("/block").param("blockType", "MIDDLE")
                        .header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.data.block.id").value(block.getId()))
                .andExpect(jsonPath("$.data.blockRowList[*].blockRow.id", hasItem(row.getId())))
                .andExpect(jsonPath("$.data.blockRowList[?(@.blockRow.id == " + row.getId() + ")].rowItemList[*].id")
                        .value(item.getId()));
        // Without the blockType parameter the reply is expected to carry code 400.
        mockMvc.perform(get("/block").header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.code").value(400));
    }
}
