package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.cms.vo.ScheduleImportReq;
import cn.gallatec.ott.entity.Schedule;
import cn.gallatec.ott.entity.ScheduleWare;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.enums.ScheduleCodeEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ScheduleRepository;
import cn.gallatec.ott.repository.ScheduleWareRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.AuthService;
import cn.gallatec.ott.service.MemberEventService;
import cn.gallatec.ott.service.PlayLogService;
import cn.gallatec.ott.service.ScheduleService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.CurrentWeekUtil;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.AuthVO;
import cn.gallatec.ott.vo.ScheduleVO;
import cn.gallatec.ott.vo.VoideUrlVO;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ScheduleServiceImpl implements ScheduleService {
    private static final Logger log = LoggerFactory.getLogger(ScheduleServiceImpl.class);
    private static final String EXCEL_2003 = ".xls";
    private static final String EXCEL_2007 = ".xlsx";
    @Autowired
    private ScheduleRepository scheduleRepository;
    @Autowired
    private ScheduleWareRepository scheduleWareRepository;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private MemberEventService memberEventService;
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;
    @Autowired
    private AuthService authService;
    @Autowired
    private PlayLogService playLogService;

    @Override
    public ApiResult getSchedule(String uid, DeviceTypeEnum deviceType, String channel, ScheduleCodeEnum code) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(code)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        ScheduleVO scheduleVO = null;

        // An empty cache entry falls through to the database through findSchedule, which also
        // refills the cache.
        String scheduleKey = BaseConstant.SCHEDULE_PAGE + code.getKey();
        String strSchedule = redisTemplate.opsForValue().get(scheduleKey);
        if (StringUtils.isEmpty(strSchedule)) {
            scheduleVO = findSchedule(code, 0, scheduleKey);
        } else {
            scheduleVO = JSONObject.parseObject(strSchedule, ScheduleVO.class);
        }
        if (Objects.isNull(scheduleVO)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        Long id = scheduleVO.getSchedule().getId();
        // The event log is written on the executor after the response is built. The id is read
        // first so the task does not depend on scheduleVO.
        threadPoolAsyncTaskExecutor.execute(() -> memberEventService.saveLog(uid, code.toString(), ActionEnum.SCHEDULE, "schedule_id", id + "", channel, deviceType));
        return ApiResult.ok(scheduleVO);
    }

    @Override
    public ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        ScheduleWare scheduleWare = scheduleWareRepository.find(id);
        if (Objects.isNull(scheduleWare)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        VoideUrlVO voideUrlVO = new VoideUrlVO();
        voideUrlVO.setVideoid(scheduleWare.getId());
        voideUrlVO.setVideoname(scheduleWare.getTitle());
        voideUrlVO.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);

        String url = EncryptUtils.aesEncrypt(scheduleWare.getUrl());
        //        用户会员鉴权
        if (FreeEnum.UNFREE.equals(scheduleWare.getFree())&& !Objects.equals(channel, "1162")) {
            AuthVO auth = authService.getAuth(uid, BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID, "0");
            // With auth type "0", the response carries id, name, continuity and videoneedpost "1"
            // but no URL, and no play log is saved.
            if (StringUtils.equals("0", auth.getType())) {
                voideUrlVO.setVideoneedpost("1");
                return ApiResult.ok(voideUrlVO);
            }
        }
        saveLog(uid, deviceType, channel, scheduleWare);
        voideUrlVO = playLogService.getPlayLog(uid, id, url, voideUrlVO);
        // videoneedpost is "1" only when the encrypted URL is blank.
        String post = StringUtils.isBlank(url) ? "1" : "0";
        voideUrlVO.setVideoneedpost(post);
        return ApiResult.ok(voideUrlVO);
    }

    @Override
    public ApiResult<OnePage<Schedule>> scheduleList(Schedule schedule, Integer pageNo, Integer pageSize) {
        // The title becomes "%title%" in the caller's object, for a match anywhere in the title.
        if (StringUtils.isNotBlank(schedule.getTitle())) {
            schedule.setTitle("%" + schedule.getTitle() + "%");
        }
        long count = scheduleRepository.count(schedule);
        OnePage<Schedule> onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Sorted by weekSeq descending, then gmtCreated ascending. The LinkedHashMap keeps that
        // key order.
        List<Schedule> scheduleList = scheduleRepository.find(schedule, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("weekSeq", BaseOrderEnum.DESC);
                    put("gmtCreated", BaseOrderEnum.ASC);
                }}));
        onePage.setList(scheduleList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult<Schedule> findById(Long id) {
//        校验数据
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Schedule schedule = scheduleRepository.find(id);
        return ApiResult.ok(schedule);
    }

    @Override
    public ApiResult<Schedule> update(Schedule schedule) {
//        校验数据  todo

//        更新
        Schedule update = scheduleRepository.update(schedule);
        return ApiResult.ok(update);
    }

    @Override
    public ApiResult<List<ScheduleWare>> scheduleWareList(ScheduleWare scheduleWare) {
        //        校验数据   todo

//        查询
        List<ScheduleWare> scheduleWares = scheduleWareRepository.find(scheduleWare);
        return ApiResult.ok(scheduleWares);
    }

    @Override
    public ApiResult<ScheduleWare> updateScheduleWare(ScheduleWare scheduleWare) {
        //        校验数据  todo

//        更新
        ScheduleWare update = scheduleWareRepository.update(scheduleWare);
        return ApiResult.ok(update);
    }

    /**
     * The schedule is saved first so its id can be set on every ware. If the ware import returns
     * null, the transaction is marked rollback-only and the saved schedule is undone as well.
     */
    @Override
    @Transactional
    public ApiResult importSchedule(ScheduleImportReq scheduleImportReq) {
        //        校验数据       todo
        Schedule schedule = new Schedule();
        schedule.setTitle(scheduleImportReq.getTitle());
        schedule.setCode(scheduleImportReq.getScheduleCode());
        schedule.setWeekSeq(scheduleImportReq.getWeekSeq());
        schedule = scheduleRepository.save(schedule);
        if (Objects.isNull(schedule)) {
            return ApiResult.error(ApiCode.OPERATION_FAIL);
        }
        List<ScheduleWare> saveWare = importScheduleWare(schedule, scheduleImportReq.getFile());
        if (Objects.isNull(saveWare)) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
        return ApiResult.ok(saveWare);
    }

    //    保存课件
    private List<ScheduleWare> importScheduleWare(Schedule schedule, MultipartFile file) {
        // 获取工作簿
        Workbook wb = getWorkbook(file);
        if (Objects.isNull(wb)) {
            return null;
        }
        try {
            //获取名为"课件"的sheet
            Sheet sheet = wb.getSheet("课件");
            if (Objects.isNull(sheet)) {
                return null;
            }
            // 获取最后一行行号
            int rows = sheet.getLastRowNum();
            List<ScheduleWare> scheduleWareList = new ArrayList<>();
            // getLastRowNum is zero-based, so the bound is inclusive. Missing rows are skipped.
            for (int i = 1; i <= rows; i++) {
                Row row = sheet.getRow(i);
                if (row == null) {
                    continue;
                }
                String code = getCell(row.getCell(1));
                String subTitle = getCell(row.getCell(2));
                String wareTitle = getCell(row.getCell(3));
                String free = getCell(row.getCell(4));
                // Only the exact text "是" marks a ware free. Empty, numeric or any other value
                // makes it UNFREE.
                FreeEnum isFree = "是".equals(free) ? FreeEnum.FREE : FreeEnum.UNFREE;
                String sort = getCell(row.getCell(5));
                String playUrl = getCell(row.getCell(6));
                ScheduleWare scheduleWare = new ScheduleWare();
                scheduleWare.setScheduleId(schedule.getId());
                scheduleWare.setCode(code);
                scheduleWare.setTitle(wareTitle);
                scheduleWare.setFree(isFree);
                scheduleWare.setSubTitle(subTitle);
                // A missing cell gives a null sort. Non-numeric text throws NumberFormatException,
                // which leaves this method and reaches importSchedule's transaction.
                scheduleWare.setSort(NumberUtils.createInteger(sort));
                scheduleWare.setUrl(playUrl);
                scheduleWareList.add(scheduleWare);
            }
            return scheduleWareRepository.save(scheduleWareList);
        } finally {
            // The workbook is closed even when reading or saving fails.
            IOUtils.closeQuietly(wb);
        }
    }

    /**
     * Only string and numeric cells are read. Numbers are truncated to int, so 3.7 becomes "3".
     * Other cell types and missing cells give null.
     */
    private String getCell(Cell cell) {
        if (Objects.nonNull(cell)) {
            CellType cellType = cell.getCellTypeEnum();
            if (cellType == CellType.STRING) {
                return cell.getStringCellValue().trim();
            }
            if (cellType == CellType.NUMERIC) {
                return (int) cell.getNumericCellValue() + "";
            }
        }
        return null;
    }

    //    excel 转换
    private Workbook getWorkbook(MultipartFile file) {
        Workbook workbook = null;
        String fileName = file.getOriginalFilename();//文件名
        String fileType = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));//文件类型
        try {
            if (EXCEL_2003.equalsIgnoreCase(fileType)) {
                // 2003版本
                workbook = new HSSFWorkbook(file.getInputStream());
            } else if (EXCEL_2007.equalsIgnoreCase(fileType)) {
                // 2007版本
                workbook = new XSSFWorkbook(file.getInputStream());
            }
        } catch (IOException e) {
            log.error("find input stream is error , {}", e.getMessage(), e);
        }

        return workbook;
    }

    private void saveLog(String uid, DeviceTypeEnum deviceType, String channel, ScheduleWare scheduleWare) {
        threadPoolAsyncTaskExecutor.execute(() -> memberEventService.saveVideoLog(uid, ActionEnum.VIDEO, "schedule_video", scheduleWare.getId() + "", channel, deviceType));
    }

    /**
     * Looks up the schedule at position offset for this code (enum ordinal) and the current week.
     * A schedule is shown only if it has exactly 12 NORMAL wares; otherwise the next offset is
     * tried. Recursion ends when the repository returns null.
     */
    private ScheduleVO findSchedule(ScheduleCodeEnum code, int offset, String scheduleKey) {
        int weekSeq = CurrentWeekUtil.currentWeek();
        Schedule schedule = scheduleRepository.oneWeekSeqIsDesc(code.ordinal(), offset, 1, weekSeq);
        if (Objects.isNull(schedule)) {
            // A single space is cached for 20 seconds to mark "nothing found". isEmpty treats it
            // as non-empty, so getSchedule takes the parse branch instead of querying again.
            redisTemplate.opsForValue().set(scheduleKey, " ", 20, TimeUnit.SECONDS);
            return null;
        }
        List<ScheduleWare> scheduleWares = scheduleWareRepository.getByScheduleIdAndStatusOrderBySortAsc(schedule.getId(), BaseStatusEnum.NORMAL);
        if (CollectionUtils.isEmpty(scheduleWares) || 12 != scheduleWares.size()) {
            offset++;
            return   findSchedule(code, offset, scheduleKey);
        }
        // Play URLs are removed before caching and returning, so the schedule listing never
        // carries them. getVideo is the only place a URL is handed out.
        scheduleWares.forEach(scheduleWare -> {
            scheduleWare.setUrl(null);
        });
        ScheduleVO scheduleVO = new ScheduleVO();
        scheduleVO.setSchedule(schedule);
        scheduleVO.setScheduleWares(scheduleWares);
        scheduleVO.setModuleType(ModuleTypeEnum.SCHEDULE);

        String strSchedule = JSONObject.toJSONString(scheduleVO);

        // The cache key depends only on the code, so all users share this value for one minute.
        redisTemplate.opsForValue().set(scheduleKey, strSchedule, 1, TimeUnit.MINUTES);
        return scheduleVO;
    }
}
