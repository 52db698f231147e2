/*
 * Checks the shop workbook import at /shopBlock/insertExclFile. The tests build xlsx files in
 * memory with a "店铺页" sheet for a shop block and a "首页" sheet for the index. They then read the
 * result back through /shopBlock and /shop/index, where video URLs come back AES-encrypted. The
 * second test covers blank rows, codes that match nothing, and imports that must fail with code
 * 701 without adding rows.
 */
package cn.gallatec.ott.controller.shop;

import static cn.gallatec.ott.controller.shop.ShopCourseControllerTest.row;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopBlock;
import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.repository.shop.ShopBlockRepository;
import cn.gallatec.ott.repository.shop.ShopBlockRowRepository;
import cn.gallatec.ott.repository.shop.ShopCourseRepository;
import cn.gallatec.ott.repository.shop.ShopCourseWareRepository;
import cn.gallatec.ott.util.EncryptUtils;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class ShopBlockControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopBlockRepository shopBlockRepository;
    @Autowired
    private ShopBlockRowRepository shopBlockRowRepository;
    @Autowired
    private ShopCourseRepository shopCourseRepository;
    @Autowired
    private ShopCourseWareRepository shopCourseWareRepository;

    @Test
    void aWorkbookFillsTheShopPageAndTheIndex() throws Exception {
        // Makes sure the SHOP_BANNER and SHOP_RECOMMEND blocks each have a NORMAL row before the
        // index sheet is imported.
        ShopIndexControllerTest.indexBlocks(shopBlockRepository, shopBlockRowRepository);
        // One nanoTime-based code names the block, the course and the courseware, so the cells
        // that carry n refer to exactly these records.
        String n = "b" + System.nanoTime();
        ShopBlock block = new ShopBlock();
        block.setCode(n);
        shopBlockRepository.save(block);
        ShopCourse course = new ShopCourse();
        course.setCode(n);
        course.setStatus(BaseStatusEnum.NORMAL);
        course = shopCourseRepository.save(course);
        ShopCourseWare ware = new ShopCourseWare();
        ware.setCode(n);
        ware.setPlayUrl("http://v/" + n);
        shopCourseWareRepository.save(ware);
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet shop = workbook.createSheet("店铺页");
        row(shop, 0, "模版编码");
        // The first cell is the block code. The 课程 item with code n must come back with the saved
        // course id as targetContent, and the block row's templateCode must come back as
        // IMAGE_TEMPLATE_1.
        row(shop, 1, n, "课程", "1", "课程", n, "c.jpg", "1", null, "课程" + n);
        // The first three cells are empty, so this row adds a second item to the block row above.
        // The courseware with code n must come back as targetType URL with its play URL encrypted
        // in featureMap.video.
        row(shop, 2, null, null, null, "课件", n, null, "2", null, "课件" + n);
        Sheet index = workbook.createSheet("首页");
        row(index, 0, "区块");
        // A Banner video row followed by a courseware row on the index sheet. Each item is found
        // again below by its unique content text.
        row(index, 1, "Banner", "视频", "http://v/b", "b.jpg", "1", "s.jpg", "横幅" + n);
        row(index, 2, null, "课件", n, null, "2", null, "课件" + n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        mockMvc.perform(multipart("/shopBlock/insertExclFile").file(new MockMultipartFile("file", "模版.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.success").value(true));
        String row = "$.data.shopBlockRowList[0].";
        mockMvc.perform(get("/shopBlock").param("code", n))
                .andExpect(jsonPath(row + "shopBlockRow.templateCode").value("IMAGE_TEMPLATE_1"))
                .andExpect(jsonPath(row + "shopRowItemList[0].targetContent").value(String.valueOf(course.getId())))
                .andExpect(jsonPath(row + "shopRowItemList[1].targetType").value("URL"))
                .andExpect(jsonPath(row + "shopRowItemList[1].featureMap.video").value(EncryptUtils.aesEncrypt("http://v/" + n)));
        // The banner holds items from other tests too, so each item is selected by its content
        // before its encrypted video is compared.
        mockMvc.perform(get("/shop/index")).andExpect(jsonPath("$.data.banner[*].shopRowItemList[?(@.content == '横幅" + n
                + "')].featureMap.video").value(EncryptUtils.aesEncrypt("http://v/b")))
                .andExpect(jsonPath("$.data.banner[*].shopRowItemList[?(@.content == '课件" + n
                        + "')].featureMap.video").value(EncryptUtils.aesEncrypt("http://v/" + n)));

        // A block code that was never saved must answer code 404.
        mockMvc.perform(get("/shopBlock").param("code", "none" + n)).andExpect(jsonPath("$.code").value(404));
    }

    @Test
    void blankRowsAndUnknownWaresAreSkippedAndAFailedImportIsReported() throws Exception {
        ShopIndexControllerTest.indexBlocks(shopBlockRepository, shopBlockRowRepository);
        String n = "e" + System.nanoTime();
        ShopBlock block = new ShopBlock();
        block.setCode(n);
        shopBlockRepository.save(block);
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet shop = workbook.createSheet("店铺页");
        row(shop, 0, "模版编码");
        // Row 2 is never written, so that blank row must be skipped. The block must end up with
        // three items: this video, a course code and a courseware code.
        row(shop, 1, n, "课程", "1", "视频", "http://v/" + n, null, "1");
        // No ShopCourse with code n exists in this test. The item is still stored, but without a
        // contentType.
        row(shop, 3, null, null, null, "课程", n, null, "2");
        // No courseware with code n exists in this test. The item must still be stored, with
        // targetType URL.
        row(shop, 4, null, null, null, "课件", n, null, "3");
        Sheet index = workbook.createSheet("首页");
        row(index, 0, "区块");
        // Index row 1 is blank, and the Banner row at index 2 must still reach the index.
        row(index, 2, "Banner", "视频", "http://v/b", null, "1", null, "横幅" + n);
        String item = "$.data.shopBlockRowList[0].shopRowItemList";

        post(workbook).andExpect(jsonPath("$.success").value(true));
        mockMvc.perform(get("/shopBlock").param("code", n))
                .andExpect(jsonPath(item + ".length()").value(3))
                .andExpect(jsonPath(item + "[1].contentType").doesNotExist())
                .andExpect(jsonPath(item + "[2].targetType").value("URL"));
        mockMvc.perform(get("/shop/index"))
                .andExpect(jsonPath("$.data.banner[*].shopRowItemList[?(@.content == '横幅" + n + "')]").exists());

        // A block code that matches nothing makes the whole import fail with 701. The cell is then
        // set back to n for the next case.
        shop.getRow(1).getCell(0).setCellValue("none" + n);
        post(workbook).andExpect(jsonPath("$.code").value(701));
        shop.getRow(1).getCell(0).setCellValue(n);
        // Removing the "首页" sheet must also make the import fail with 701.
        workbook.removeSheetAt(1);
        post(workbook).andExpect(jsonPath("$.code").value(701));
        // The block still has exactly one row, so neither failed import added one.
        mockMvc.perform(get("/shopBlock").param("code", n)).andExpect(jsonPath("$.data.shopBlockRowList.length()").value(1));
    }

    /**
     * Serialises the workbook again on each call, so edits made between posts are included in the
     * upload.
     */
    private ResultActions post(XSSFWorkbook workbook) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        return mockMvc.perform(multipart("/shopBlock/insertExclFile").file(new MockMultipartFile("file", "模版.xlsx", null, out.toByteArray())));
    }
}
