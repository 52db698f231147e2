/*
 * Serves topic records and their sorted relation rows to clients, and backs the admin operations
 * that list, create, update and bulk-import them. Client reads go through the two repositories.
 * Member-event and history logging is then handed to a shared executor, so responses do not wait
 * on it. Admin writes keep relation icons in step with their topic: a saved relation copies its
 * topic's icon, and a topic update pushes the stored icon onto relations with that topic id. The
 * spreadsheet import bypasses the repositories and inserts rows directly through DBhelper with
 * Snowflake ids.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.Topic;
import cn.gallatec.ott.entity.TopicRelation;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.TopicRelationRepository;
import cn.gallatec.ott.repository.TopicRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.AuthService;
import cn.gallatec.ott.service.MemberEventService;
import cn.gallatec.ott.service.MemberHistoryService;
import cn.gallatec.ott.service.PlayLogService;
import cn.gallatec.ott.service.TopicService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.DBhelper;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.util.SnowflakeIdUtil;
import cn.gallatec.ott.vo.AuthVO;
import cn.gallatec.ott.vo.TopicPageVO;
import cn.gallatec.ott.vo.VoideUrlVO;

import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.PostMapping;

@Service
public class TopicServiceImpl implements TopicService {
    private static final Logger log = LoggerFactory.getLogger(TopicServiceImpl.class);
    @Autowired
    private TopicRepository topicRepository;
    @Autowired
    private TopicRelationRepository topicRelationRepository;
    @Autowired
    private MemberEventService memberEventService;
    /**
     * Shared executor for fire-and-forget logging. Tasks run after the calling method may already
     * have returned, so an exception inside one never reaches the API result.
     */
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;
    @Autowired
    private AuthService authService;
    @Autowired
    private PlayLogService playLogService;
    @Autowired
    private MemberHistoryService memberHistoryService;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private CourseRepository courseRepository;

    /**
     * Checks uid, then id. Loads the topic and its NORMAL-status relations in sort order and
     * returns them as a TOPIC page. An unknown id gives NOT_RESOURSE.
     */
    @Override
    public ApiResult getTopic(String uid, DeviceTypeEnum deviceType, String channel, Long id) {

        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Topic topic = topicRepository.find(id);
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        List<TopicRelation> topicRelations = topicRelationRepository.getByTopicIdAndStatusOrderBySort(topic.getId(), BaseStatusEnum.NORMAL);
        // Target content is cleared on every loaded relation, so this page carries names and flags
        // only. The content itself is handed out by getVideo in encrypted form.
        topicRelations.forEach(topicRelation -> topicRelation.setTargetContent(null));
        TopicPageVO topicPageVO = new TopicPageVO();
        topicPageVO.setTopic(topic);
        topicPageVO.setTopicRelations(topicRelations);
        topicPageVO.setModuleType(ModuleTypeEnum.TOPIC);
        // Queued after the page is built, so the response does not wait for it. Here id and
        // topic.getId() carry the same value, because the topic was found by id.
        threadPoolAsyncTaskExecutor.execute(() -> memberEventService.saveLog(uid, id + "", ActionEnum.TOPIC, "topic_id"
                , topic.getId() + "", channel, deviceType));
        return ApiResult.ok(topicPageVO);
    }

    /**
     * Turns one relation into a play descriptor. Paid relations may stop early with the subscribe
     * flag. Otherwise history and event logs are queued, and the result goes through
     * playLogService.getPlayLog together with the encrypted url.
     */
    @Override
    public ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        //查资源是否为空
        TopicRelation topicRelation = topicRelationRepository.find(id);
        if (Objects.isNull(topicRelation)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        VoideUrlVO voideUrlVO = new VoideUrlVO();
        voideUrlVO.setVideoid(topicRelation.getId());
        voideUrlVO.setVideoname(topicRelation.getTargetName());
        voideUrlVO.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);
        // Encrypted before the free check. The early subscribe return below never passes this
        // value on.
        String url = EncryptUtils.aesEncrypt(topicRelation.getTargetContent());
        //是否免费 判断用户是否需要订阅
        if (FreeEnum.UNFREE.equals(topicRelation.getFree())) {
            // A channel equal to the literal 1162 skips the authorization lookup, so unfree
            // relations are treated like free ones there.
            if (!Objects.equals(channel, "1162")) {
                AuthVO auth = authService.getAuth(uid, BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID, "0");
                //判断权限 1 权限， 0 订阅
                if (StringUtils.equals("0", auth.getType())) {
                    // Auth type 0 ends here: the response has videoneedpost 1 and no url, and
                    // nothing is logged.
                    voideUrlVO.setVideoneedpost("1");
                    return ApiResult.ok(voideUrlVO);
                }
            }
        }
        // CourseWare only carries data for the history record. courseId holds the topic id, title
        // holds the target name, and playUrl holds the relation's icon, not its content.
        CourseWare courseWare = new CourseWare();
        courseWare.setCourseId(topicRelation.getTopicId());
        courseWare.setTitle(topicRelation.getTargetName());
        courseWare.setPlayUrl(topicRelation.getIcon());

        saveLog(uid, deviceType, channel, topicRelation, courseWare);
        voideUrlVO = playLogService.getPlayLog(uid, id, url, voideUrlVO);

        // videoneedpost is 1 only when aesEncrypt returned a blank value; otherwise it is 0.
        String post = "0";
        if (StringUtils.isBlank(url)) {
            post = "1";
        }
        voideUrlVO.setVideoneedpost(post);
        return ApiResult.ok(voideUrlVO);
    }

    /**
     * Wraps a non-blank title in % wildcards for a LIKE match, which changes the caller's Topic
     * (abc becomes %abc%). A zero count returns the empty page without a second query. A non-zero
     * count whose slice comes back empty returns NOT_FOUND instead of a page.
     */
    @Override
    public ApiResult getTopicList(Topic topic, Integer pageNo, Integer pageSize) {
        if (StringUtils.isNotBlank(topic.getTitle())) {
            topic.setTitle("%" + topic.getTitle() + "%");
        }
        long count = topicRepository.count(topic);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Topic> topicList = this.topicRepository.find(topic, onePage.getStart(), onePage.getPageSize());
        if (topicList == null || topicList.size() == 0) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        onePage.setList(topicList);
        return ApiResult.ok(onePage);
    }

    /**
     * A non-numeric id throws NumberFormatException out of this method. An unknown id returns ok
     * with null data rather than an error.
     */
    @Override
    public ApiResult getTopicById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Topic topic = this.topicRepository.find(Long.parseLong(id));
        return ApiResult.ok(topic);
    }

    /**
     * Updates the topic, then writes the stored topic's icon onto the relations with that topic
     * id, both in one transaction.
     */
    @Override
    @Transactional
    public ApiResult updateTopic(Topic topic) {
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            Topic stored = this.topicRepository.update(topic);
            this.topicRelationRepository.updateByTopicId(stored.getIcon(), topic.getId());
        } catch (Exception e) {
            log.error(e.getMessage());
            // The exception is caught to return an error result, so without this mark the
            // transaction would commit. Marking rollback-only undoes the topic update when the
            // relation update fails.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        // Returns the input object, not the stored copy from update.
        return ApiResult.ok(topic);
    }

    /**
     * Runs without a transaction. The repository's saved entity replaces the input in the result.
     */
    @Override
    public ApiResult saveTopic(Topic topic) {
        if (Objects.isNull(topic)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            topic = this.topicRepository.save(topic);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
        return ApiResult.ok(topic);
    }

    @Override
    public ApiResult getTopicRelation(String topicId) {
        if (StringUtils.isBlank(topicId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            // Parsing happens inside the try, so a non-numeric topicId gives UNKNOWN_ERROR here.
            // Unlike getTopic, target content is left in place.
            List<TopicRelation> topicRelationsList = this.topicRelationRepository.getByTopicIdAndStatusOrderBySort(Long.parseLong(topicId), BaseStatusEnum.NORMAL);
            return ApiResult.ok(topicRelationsList);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult saveTopicRelation(TopicRelation topicRelation) {
        if (Objects.isNull(topicRelation)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            // The parent topic must exist. Its icon is copied onto the relation before saving,
            // overriding any icon sent in.
            Topic topic = this.topicRepository.find(topicRelation.getTopicId());
            if (Objects.isNull(topic)) {
                return ApiResult.error(ApiCode.NOT_FOUND);
            }
            topicRelation.setIcon(topic.getIcon());
            topicRelation = this.topicRelationRepository.save(topicRelation);
            return ApiResult.ok(topicRelation);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult updateTopicRelation(TopicRelation topicRelation) {
        if (Objects.isNull(topicRelation)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            // The icon is not refreshed from the topic here, and the input object is returned as
            // is.
            this.topicRelationRepository.update(topicRelation);
            return ApiResult.ok(topicRelation);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }
    @PostMapping("/insertExclFile")
    @Override
    public ApiResult insertExclFile(InputStream in, String originalFilename) {
        Workbook rwb = null;
        int rows = 0;
        try {
            rwb = getWorkbook(in, originalFilename);
            rows = importTopic(rwb);
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResult.error(ApiCode.DATA_ERROR);
        } finally {
            IOUtils.closeQuietly(rwb);
        }
        return ApiResult.ok("导入结束,导入"+rows+"行");
    }

    /**
     * Reads the sheet named Sheet1 and skips header row 0. A row with a code in column 0 starts a
     * new topic, and each row with a value in column 13 adds one relation to the latest topic.
     * Returns the relation count, not the topic count. Failures, including a missing sheet, are
     * rethrown as RuntimeException, and this method does nothing to remove rows already inserted.
     */
    public int importTopic(Workbook rwb) {
        int rows = 0;//当前读取行数
        int imported = 0;//已导入行数

        try {
            Sheet rs = rwb.getSheet("Sheet1");
            // getLastRowNum is a 0-based index, so a header-only sheet gives 0 and the loop does
            // not run.
            rows = rs.getLastRowNum();
            int clos = 0;
            if (rows > 0){
                clos = rs.getRow(0).getLastCellNum();
            }
            System.out.println("cols:" + clos + " rows:" + rows);
            DBhelper db = new DBhelper();
            // Created before the loop, so relation rows that come before any topic row still get a
            // topic id. No topic row is inserted for that id and the icon stays empty.
            long pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
            String icon = "";
            // getLastRowNum() is the index of the last row, so it is included
            for(int i = 1; i <= rows; i++){
                Row row = rs.getRow(i);
                if (row == null) {
                    continue;
                }
                // A row with a blank column 13 is skipped entirely, even when column 0 holds a
                // topic code. A topic is only created on a row that also carries a relation.
                if (!StringUtils.isBlank(getCell(row.getCell(13)))) {
                    if (StringUtils.isNotBlank(getCell(row.getCell(0)))) {
                        // The new id and icon stay in pId and icon for the rows that follow.
                        // Example: row 1 (col0 T1, col13 R1) and row 2 (col0 blank, col13 R2)
                        // insert one topic and two relations pointing at T1's id, and the method
                        // returns 2.
                        pId = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                        String code = getCell(row.getCell(0));
                        String title = getCell(row.getCell(1));
                        icon = getCell(row.getCell(3));
                        // Cells hold image base names. Fixed path prefixes and a .jpg suffix turn
                        // them into full image URLs.
                        icon = "http://images.example/ott80/vertical/" + icon + ".jpg";
                        String bgImg = getCell(row.getCell(4));
                        bgImg = "http://images.example/ott80/test/" + bgImg + ".jpg";
                        String coverImg = getCell(row.getCell(5));
                        coverImg = "http://images.example/ott80/test/" + coverImg + ".jpg";
                        String template = "TOPIC_TEMPLATE_1";
                        String showType = getCell(row.getCell(6));
                        // A show-type cell equal to the literal 图片 selects TOPIC_TEMPLATE_2. Any
                        // other value, including an empty cell, keeps TOPIC_TEMPLATE_1.
                        if ("图片".equals(showType)) {
                            template = "TOPIC_TEMPLATE_2";
                        }
                        db.AddU("insert into topic (id,code,title,icon,bg_img,template_code,status,cover_img) values (?,?,?,?,?,?,?,?)", new String[] {pId + "", code, title
                                , icon, bgImg, template, "1", coverImg});
                    }
                    long id = SnowflakeIdUtil.getSnowflakeIdUtil().nextId();
                    String code = getCell(row.getCell(13));
                    String targetName = getCell(row.getCell(14));
                    String sort = getCell(row.getCell(15));
                    String free = getCell(row.getCell(17));
                    // Only the literal 是 maps to free 1. Anything else, including a missing cell,
                    // maps to 0.
                    if ("是".equals(free)) {
                        free = "1";
                    } else {
                        free = "0";
                    }
                    String targetContent = getCell(row.getCell(18));
                    String wareImg = getCell(row.getCell(19));
                    wareImg = "http://images.example/ott80/test/" + wareImg + ".jpg";

                    // The relation's icon is the current topic's vertical icon, not a per-row
                    // image. Status is fixed at 1, and sort is passed as the raw cell string.
                    db.AddU("insert into topic_relation (id,topic_id,target_content,free,sort,status,code,target_name,icon) values (?,?,?,?,?,?,?,?,?)", new String[] {id + "", pId + "", targetContent, free, sort, "1", code, targetName, icon});
                    imported++;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return imported;
    }

    /**
     * Both writes run in one executor task, history first. If saving history throws, the event log
     * in that task does not run.
     */
    private void saveLog(String uid, DeviceTypeEnum deviceType, String channel, TopicRelation topicRelation, CourseWare courseWare) {
        threadPoolAsyncTaskExecutor.execute(() -> {
            memberHistoryService.saveCourseMemberHistory(uid, courseWare, HistoryTypeEnum.TOPIC);
            memberEventService.saveVideoLog(uid, ActionEnum.VIDEO, "topic_video", topicRelation.getId() + "", channel, deviceType);
        });
    }

    /**
     * 读入excel文件，解析后返回
     * @param inStr
     * @param fileName
     * @throws Exception
     */
    private Workbook getWorkbook(InputStream inStr, String fileName) throws Exception {
        Workbook wb = null;
        //获取文件的后缀名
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

    //后缀名
    private static final String excel2003L = ".xls";
    private static final String excel2007U = ".xlsx";

    //获取单元格数据

    private String getCell(Cell cell) {
        if (Objects.nonNull(cell)) {
            // Forcing string type makes numeric cells read back as text. A missing cell returns
            // null, which StringUtils treats as blank.
            cell.setCellType(Cell.CELL_TYPE_STRING);
            return cell.getStringCellValue();
        }
        return null;
    }
}
