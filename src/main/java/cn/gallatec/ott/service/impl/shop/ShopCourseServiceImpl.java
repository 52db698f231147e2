/*
 * Reads shop courses for clients and imports them from spreadsheets. getCourse returns one course
 * with its NORMAL course wares, with their play URLs AES-encrypted in place; list and
 * saveCourse(ShopCourse) page and update courses through the repository. The import opens an .xls
 * or .xlsx stream with getWorkbook and walks Sheet1 in saveCourse: a row with a course code saves
 * a new course, and every row saves a course ware under the latest course, with each cell read
 * through getCell. insertExclFile runs the import in one transaction, which it marks rollback-only
 * on any failure.
 */
package cn.gallatec.ott.service.impl.shop;

import cn.gallatec.ott.entity.shop.ShopCourse;
import cn.gallatec.ott.entity.shop.ShopCourseWare;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ChannelWareInfoRepository;
import cn.gallatec.ott.repository.shop.ShopCourseRepository;
import cn.gallatec.ott.repository.shop.ShopCourseWareRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.shop.ShopCourseService;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.util.SnowflakeIdUtil;
import cn.gallatec.ott.vo.shop.CourseVO;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class ShopCourseServiceImpl implements ShopCourseService {

  @Autowired
  private ShopCourseWareRepository shopCourseWareRepository;

  @Autowired
  private ShopCourseRepository shopCourseRepository;

  @Autowired
  private ChannelWareInfoRepository channelWareInfoRepository;

  @Override
  public ApiResult getCourse(String uid, DeviceTypeEnum deviceType, String channel, Long id) {

    // uid must be non-blank, although the lookups below do not use it.
    if (StringUtils.isBlank(uid)) {
      return ApiResult.error(ApiCode.NO_UID);
    }

    //查询出选择的专题内容
    if (Objects.isNull(id)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    ShopCourse course = shopCourseRepository.find(id);
    if (Objects.isNull(course)) {
      return ApiResult.error(ApiCode.NOT_RESOURSE);
    }

    List<ShopCourseWare> courseWares = shopCourseWareRepository.getByCourseIdAndStatus(course.getId(), BaseStatusEnum.NORMAL);
    // Only NORMAL wares are returned, and setPlayUrl overwrites the loaded entities' URLs with
    // their encrypted form.
    courseWares.stream().forEach(obj -> {
      String playUrl = EncryptUtils.aesEncrypt(obj.getPlayUrl());
      obj.setPlayUrl(playUrl);
    });

    CourseVO courseVO = new CourseVO();
    courseVO.setCourse(course);
    courseVO.setCourseWares(courseWares);

    return ApiResult.ok(courseVO);
  }

  @Override
  @Transactional
  public ApiResult insertExclFile(InputStream in, String originalFilename) {
    Workbook rwb = null;
    try {
      rwb = getWorkbook(in, originalFilename);
      // Only the sheet named Sheet1 is imported; a workbook without it imports nothing and still
      // reports success.
      saveCourse(rwb, "Sheet1");
    } catch (Exception e) {
      e.printStackTrace();
      // Marking the transaction rollback-only rolls back the courses and wares already saved from
      // earlier rows, and the caller gets DATA_ERROR.
      TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
      return ApiResult.error(ApiCode.DATA_ERROR);
    } finally {
      // Closes the workbook whether parsing succeeded or not.
      IOUtils.closeQuietly(rwb);
    }
    return ApiResult.ok("导入结束");
  }

  @Override
  public ApiResult saveCourse(ShopCourse shopCourse) {
    // Goes through update, not save, and returns whatever the repository hands back.
    shopCourse = shopCourseRepository.update(shopCourse);
    return ApiResult.ok(shopCourse);
  }

  @Override
  public ApiResult list(ShopCourse shopCourse, Integer pageNo, Integer pageSize) {

    long count = shopCourseRepository.count(shopCourse);

    OnePage onePage = new OnePage(count, pageNo, pageSize);
    // Zero matches return the empty page without a second query.
    if (count == 0) {
      return ApiResult.ok(onePage);
    }

    List<ShopCourse> shopCourses = shopCourseRepository.find(shopCourse, Long.valueOf(onePage.getStart()), onePage.getPageSize(),
        Sort.by(Sort.Direction.DESC, "gmtModified"));

    onePage.setList(shopCourses);
    return ApiResult.ok(onePage);
  }

  private Workbook getWorkbook(InputStream inStr, String fileName) throws Exception {

    String excel2003L = ".xls";    //2003- 版本的excel
    String excel2007U = ".xlsx";   //2007+ 版本的excel
    Workbook wb = null;
    // The extension is the text after the last dot, compared case-insensitively. report.XLSX gives
    // .XLSX and opens as an XSSF workbook, while a name with no dot becomes a lone dot and is
    // rejected.
    String fileType = "." + StringUtils.substringAfterLast(fileName, ".");
    if (excel2003L.equalsIgnoreCase(fileType)) {
      wb = new HSSFWorkbook(inStr);  //2003-
    } else if (excel2007U.equalsIgnoreCase(fileType)) {
      wb = new XSSFWorkbook(inStr);  //2007+
    } else {
      // This exception reaches insertExclFile, which turns it into DATA_ERROR.
      throw new Exception("解析的文件格式有误！");
    }
    return wb;
  }

  private int saveCourse(Workbook rwb, String sheetName) throws Exception {
    int j = 0;
    Row row = null;
    Cell cell = null;
    Sheet rs1 = rwb.getSheet(sheetName);
    String oldCourseCode = null;
    String oldCourseTitle = null;
    String oldKeyWords = null;
    String oldCourseIconImg = null;
    String oldCourseSummary = null;
    String oldCourseContinuity = null;
    // A missing sheet saves nothing and returns 0.
    if (Objects.isNull(rs1)) {
      return j;
    }
    // getLastRowNum returns a 0-based index, hence the <= in the loop; row 0 is a header and is
    // skipped.
    int rows = rs1.getLastRowNum();
    // Wares from rows that come before the first course row are attached to this generated id.
    long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
    int courseSort = 0;
    for (int i = 1; i <= rows; i++) {
      row = rs1.getRow(i);
      if (row == null) {
        continue;
      }
      String courseCode = this.getCell(row.getCell(1));
      // A non-blank code in column 1 starts a new course, and later rows with a blank code add
      // wares to it. Example: codes C1, blank and C2 on rows 1 to 3 give C1 with sort 1 and two
      // wares, C2 with sort 2 and one ware, and a return value of 3.
      if (StringUtils.isNotBlank(courseCode)) {
        id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
        courseSort++;
        ShopCourse course = new ShopCourse();
        course.setCode(courseCode);
        String courseTitle = this.getCell(row.getCell(0));
        String courseSummary = this.getCell(row.getCell(4));
        String iconImg = this.getCell(row.getCell(7));
        // Course columns: 0 is the title (also used as the subtitle), 4 the summary, 7 and 8 the
        // icon and cover image names, and 10 the play mode.
        String coverImg = this.getCell(row.getCell(8));
        oldCourseContinuity = this.getCell(row.getCell(10));

        course.setTitle(courseTitle);
        course.setSubTitle(courseTitle);
        String imgUrl = "http://img-cdn.example/ott80/shop/20200925/";
        // Image cells hold a bare file name, which gets the fixed image base as prefix and .jpg as
        // suffix; blank cells leave the field unset.
        if (StringUtils.isNotBlank(iconImg)) {
          course.setIconImg(imgUrl + iconImg + ".jpg");
        }
        if (StringUtils.isNotBlank(coverImg)) {
          course.setCoverImg(imgUrl + coverImg + ".jpg");
        }
        course.setSort(NumberUtils.createLong(courseSort + ""));
        course.setSummary(courseSummary);
        ContinuityEnum continuity = ContinuityEnum.DISCONTINUOUS_PLAY;
        // Only an exact match between the column-10 text and the literal above selects
        // CONTINUOUS_PLAY; any other value, including blank, gives DISCONTINUOUS_PLAY.
        if (StringUtils.equals("顺序播放", oldCourseContinuity)) {
          continuity = ContinuityEnum.CONTINUOUS_PLAY;
        }
        course.setContinuity(continuity);
        course.setStatus(BaseStatusEnum.NORMAL);
        course = shopCourseRepository.save(course);
        // Wares in this row and the rows that follow use the id the saved course actually has.
        id = course.getId();
      }

      String courseTitle = this.getCell(row.getCell(1));
      if (StringUtils.isNotBlank(courseTitle)) {
        oldCourseTitle = courseTitle;
      }
      System.out.println(oldCourseTitle);


      String keyWords = this.getCell(row.getCell(3));
      if (StringUtils.isNotBlank(keyWords)) {
        oldKeyWords = keyWords;
      }
      System.out.println(oldKeyWords);

      String courseIconImg = this.getCell(row.getCell(7));
      if (StringUtils.isNotBlank(courseIconImg)) {
        oldCourseIconImg = courseIconImg;
      }
      System.out.println(oldCourseIconImg);


      String courseSummary = this.getCell(row.getCell(4));
      if (StringUtils.isNotBlank(courseSummary)) {
        oldCourseSummary = courseSummary;
      }
      System.out.println(oldCourseSummary);

      String courseContinuity = this.getCell(row.getCell(10));
      if (StringUtils.isNotBlank(courseContinuity)) {
        oldCourseContinuity = courseContinuity;
      }
      System.out.println(oldCourseContinuity);


      // Ware columns: 11 is the title, 13 the sort, 16 the play URL, 17 the code and 19 the
      // keywords. Every non-null row, course rows included, saves one ware.
      String courseWareTitle = this.getCell(row.getCell(11));
      System.out.println(courseWareTitle);

      String courseWareCode = this.getCell(row.getCell(17));
      System.out.println(courseWareCode);

      String sort = this.getCell(row.getCell(13));
      System.out.println(sort);

      String free = this.getCell(row.getCell(15));
      System.out.println(free);

      String url = this.getCell(row.getCell(16));
      System.out.println(url);

      String courseWarekeyWords = this.getCell(row.getCell(19));
      ShopCourseWare courseWare = new ShopCourseWare();
      courseWare.setCourseId(id);
      courseWare.setCode(courseWareCode);
      courseWare.setTitle(courseWareTitle);
      courseWare.setPlayUrl(url);
      courseWare.setKeyWords(courseWarekeyWords);
      // A blank sort stays null; text such as 2a throws NumberFormatException, which rolls back
      // the whole import. Numeric cells already arrive from getCell as whole-number text.
      courseWare.setSort(StringUtils.isBlank(sort) ? null : Integer.parseInt(sort));
      shopCourseWareRepository.save(courseWare);

      j++;
    }
    return j;
  }

  /**
   * Text cells come back trimmed and numeric cells truncated to an int, so 12.0 gives 12 and 3.7
   * gives 3. Null cells and other types, such as blank, boolean or formula cells, give null.
   */
  private String getCell(Cell cell) {
    if (Objects.nonNull(cell)) {
      CellType cellType = cell.getCellTypeEnum();
      if (cellType == CellType.STRING) {
        return cell.getStringCellValue().trim();
      } else if (cellType == CellType.NUMERIC) {
        int numericCellValue = (int) cell.getNumericCellValue();
        return numericCellValue + "";
      }
    }
    return null;

  }
}
