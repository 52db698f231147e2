/*
 * Integration tests for schedule import and the schedule and ware admin endpoints. Each test
 * builds an xlsx workbook in memory with Apache POI and uploads it as a multipart file along with
 * a title, a schedule code and a week number. The response lists the created wares, and their
 * scheduleId and id values drive the later listing, info and update requests. Titles carry the
 * nanosecond clock, so a title filter finds only the current test's plan.
 */
package cn.gallatec.ott.cms.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class CmsScheduleControllerTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Writes one row of cells; Integer values become numeric cells and every other value is cast
     * to String, so any other type throws ClassCastException.
     */
    private void row(Sheet sheet, int index, Object... cells) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof Integer) {
                row.createCell(i).setCellValue((Integer) cells[i]);
            } else {
                row.createCell(i).setCellValue((String) cells[i]);
            }
        }
    }

    /**
     * 导入一周课表，返回导入的课件
     */
    private JSONArray importPlan(String title) throws Exception {
        // Uses the lower-case .xlsx name, the sheet named 课件 and no blank row before the second
        // ware, then unwraps the data array of wares.
        return importPlan(title, "课表.xlsx", "课件", 2).getJSONArray("data");
    }

    /**
     * fileName, sheetName and lastRow are the knobs the failure test turns; the whole parsed
     * response is returned so that error codes can be read as well as data.
     */
    private JSONObject importPlan(String title, String fileName, String sheetName, int lastRow) throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet sheet = workbook.createSheet(sheetName);
        // Row 0 is the header, so ware data starts at row 1.
        row(sheet, 0, "序号", "编号", "副标题", "课件名", "是否免费", "排序", "播放地址");
        // This row's sort is a numeric cell while the next row's is text, so the import must
        // accept both; per the assertions, 是 maps to FREE and 否 to UNFREE.
        row(sheet, 1, "1", "c1", "语文", "第一课", "是", 2, "http://127.0.0.1/1.mp4");
        // When lastRow is 3, row 2 is left empty between the two wares.
        row(sheet, lastRow, "2", "c2", "数学", "第二课", "否", "1", "http://127.0.0.1/2.mp4");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        // The part name is file and no content type is given, so uploads differ only in file name
        // and bytes.
        String body = mockMvc.perform(multipart("/cms/schedule/import")
                        .file(new MockMultipartFile("file", fileName, null, out.toByteArray()))
                        .param("title", title).param("scheduleCode", "PRIMARY_FIRST_GRADE").param("weekSeq", "3"))
                .andReturn().getResponse().getContentAsString();
        return JSON.parseObject(body);
    }

    @Test
    void aWorkbookBecomesAPlanWithItsWares() throws Exception {
        String title = "课表" + System.nanoTime();
        JSONArray wares = importPlan(title);
        mockMvc.perform(get("/cms/schedule").param("title", title))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].code").value("PRIMARY_FIRST_GRADE"))
                .andExpect(jsonPath("$.data.list[0].weekSeq").value(3))
                .andExpect(jsonPath("$.data.list[0].id").value(wares.getJSONObject(0).getLongValue("scheduleId")));
        // Filter expressions pick each ware by code because the order of the wares is not
        // asserted.
        mockMvc.perform(get("/cms/schedule/ware").param("scheduleId", wares.getJSONObject(0).getString("scheduleId"))
                        .param("status", "NORMAL"))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(jsonPath("$.data[?(@.code == 'c1')].sort").value(2))
                .andExpect(jsonPath("$.data[?(@.code == 'c1')].free").value("FREE"))
                .andExpect(jsonPath("$.data[?(@.code == 'c2')].free").value("UNFREE"))
                .andExpect(jsonPath("$.data[?(@.code == 'c2')].title").value("第二课"))
                .andExpect(jsonPath("$.data[?(@.code == 'c2')].subTitle").value("数学"))
                .andExpect(jsonPath("$.data[?(@.code == 'c2')].url").value("http://127.0.0.1/2.mp4"));
    }

    @Test
    void upperCaseNamesAndBlankRowsImportWhileUnreadableFilesAndMissingSheetsFail() throws Exception {
        String title = "课表" + System.nanoTime();
        // An upper-case .XLSX extension and a blank row between the wares still yield both wares.
        assertEquals(2, importPlan(title, "课表.XLSX", "课件", 3).getJSONArray("data").size());
        // The three uploads have no extension, a .txt name and a sheet that is not named 课件, and
        // each must return code 701.
        for (String[] file : new String[][]{{"课表", "课件"}, {"课表.txt", "课件"}, {"课表.xlsx", "Sheet1"}}) {
            assertEquals(701, importPlan(title + file[0], file[0], file[1], 2).getIntValue("code"));
        }
        // The failing titles start with title, and the listing matches on part of the title (see
        // the substring lookup in the next test), so a total of 1 shows that none of the failures
        // left a plan behind.
        mockMvc.perform(get("/cms/schedule").param("title", title)).andExpect(jsonPath("$.data.total").value(1));
    }

    @Test
    void plansAreListedReadAndUpdated() throws Exception {
        String title = "课表" + System.nanoTime();
        long id = importPlan(title).getJSONObject(0).getLongValue("scheduleId");
        // Only id and grade are sent, and the response still has the imported title, so the update
        // is partial.
        mockMvc.perform(put("/cms/schedule").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + id + ",\"grade\":\"PRIMARY_FIRST_GRADE\"}"))
                .andExpect(jsonPath("$.data.title").value(title));
        mockMvc.perform(get("/cms/schedule/info").param("id", id + ""))
                .andExpect(jsonPath("$.data.grade").value("PRIMARY_FIRST_GRADE"));
        // The title without its leading 课表 still finds the plan first on a one-row page, because
        // the nanosecond part is unique.
        mockMvc.perform(get("/cms/schedule").param("title", title.substring(2)).param("pageSize", "1"))
                .andExpect(jsonPath("$.data.list[0].id").value(id));
        // The info endpoint without an id gives code 400 in the body.
        mockMvc.perform(get("/cms/schedule/info")).andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void waresOfAPlanAreListedAndUpdated() throws Exception {
        JSONArray wares = importPlan("课表" + System.nanoTime());
        String scheduleId = wares.getJSONObject(0).getString("scheduleId");
        // The second ware in the import response is c2, which the PUT response confirms.
        long wareId = wares.getJSONObject(1).getLongValue("id");
        mockMvc.perform(put("/cms/schedule/ware").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + wareId + ",\"status\":\"ABNORMAL\"}"))
                .andExpect(jsonPath("$.data.code").value("c2"));
        // Once c2 is ABNORMAL, the NORMAL filter leaves only the first ware.
        mockMvc.perform(get("/cms/schedule/ware").param("scheduleId", scheduleId).param("status", "NORMAL"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].id").value(wares.getJSONObject(0).getLongValue("id")));
    }
}
