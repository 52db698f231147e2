/*
 * Checks the shop course endpoints. /shopCourse/{id} returns a course with its NORMAL coursewares
 * and encrypts their play URLs. /shopCourse/insertExclFile stores a course and its coursewares
 * from an in-memory xlsx sheet. The static row() helper writing those sheets is shared with
 * ShopBlockControllerTest.
 */
package cn.gallatec.ott.controller.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.repository.shop.ShopCourseRepository;
import cn.gallatec.ott.repository.shop.ShopCourseWareRepository;
import cn.gallatec.ott.util.EncryptUtils;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ShopCourseControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ShopCourseRepository shopCourseRepository;
    @Autowired
    private ShopCourseWareRepository shopCourseWareRepository;

    /**
     * Writes one string cell per argument, from column 0, into a new row at the given index. A
     * null argument still creates its cell, so the columns after it keep their positions.
     */
    static void row(Sheet sheet, int index, String... cells) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            row.createCell(i).setCellValue(cells[i]);
        }
    }

    @Test
    void courseShowsItsNormalWaresWithThePlayUrlEncrypted() throws Exception {
        // Saves one courseware for every BaseStatusEnum value. Only the NORMAL one may be listed,
        // with its play URL encrypted.
        ShopCourse course = shopCourseRepository.save(new ShopCourse());
        for (BaseStatusEnum status : BaseStatusEnum.values()) {
            ShopCourseWare ware = new ShopCourseWare();
            ware.setCourseId(course.getId());
            ware.setPlayUrl("http://v/" + status.name());
            ware.setStatus(status);
            shopCourseWareRepository.save(ware);
        }

        mockMvc.perform(get("/shopCourse/" + course.getId()).header("uid", "u").header("deviceType", "MOBILE").header("channel", "wx"))
                .andExpect(jsonPath("$.data.course.id").value(course.getId()))
                .andExpect(jsonPath("$.data.courseWares.length()").value(1))
                .andExpect(jsonPath("$.data.courseWares[0].playUrl").value(EncryptUtils.aesEncrypt("http://v/NORMAL")));
        // The same request with deviceType TV, for course id 1, must answer code 300.
        mockMvc.perform(get("/shopCourse/1").header("uid", "u").header("deviceType", "TV").header("channel", "wx"))
                .andExpect(jsonPath("$.code").value(300));
    }

    @Test
    void aWorkbookOfACourseAndItsWaresIsStored() throws Exception {
        String n = "x" + System.nanoTime();
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sheet1");
        // No row 0 is written. Row 1 carries the course cells and the first courseware, and the
        // "顺序播放" cell must be stored as CONTINUOUS_PLAY.
        row(sheet, 1, "课程" + n, n, null, null, "摘要", null, null, "icon", "cover", null, "顺序播放", "第一课", null, "1",
                null, null, "http://v/1", "w1" + n);
        // The course cells are empty, so this row adds a second courseware to the same course: two
        // NORMAL coursewares in total.
        row(sheet, 2, null, null, null, null, null, null, null, null, null, null, null, "第二课", null, "2",
                null, null, "http://v/2", "w2" + n);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        mockMvc.perform(multipart("/shopCourse/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.success").value(true));
        ShopCourse course = shopCourseRepository.getByCodeAndStatus(n, BaseStatusEnum.NORMAL);
        assertEquals(ContinuityEnum.CONTINUOUS_PLAY, course.getContinuity());
        assertEquals(2, shopCourseWareRepository.getByCourseIdAndStatus(course.getId(), BaseStatusEnum.NORMAL).size());
    }

    @Test
    void blankRowsAndSortsAreSkippedAndAFailedImportIsReported() throws Exception {
        String n = "y" + System.nanoTime();
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet("Sheet1");
        // Row 2 is left out, so that blank row must be skipped.
        row(sheet, 1, "课程" + n, n, null, null, null, null, null, null, null, null, null, "第一课", null, "1");
        // This courseware row has no sort cell, yet it must still be stored: two coursewares in
        // total.
        row(sheet, 3, null, null, null, null, null, null, null, null, null, null, null, "第二课");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        mockMvc.perform(multipart("/shopCourse/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.success").value(true));
        ShopCourse course = shopCourseRepository.getByCodeAndStatus(n, BaseStatusEnum.NORMAL);
        assertEquals(2, shopCourseWareRepository.getByCourseIdAndStatus(course.getId(), BaseStatusEnum.NORMAL).size());
        // The bytes "x" are not an xlsx file, so the import must fail with code 701.
        mockMvc.perform(multipart("/shopCourse/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, "x".getBytes())))
                .andExpect(jsonPath("$.code").value(701));
    }
}
