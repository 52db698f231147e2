/*
 * Imports course catalogue data from an uploaded .xls or .xlsx workbook into the category, course,
 * category-relation and course-ware repositories. insertExclFile opens the workbook and routes
 * each sheet by its trimmed name to saveCourses, saveKnowledgeCourses or saveCourseWares. Each of
 * those walks the rows from index 1 and reads every cell through getCell. The count of rows each
 * sheet saved is returned, keyed by the sheet name as written. Any exception, an unlisted sheet
 * name included, marks the class-level transaction rollback-only, so the writes made in this call
 * are undone.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Category;
import cn.gallatec.ott.entity.CategoryRelation;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.CourseTypeEnum;
import cn.gallatec.ott.enums.DiscountEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.repository.CategoryRelationRepository;
import cn.gallatec.ott.repository.CategoryRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ExcService;
import cn.gallatec.ott.util.SnowflakeIdUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@Transactional
public class ExcServiceImpl implements ExcService {

    private static final Logger log = LoggerFactory.getLogger(ExcServiceImpl.class);

    /**
     * Compared case-insensitively in getWorkbook against the text from the file name's last dot.
     */
    private static final String excel2003L = ".xls";    //2003- 版本的excel 
    private static final String excel2007U = ".xlsx";   //2007+ 版本的excel 
    /**
     * Sheet names that insertExclFile routes to each saver, matched after trimming; they are
     * filled once in the static block and only read afterwards.
     */
    private static List<String> courseSheetNames = new ArrayList<>();
    private static List<String> courseWareSheetNames = new ArrayList<>();
    private static List<String> knowledgeCourseSheetNames = new ArrayList<>();
    private static List<String> knowledgeCourseWareSheetNames = new ArrayList<>();
    @Autowired
    private CategoryRepository categoryRepository;

    @Autowired
    private CategoryRelationRepository categoryRelationRepository;

    @Autowired
    private CourseRepository courseRepository;

    @Autowired
    private CourseWareRepository courseWareRepository;

    static {
        courseSheetNames.add("学前");
        courseSheetNames.add("小学");
        courseSheetNames.add("中学");
        knowledgeCourseSheetNames.add("8.0知识付费课程及价格");
        courseWareSheetNames.add("学前课程课件");
        courseWareSheetNames.add("小学课程课件");
        courseWareSheetNames.add("中学课程课件");
        knowledgeCourseWareSheetNames.add("知识付费课件清单");

    }

    @Override
    public ApiResult insertExclFile(InputStream in, String originalFilename) {
        // Keys are the untrimmed sheet names and values are the rows each saver stored.
        Map<String, Integer> branchesMap = new HashMap<>();
        Workbook rwb = null;
        try {
            rwb = getWorkbook(in, originalFilename);
            for (int i = 0; i < rwb.getNumberOfSheets(); i++) {
                String sheetName = rwb.getSheetAt(i).getSheetName();
                if (courseSheetNames.contains(sheetName.trim())) {
                    branchesMap.put(sheetName, saveCourses(rwb, sheetName));
                } else if (courseWareSheetNames.contains(sheetName.trim())) {
                    // The same course-ware loader serves both course-ware sheet lists; only the
                    // course type it gives to the courses it creates differs.
                    branchesMap.put(sheetName, saveCourseWares(rwb, sheetName, CourseTypeEnum.LIBRARY));
                } else if (knowledgeCourseSheetNames.contains(sheetName.trim())) {
                    branchesMap.put(sheetName, saveKnowledgeCourses(rwb, sheetName));
                } else if (knowledgeCourseWareSheetNames.contains(sheetName.trim())) {
                    branchesMap.put(sheetName, saveCourseWares(rwb, sheetName, CourseTypeEnum.KNOWLEDGE));
                } else {
                    throw new Exception(sheetName + "未进行配置");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is caught, not rethrown, so the transaction would otherwise commit;
            // marking it rollback-only also undoes the sheets that were saved earlier in this
            // call.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        } finally {
            // Closes the workbook whether the import succeeded or failed.
            IOUtils.closeQuietly(rwb);
        }
        return ApiResult.ok(branchesMap);
    }

    /**
     * Saves one course for each row that has a code in column 1, under the category titled in
     * column 0, and returns how many courses were saved; the count is 0 if the sheet is absent.
     */
    private int saveCourses(Workbook rwb, String sheetName) {
        int j = 0;
        Row row = null;
        Sheet rs1 = rwb.getSheet(sheetName);
        BlockTypeEnum blockType = null;
        CourseTypeEnum courseType = null;
        // The sheet name sets the block code for any category created here; courses from the three
        // school-stage sheets are library type.
        switch (sheetName.trim()) {
            case "学前":
                blockType = BlockTypeEnum.PRESCHOOL;
                courseType = CourseTypeEnum.LIBRARY;
                break;
            case "小学":
                blockType = BlockTypeEnum.PRIMARY;
                courseType = CourseTypeEnum.LIBRARY;
                break;
            case "中学":
                blockType = BlockTypeEnum.MIDDLE;
                courseType = CourseTypeEnum.LIBRARY;
                break;
            default:
                blockType = BlockTypeEnum.PAY;
                courseType = CourseTypeEnum.KNOWLEDGE;
                break;
        }

        // A category title appears only on the first row of its group, so the last non-blank title
        // carries down to the rows below it.
        String oldCategoryTitle = null;

        Category oldCategory = null;

        int sort = 0;
        if (Objects.isNull(rs1)) {
            return j;
        }
        int rows = rs1.getLastRowNum();
        // Row 0 is the header, and getLastRowNum is the zero-based index of the last row, hence
        // the inclusive bound.
        for (int i = 1; i <= rows; i++) {
            row = rs1.getRow(i);
            if (row == null) {
                continue;
            }
            //一级分类
            String categoryTitle = getCell(row.getCell(0));
            if (StringUtils.isNotBlank(categoryTitle)) {
                // sort restarts at each new title and grows by 10 per row, so the title row gets
                // 10 and the next rows 20 and 30; a row skipped below for a blank code still uses
                // up a step.
                sort = 0;
                oldCategoryTitle = categoryTitle;
            }
            sort = sort + 10;
            //课程编号
            String courseCode = getCell(row.getCell(1));
            if (StringUtils.isEmpty(courseCode)) {
                continue;
            }
            //课程名称
            String courseName = getCell(row.getCell(2));

            // Looked up on every row by the carried title, so an existing category with that title
            // is reused rather than created again.
            Category category = categoryRepository.getByTitle(oldCategoryTitle);
            if (Objects.nonNull(category)) {
                oldCategory = category;
            }
            // A category is created only on the row that holds the title itself, and its sort is
            // that row's index i.
            if (StringUtils.isNotEmpty(categoryTitle) && Objects.isNull(category)) {
                category = new Category();
                category.setTitle(oldCategoryTitle);
                category.setCode(blockType);
                category.setSort(i);
                category.setCourseType(courseType);
                category.setStatus(BaseStatusEnum.NORMAL);
                oldCategory = categoryRepository.save(category);
            }
            Course course = new Course();
            course.setCourseType(courseType);
            course.setCode(courseCode);
            // Both image addresses are built from the course code: the vertical icon ends in
            // _01.jpg and the horizontal cover in _02.jpg.
            course.setIconImg("http://images.example/ott80/vertical/" + courseCode + "_01.jpg");
            course.setCoverImg("http://images.example/ott80/horizontal/" + courseCode + "_02.jpg");
            course.setTitle(courseName);
            course.setSort(NumberUtils.createLong(sort + ""));
            courseRepository.save(course);
            // Reuses any relation already stored for this course id; otherwise a new one is filled
            // in.
            CategoryRelation categoryRelation = categoryRelationRepository.getByCourseId(course.getId());
            if (Objects.isNull(categoryRelation)) {
                categoryRelation = new CategoryRelation();
            }
            // The relation stores the course id as text.
            categoryRelation.setCourseId(course.getId() + "");
            categoryRelation.setCategoryId(oldCategory.getId());
            categoryRelation.setSort(NumberUtils.createInteger(sort + ""));
            categoryRelation.setStatus(BaseStatusEnum.NORMAL);
            categoryRelationRepository.save(categoryRelation);
            j++;
        }
        return j;
    }


    /**
     * Walks the paid-knowledge sheet the same way as saveCourses, but with columns shifted by one
     * (category 1, code 2, name 3) and prices read from columns 5 to 7; every category created
     * here is PAY block and KNOWLEDGE type.
     */
    private int saveKnowledgeCourses(Workbook rwb, String sheetName) {
        int j = 0;
        Row row = null;
        Sheet rs1 = rwb.getSheet(sheetName);
        BlockTypeEnum blockType =BlockTypeEnum.PAY;
        CourseTypeEnum courseType =CourseTypeEnum.KNOWLEDGE;

        String oldCategoryTitle = null;

        Category oldCategory = null;

        int sort = 0;
        if (Objects.isNull(rs1)) {
            return j;
        }
        int rows = rs1.getLastRowNum();
        for (int i = 1; i <= rows; i++) {
            row = rs1.getRow(i);
            if (row == null) {
                continue;
            }
            //一级分类
            String categoryTitle = getCell(row.getCell(1));
            if (StringUtils.isNotBlank(categoryTitle)) {
                sort = 0;
                oldCategoryTitle = categoryTitle;
            }
            sort = sort + 10;
            //课程编号
            String courseCode = getCell(row.getCell(2));
            if (StringUtils.isEmpty(courseCode)) {
                continue;
            }
            //课程名称
            String courseName = getCell(row.getCell(3));
            //课程原价格
            String originPriceStr = getCell(row.getCell(5));
            // Converts the price to hundredths: "12.5" becomes 1250, and "12.345" becomes 1234
            // because longValue drops the rest. A blank cell leaves the price null, and
            // non-numeric text throws, which rolls back the whole import.
            Long originPrice = StringUtils.isBlank(originPriceStr) ? null : NumberUtils.createBigDecimal(originPriceStr).movePointRight(2).longValue();
            //课程现价格
            String priceStr = getCell(row.getCell(6));
            Long price = StringUtils.isBlank(priceStr) ? null : NumberUtils.createBigDecimal(priceStr).movePointRight(2).longValue();
            //课程代金卷
            String voucherStr = getCell(row.getCell(7));
            Long voucher = StringUtils.isBlank(voucherStr) ? null : NumberUtils.createBigDecimal(voucherStr).movePointRight(2).longValue();
            Category category = categoryRepository.getByTitle(oldCategoryTitle);
            if (Objects.nonNull(category)) {
                oldCategory = category;
            }
            if (StringUtils.isNotEmpty(categoryTitle) && Objects.isNull(category)) {
                category = new Category();
                category.setTitle(oldCategoryTitle);
                category.setCode(blockType);
                category.setSort(i);
                category.setCourseType(courseType);
                category.setStatus(BaseStatusEnum.NORMAL);
                oldCategory = categoryRepository.save(category);
            }
            Course course = new Course();
            course.setCourseType(courseType);
            course.setCode(courseCode);
            course.setTitle(courseName);
            course.setSort(NumberUtils.createLong(sort + ""));
            course.setOriginPrice(originPrice);
            course.setPrice(price);
            course.setVoucher(voucher);
            String verticalImgUrl = "http://images.example/ott80/vertical/";
            String horizontalImgUrl = "http://images.example/ott80/horizontal/";
            course.setIconImg(verticalImgUrl + courseCode + "_01.jpg");
            course.setCoverImg(horizontalImgUrl + courseCode + "_02.jpg");
            // Every course from this sheet is flagged as discounted.
            course.setIsDiscount(DiscountEnum.YES);
            courseRepository.save(course);
            CategoryRelation categoryRelation = categoryRelationRepository.getByCourseId(course.getId());
            if (Objects.isNull(categoryRelation)) {
                categoryRelation = new CategoryRelation();
            }
            categoryRelation.setCourseId(course.getId() + "");
            categoryRelation.setCategoryId(oldCategory.getId());
            categoryRelation.setSort(NumberUtils.createInteger(sort + ""));
            categoryRelation.setStatus(BaseStatusEnum.NORMAL);
            categoryRelationRepository.save(categoryRelation);
            j++;
        }
        return j;
    }

    /**
     * Saves one course ware for each row with a code in column 8 and attaches it to the latest
     * course created from a row with a code in column 0; returns the number of course wares saved.
     */
    private int saveCourseWares(Workbook rwb, String sheetName, CourseTypeEnum courseType) throws Exception {
        int j = 0;
        Row row = null;
        Sheet rs1 = rwb.getSheet(sheetName);
        // Last non-blank values of grouped columns, carried down to the later rows of the same
        // course.
        String oldCourseTitle = null;
        String oldKeyWords = null;
        String oldCourseIconImg = null;
        String oldCourseSummary = null;
        String oldCourseContinuity = null;
        if (Objects.isNull(rs1)) {
            return j;
        }
        int rows = rs1.getLastRowNum();
        // Course wares on rows before the first course row get this generated id; each course row
        // replaces it.
        long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
        int courseSort = 0;
        for (int i = 1; i <= rows; i++) {
            row = rs1.getRow(i);
            if (row == null) {
                continue;
            }
            //连续播放否
            String courseContinuity = getCell(row.getCell(6));
            if (StringUtils.isNotBlank(courseContinuity)) {
                oldCourseContinuity = courseContinuity;
            }
            System.out.println(oldCourseContinuity);

            //课程分类编号
            String courseCode = getCell(row.getCell(0));
            if (StringUtils.isNotBlank(courseCode)) {
                // This generated id is overwritten by the repository-assigned id once the course
                // is saved.
                id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                // Counts course rows across the sheet, so the first course gets sort 1 and the
                // second gets 2.
                courseSort = courseSort + 1;
                Course course = new Course();
                course.setCode(courseCode);
                course.setCourseType(courseType);
                //课程标题
                String courseTitle = getCell(row.getCell(1));
                //课程描述
                String courseSummary = getCell(row.getCell(4));
                course.setTitle(courseTitle);
                course.setSubTitle(courseTitle);
                String verticalImgUrl = "http://images.example/ott80/vertical/";
                String horizontalImgUrl = "http://images.example/ott80/horizontal/";
                course.setIconImg(verticalImgUrl + courseCode + "_01.jpg");
                course.setCoverImg(horizontalImgUrl + courseCode + "_02.jpg");
                course.setSort(NumberUtils.createLong(courseSort + ""));
                course.setSummary(courseSummary);
                ContinuityEnum continuity = ContinuityEnum.DISCONTINUOUS_PLAY;
                // Only this exact text makes the course continuous; any other value, or none,
                // gives discontinuous play.
                if (StringUtils.equals("顺序播放", oldCourseContinuity)) {
                    continuity = ContinuityEnum.CONTINUOUS_PLAY;
                }
                course.setContinuity(continuity); //顺序播放
                // Courses created from course-ware sheets get a fixed price of 1 and NORMAL
                // status.
                course.setPrice(1L);
                course.setStatus(BaseStatusEnum.NORMAL);
                course = courseRepository.save(course);
                id = course.getId();
            }
            //课程标题
            String courseTitle = getCell(row.getCell(1));
            if (StringUtils.isNotBlank(courseTitle)) {
                oldCourseTitle = courseTitle;
            }
            System.out.println(oldCourseTitle);
            //课程关键字
            String keyWords = getCell(row.getCell(2));
            if (StringUtils.isNotBlank(keyWords)) {
                oldKeyWords = keyWords;
            }
            System.out.println(oldKeyWords);
            //课程图片
            String courseIconImg = getCell(row.getCell(3));
            if (StringUtils.isNotBlank(courseIconImg)) {
                oldCourseIconImg = courseIconImg;
            }
            System.out.println(oldCourseIconImg);
            //课程描述
            String courseSummary = getCell(row.getCell(4));
            if (StringUtils.isNotBlank(courseSummary)) {
                oldCourseSummary = courseSummary;
            }
            System.out.println(oldCourseSummary);

            //课件编号
            String courseWareCode = getCell(row.getCell(8));
            // A row without a course-ware code still updates the carried values above but saves no
            // course ware.
            if (StringUtils.isEmpty(courseWareCode)) {
                continue;
            }
            //播放标题
            String courseWareTitle = getCell(row.getCell(9));
            System.out.println(courseWareTitle);
            //排序
            String sort = getCell(row.getCell(10));
            System.out.println(sort);
            //VIP（VIP：是，非VIP：否）
            String free = getCell(row.getCell(12));
            System.out.println(free);

            //播放地址
            String url = getCell(row.getCell(13));
            System.out.println(url);
            CourseWare courseWare = new CourseWare();
            courseWare.setCourseId(id);
            courseWare.setCode(courseWareCode);
            courseWare.setTitle(courseWareTitle);
            courseWare.setPlayUrl(url);
            FreeEnum freeEnum = FreeEnum.UNFREE;
            // Only the exact value 否 in column 12 gives FREE; any other value, blank included,
            // gives UNFREE.
            if(StringUtils.equals("否", free)){
                freeEnum = FreeEnum.FREE;
            }
            courseWare.setFree(freeEnum);
            // getCell turns a numeric 3.0 into "3", which parseInt accepts; text such as "2.5"
            // throws NumberFormatException, and the whole import rolls back.
            courseWare.setSort(StringUtils.isBlank(sort) ? null : Integer.parseInt(sort));
            courseWareRepository.save(courseWare);
            j++;
        }
        return j;
    }

    /**
     * Returns trimmed text for string cells and the shortest decimal text for numeric cells
     * (1001.0 gives "1001"); returns null for a missing cell or any other cell type, such as
     * boolean, formula or blank.
     */
    private String getCell(Cell cell) {
        if (Objects.nonNull(cell)) {
            CellType cellType = cell.getCellTypeEnum();
            if (cellType == CellType.STRING) {
                return cell.getStringCellValue().trim();
            } else if (cellType == CellType.NUMERIC) {
                return NumberToTextConverter.toText(cell.getNumericCellValue());
            }
        }
        return null;
    }

    /**
     * Picks the POI workbook class from the file extension. For "a.b.XLSX" the suffix is ".XLSX",
     * so XSSF is used; a name with no dot yields the whole name, which matches neither extension
     * and throws.
     */
    private Workbook getWorkbook(InputStream inStr, String fileName) throws Exception {
        Workbook wb = null;
        String fileType = fileName.substring(Math.max(fileName.lastIndexOf("."), 0));
        if (excel2003L.equalsIgnoreCase(fileType)) {
            wb = new HSSFWorkbook(inStr);  //2003- 
        } else if (excel2007U.equalsIgnoreCase(fileType)) {
            wb = new XSSFWorkbook(inStr);  //2007+ 
        } else {
            throw new Exception("解析的文件格式有误！");
        }
        return wb;
    }

}
