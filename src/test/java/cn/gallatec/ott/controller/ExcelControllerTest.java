/*
 * Builds .xlsx workbooks in memory with Apache POI and uploads them to /excel/insertExclFile. It
 * then checks what the import stored: categories, courses, their category links and course wares,
 * with the free and continuity flags taken from cell text. The first test reads the imported data
 * back through the course and category endpoints. The second covers blank rows and cells, price
 * columns and course type, and checks that a workbook with an unrecognised sheet is rejected as a
 * whole. Each test adds System.nanoTime() to its codes and titles, so rows left by earlier runs in
 * the same database never match.
 */
package cn.gallatec.ott.controller;

import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.util.BaseConstant;

import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ExcelControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private CategoryRepository categoryRepository;
    @Autowired
    private CategoryRelationRepository categoryRelationRepository;
    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Writes one row of cells. Numbers become numeric cells through doubleValue, and null leaves
     * that cell absent. Any other value is cast to String, so another type throws
     * ClassCastException. For example, row(s, 1, "a", null, 1) creates cells 0 and 2 only.
     */
    private void row(Sheet sheet, int index, Object... cells) {
        Row row = sheet.createRow(index);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof Number) {
                row.createCell(i).setCellValue(((Number) cells[i]).doubleValue());
            } else if (cells[i] != null) {
                row.createCell(i).setCellValue((String) cells[i]);
            }
        }
    }

    @Test
    void aWorkbookOfCategoriesCoursesAndWaresIsStored() throws Exception {
        String n = "x" + System.nanoTime();
        XSSFWorkbook workbook = new XSSFWorkbook();
        // The sheet name decides how its rows are imported; categories from this sheet get the
        // PRESCHOOL block code asserted later.
        Sheet categories = workbook.createSheet("学前");
        // Row 0 is a header; data rows start at index 1.
        row(categories, 0, "分类", "课程编号", "课程名称");
        row(categories, 1, "分类" + n, "a" + n, "课程A");
        Sheet wares = workbook.createSheet("学前课程课件");
        row(wares, 0, "课程编号");
        // The assertions tie these column positions to fields: 0 course code, 1 name, 6 continuity
        // text, 8 ware code, 9 ware title, 12 free text and 13 play URL. "否" in the free column
        // yields FREE and "是" yields UNFREE. "顺序播放" in column 6 yields continuous play and "否"
        // yields discontinuous play.
        row(wares, 1, "b" + n, "课程B", "关键字", "图", "摘要", null, "顺序播放", null, "w" + n, "第一课", 1, null, "否", "http://127.0.0.1/w.mp4");
        row(wares, 2, "c" + n, "课程C", "关键字", "图", "摘要", null, "否", null, "v" + n, "第一课", 1, null, "是", "http://127.0.0.1/v.mp4");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);

        // The reply maps each sheet name to the number of data rows it imported: one category row
        // and two ware rows here.
        mockMvc.perform(multipart("/excel/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.data['学前']").value(1))
                .andExpect(jsonPath("$.data['学前课程课件']").value(2));
        Category category = categoryRepository.getByTitle("分类" + n);
        assertEquals(BlockTypeEnum.PRESCHOOL, category.getCode());
        Course example = new Course();
        example.setCode("a" + n);
        // findFirst is queried by example, with only the code set, so it matches on code.
        Course course = courseRepository.findFirst(example);
        CategoryRelation relation = categoryRelationRepository.getByCourseId(course.getId());
        assertEquals(category.getId(), relation.getCategoryId());
        example.setCode("b" + n);
        CourseWare ware = courseWareRepository.getFirstByCode("w" + n);
        // The ware's courseId must equal course b's id, so the ware sheet also creates the course
        // named in its first columns.
        assertEquals(courseRepository.findFirst(example).getId(), ware.getCourseId());
        assertEquals(FreeEnum.FREE, ware.getFree());
        assertEquals(FreeEnum.UNFREE, courseWareRepository.getFirstByCode("v" + n).getFree());
        assertEquals(ContinuityEnum.CONTINUOUS_PLAY, courseRepository.findFirst(example).getContinuity());
        example.setCode("c" + n);
        assertEquals(ContinuityEnum.DISCONTINUOUS_PLAY, courseRepository.findFirst(example).getContinuity());
        // Deleting this Redis key before the /category call keeps an entry from an earlier run
        // from standing in for the newly imported category.
        redisTemplate.delete(BaseConstant.PRESCHOOL_SCHOOL_CATEGORY);
        // The imported ware must appear among the wares of its course when read with the uid,
        // deviceType and channel headers.
        mockMvc.perform(get("/course/" + ware.getCourseId()).header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.data.courseWares[*].id", hasItem(ware.getId())));
        // The JSONPath filter picks the entry whose category id matches, and its course list must
        // hold course a.
        mockMvc.perform(get("/category").param("code", "PRESCHOOL").header("uid", "u1").header("deviceType", "TV").header("channel", "c1"))
                .andExpect(jsonPath("$.data[?(@.category.id == " + category.getId() + ")].courseList[*].id").value(course.getId()));

        // A multipart request with no file part must answer code 407.
        mockMvc.perform(multipart("/excel/insertExclFile")).andExpect(jsonPath("$.code").value(407));
    }

    @Test
    void blankRowsAndCellsPricesAndTypesAreReadAndAFailedImportKeepsNothing() throws Exception {
        String n = "y" + System.nanoTime();
        Category category = new Category();
        category.setTitle("分类" + n);
        categoryRepository.save(category);
        // This relation uses the category's id as its course id and points at category 1. After
        // the import its courseId must be unchanged, so the import leaves relations it did not
        // write untouched.
        CategoryRelation other = new CategoryRelation();
        other.setCourseId(category.getId() + "");
        other.setCategoryId(1L);
        categoryRelationRepository.save(other);
        XSSFWorkbook workbook = new XSSFWorkbook();
        Sheet courses = workbook.createSheet("学前");
        // No header row is written and row 2 stays blank. Rows 1 and 3 are still both imported,
        // giving a count of 2, and row 3 has no category cell.
        row(courses, 1, "分类" + n, "a" + n, "课程A");
        row(courses, 3, null, "b" + n, "课程B");
        // Price sheet columns: 1 category, 2 code, 3 name, 5 and 6 prices. Prices are stored in
        // integer cents, so 19.9 becomes price 1990 and 29.9 becomes origin price 2990. The
        // voucher stays null with no column for it.
        row(workbook.createSheet("8.0知识付费课程及价格"), 1, null, "分类" + n, "p" + n, "课程P", null, 29.9, 19.9);
        // Course K from this sheet gets the KNOWLEDGE type. "是" in column 12 gives UNFREE, and the
        // empty column 10 leaves the ware's sort null.
        row(workbook.createSheet("知识付费课件清单"), 1, "k" + n, "课程K", null, null, null, null, null, null, "w" + n, "一", null, null, "是");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        mockMvc.perform(multipart("/excel/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.data['学前']").value(2))
                .andExpect(jsonPath("$.data['知识付费课件清单']").value(1));
        assertEquals(category.getId() + "", categoryRelationRepository.find(other.getId()).getCourseId());
        Course example = new Course();
        example.setCode("p" + n);
        Course course = courseRepository.findFirst(example);
        assertEquals("1990 2990 null", course.getPrice() + " " + course.getOriginPrice() + " " + course.getVoucher());
        example.setCode("k" + n);
        assertEquals(CourseTypeEnum.KNOWLEDGE, courseRepository.findFirst(example).getCourseType());
        CourseWare ware = courseWareRepository.getFirstByCode("w" + n);
        assertEquals(FreeEnum.UNFREE, ware.getFree());
        assertNull(ware.getSort());

        // A fourth course row and an unrecognised sheet are added. The import must then answer 701
        // and store nothing, not even the otherwise valid course Z.
        row(courses, 4, null, "z" + n, "课程Z");
        workbook.createSheet("其他");
        // Resetting keeps the first workbook's bytes from prefixing the second upload.
        out.reset();
        workbook.write(out);
        mockMvc.perform(multipart("/excel/insertExclFile").file(new MockMultipartFile("file", "课程.xlsx", null, out.toByteArray())))
                .andExpect(jsonPath("$.code").value(701));
        example.setCode("z" + n);
        assertNull(courseRepository.findFirst(example));
    }
}
