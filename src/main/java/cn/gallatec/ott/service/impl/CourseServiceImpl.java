/*
 * Serves course and courseware data to client and admin callers. It combines repository lookups,
 * per-channel free flags, authorization checks and Redis-cached courseware lists. getCourse and
 * getVideo are the client paths, and both resolve access through getAuth. getVideo branches on the
 * course's continuity setting: it builds either one entry for a single courseware or a whole
 * playlist taken from one of two Redis caches. Play history and event logging run on the injected
 * executor, so responses do not wait for them. The remaining methods are paged listing, lookup,
 * save and update wrappers that return ApiResult codes.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.ChannelWareInfo;
import cn.gallatec.ott.entity.Course;
import cn.gallatec.ott.entity.CourseWare;
import cn.gallatec.ott.entity.OrderInfo;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.ContinuityEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.FreeEnum;
import cn.gallatec.ott.enums.HistoryTypeEnum;
import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.enums.PayStatusEnum;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ChannelWareInfoRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.CourseWareRepository;
import cn.gallatec.ott.repository.OrderInfoRepository;
import cn.gallatec.ott.repository.RecommendRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.AuthService;
import cn.gallatec.ott.service.CourseService;
import cn.gallatec.ott.service.MemberEventService;
import cn.gallatec.ott.service.MemberHistoryService;
import cn.gallatec.ott.service.PlayLogService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.AuthVO;
import cn.gallatec.ott.vo.CourseVO;
import cn.gallatec.ott.vo.VoideUrlVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class CourseServiceImpl implements CourseService {

    private static final Logger log = LoggerFactory.getLogger(CourseServiceImpl.class);

    @Autowired
    private CourseRepository courseRepository;
    @Autowired
    private CourseWareRepository courseWareRepository;
    @Autowired
    private MemberHistoryService memberHistoryService;
    @Autowired
    private MemberEventService memberEventService;
    @Autowired
    private AuthService authService;
    @Autowired
    private PlayLogService playLogService;
    /**
     * Runs the fire-and-forget logging tasks, so their outcome never changes the ApiResult a
     * method returns.
     */
    @Autowired
    private ExecutorService threadPoolAsyncTaskExecutor;
    /**
     * Holds courseware lists as JSON strings with encrypted play URLs, under two key families:
     * free lists per course and channel, and full lists per course.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private OrderInfoRepository orderInfoRepository;
    @Autowired
    private RecommendRepository recommendRepository;
    @Autowired
    private ChannelWareInfoRepository channelWareInfoRepository;

    /**
     * Builds the course detail view: the courseware list with play URLs removed and channel free
     * flags overlaid, the description and keywords split into lists, and the caller's
     * authorization. NO_UID, PARAMETER_ERROR or NOT_RESOURSE is returned before any of this work
     * when the uid, id or course is missing.
     */
    @Override
    public ApiResult getCourse(String uid, DeviceTypeEnum deviceType, String channel, Long id) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(id);
        if (Objects.isNull(course)){
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // 根据课程id和状态查询
        List<CourseWare> courseWares = courseWareRepository.getByCourseIdAndStatusOrderBySort(course.getId(), BaseStatusEnum.NORMAL);
        List<Long> wareIds = new ArrayList<>();
        courseWares.forEach(courseWare -> {
            // 没有获取视频列表，把playurl置为null。
            courseWare.setPlayUrl(null);
            wareIds.add(courseWare.getId());
        });
        // Only rows for this channel and this course's normal-status wares are fetched; a ware
        // without a row keeps its own free flag.
        List<ChannelWareInfo> channelWareInfoList =  channelWareInfoRepository.findByChannelAndWareIdIn(channel, wareIds);
        Map<Long, FreeEnum> freeMap = channelWareInfoList.stream().collect(Collectors.toMap(ChannelWareInfo::getWareId, channelWareInfo -> channelWareInfo.getFree()));
        courseWares.forEach(courseWare -> {
            FreeEnum freeEnum = freeMap.get(courseWare.getId());
            // The channel's value replaces the ware's own flag whatever that flag was, so the
            // channel setting wins when both exist.
            if (Objects.nonNull(freeEnum)) {
                courseWare.setFree(freeEnum);
            }
        });

        // 多个描述符号后如果是英文字符以","隔开
        List<String> descriptionList = new ArrayList<>();
        String descriptions = course.getDescription();
        if (StringUtils.isNotEmpty(descriptions)) {
            // Splits on a literal comma, so "a,b" gives ["a","b"]; a value without commas becomes
            // a one-element list, and an empty description leaves the list empty.
            if (StringUtils.contains(descriptions, ",")) {
                String[] description = descriptions.split("\\,");
                Collections.addAll(descriptionList, description);
            } else {
                descriptionList.add(descriptions);
            }
        }
        // 多个关键字以","隔开
        List<String> keyWordList = new ArrayList<>();
        String keyWords = course.getKeyWords();
        // Unlike the description, a keyword value without a comma is added as a single element
        // even when it is empty.
        if (StringUtils.isNotEmpty(keyWords) && StringUtils.contains(keyWords, ",")) {
            String[] keyWord = keyWords.split("\\,");
            Collections.addAll(keyWordList, keyWord);
        } else {
            keyWordList.add(keyWords);
        }

        CourseVO courseVO = new CourseVO();
        courseVO.setCourseType(course.getCourseType());
        courseVO.setDescription(descriptionList);
        courseVO.setKeyWords(keyWordList);
        courseVO.setCourse(course);
        courseVO.setCourseWares(courseWares);
        courseVO.setModuleType(ModuleTypeEnum.COURSE);
        course.getCourseType();

        // 根据渠道和最后一个课件获取用户权限，没有课件时按课程本身
        CourseWare lastWare = courseWares.isEmpty() ? new CourseWare() : courseWares.get(courseWares.size() - 1);
        // Makes sure the placeholder used for an empty list carries the course id, the only field
        // getAuth reads from the ware.
        lastWare.setCourseId(course.getId());
        AuthVO auth = getAuth(uid, lastWare, channel);

        courseVO.setAuth(auth);
        // The course-view event is queued after the view is built and does not delay or affect the
        // response.
        threadPoolAsyncTaskExecutor.execute(() -> {
            memberEventService.saveLog(uid, id + "", ActionEnum.COURSE, "course_id", course.getId() + "", channel, deviceType);
        });
        return ApiResult.ok(courseVO);
    }

    /**
     * Returns play data for one courseware in the shape its course's continuity selects: a list
     * for continuous play, a single entry for discontinuous play, or DATA_ERROR for any other
     * value.
     */
    @Override
    public ApiResult getVideo(String uid, DeviceTypeEnum deviceType, String channel, Long id) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.NO_UID);
        }
        if (Objects.isNull(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        CourseWare courseWare = courseWareRepository.find(id);
        if (Objects.isNull(courseWare)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        Course course = courseRepository.find(courseWare.getCourseId());
        if (ContinuityEnum.CONTINUOUS_PLAY == course.getContinuity()) {
            List<VoideUrlVO> voideUrlVOS = continuousPlay(uid, deviceType, channel, courseWare);
            return ApiResult.ok(voideUrlVOS);
        } else if (ContinuityEnum.DISCONTINUOUS_PLAY == course.getContinuity()) {
            VoideUrlVO voideUrlVO = discontinuousPlay(uid, deviceType, channel, courseWare);
            voideUrlVO.setContinuity(course.getContinuity());
            return ApiResult.ok(voideUrlVO);
        } else {
            return ApiResult.error(ApiCode.DATA_ERROR);
        }
    }

    /**
     * Builds the entry for a single courseware. It includes the encrypted URL and saved play
     * position when the ware is free by itself or on this channel, or when the caller is
     * authorized. Otherwise it carries only the id, the name and videoneedpost "1". History and
     * event logs are queued before the access check, so they are written even when playback is
     * refused.
     */
    private VoideUrlVO discontinuousPlay(String uid, DeviceTypeEnum deviceType, String channel, CourseWare courseWare) {
        VoideUrlVO voideUrlVO = new VoideUrlVO();
        voideUrlVO.setVideoid(courseWare.getId());
        voideUrlVO.setVideoname(courseWare.getTitle());
        voideUrlVO.setContinuity(ContinuityEnum.DISCONTINUOUS_PLAY);
        saveLog(uid, deviceType, channel, courseWare);
        // Non-null only when this channel has a row marking this ware FREE; that row grants
        // playback without an auth lookup.
        ChannelWareInfo channelWareInfo = channelWareInfoRepository.findByChannelAndWareIdAndFree(channel, courseWare.getId(), FreeEnum.FREE);
        /**
         * 课件免费，或者在该渠道免费
         */
        if (FreeEnum.FREE.equals(courseWare.getFree()) || Objects.nonNull(channelWareInfo)) {
            String url = EncryptUtils.aesEncrypt(courseWare.getPlayUrl());
            // getPlayLog receives the encrypted URL and returns the object to use from then on, so
            // the reassignment keeps its result.
            voideUrlVO = playLogService.getPlayLog(uid, courseWare.getId(), url, voideUrlVO);
            voideUrlVO.setVideoneedpost("0");
            return voideUrlVO;
        } else {
            AuthVO auth = getAuth(uid, courseWare, channel);
            // An auth type of "0" is the only value treated as no access; any other type falls
            // through to playback.
            if (StringUtils.equals("0", auth.getType())) {
                voideUrlVO.setVideoneedpost("1");
                return voideUrlVO;
            } else {
                String url = EncryptUtils.aesEncrypt(courseWare.getPlayUrl());
                voideUrlVO = playLogService.getPlayLog(uid, courseWare.getId(), url, voideUrlVO);
                voideUrlVO.setVideoneedpost("0");
                return voideUrlVO;
            }
        }
    }


    /**
     * 连续播放
     */
    private List<VoideUrlVO> continuousPlay(String uid, DeviceTypeEnum deviceType, String channel, CourseWare currentCourseWare) {
        /**
         * 查看用户是否已经支付
         */
        AuthVO auth = getAuth(uid, currentCourseWare, channel);
        // Authorized callers get the full list with every URL encrypted; a caller whose auth type
        // is "0" gets the channel's free list, in which non-free wares have no URL.
        List<CourseWare> courseWareList;
        if (StringUtils.equals("0", auth.getType())) {
            courseWareList = getRedisFreeCourseWareList(currentCourseWare, channel);
        } else {
            courseWareList = getRedisAllCourseWareList(currentCourseWare);
        }
        List<VoideUrlVO> voideUrlVOS = new ArrayList<>();
        courseWareList.forEach(courseWare -> {
            VoideUrlVO voideUrlVO = new VoideUrlVO();
            voideUrlVO.setVideoid(courseWare.getId());
            voideUrlVO.setVideoname(courseWare.getTitle());
            // Playlist entries always start at position zero; unlike discontinuousPlay, no saved
            // play position is looked up.
            voideUrlVO.setVideoplaytime(0L);
            String playUrl = courseWare.getPlayUrl();
            voideUrlVO.setVideourl(playUrl);
            // A blank URL marks a ware that needs payment. For example, in a free list where ware
            // A is free and B is not, A gets needpost "0" and B gets "1"; in the full list every
            // non-blank URL gives "0".
            String post = (StringUtils.isBlank(playUrl)) ? "1" : "0";
            voideUrlVO.setVideoneedpost(post);
            voideUrlVO.setContinuity(ContinuityEnum.CONTINUOUS_PLAY);
            voideUrlVOS.add(voideUrlVO);
        });
        // Only the requested courseware is logged, after the playlist has been built.
        saveLog(uid, deviceType, channel, currentCourseWare);
        return voideUrlVOS;
    }

    /**
     * 查询所有的课程快，从mysql 或者从缓存里面去
     *
     * @param currentCourseWare
     * @return
     */
    private List<CourseWare> getRedisFreeCourseWareList(CourseWare currentCourseWare, String channel) {
        /**
         * 课程快播放链接使用 aes 加密，每次加密太浪费时间，放到缓存中。
         * 播放链接更新不频繁。放到缓存中，5分钟一更新。
         */
        String urlAllKey = BaseConstant.COURSE_PLAY_URL_FREE + currentCourseWare.getCourseId() + ":" + channel;
        // The key joins course id and channel because which wares are free differs per channel; an
        // empty or absent value counts as a miss.
        String urlAllValue = redisTemplate.opsForValue().get(urlAllKey);
        List<CourseWare> courseWareList;
        if (StringUtils.isEmpty(urlAllValue)) {
            courseWareList = courseWareRepository.getByCourseIdAndStatusOrderBySort(currentCourseWare.getCourseId(), BaseStatusEnum.NORMAL);
            List<Long> wareIds = new ArrayList<>();
            courseWareList.forEach(courseWare -> wareIds.add(courseWare.getId()));
            List<ChannelWareInfo> channelWareInfos = channelWareInfoRepository.findByChannelAndWareIdInAndFree(channel, wareIds, FreeEnum.FREE);
            List<Long> freeWareIds = new ArrayList<>();
            if (!CollectionUtils.isEmpty(channelWareInfos)) {
                channelWareInfos.forEach(channelWareInfo -> freeWareIds.add(channelWareInfo.getWareId()));
            }
            courseWareList.forEach(courseWare -> {
                // A ware that is FREE by itself or on this channel gets an encrypted URL; every
                // other ware has its URL cleared before caching, so this cache entry holds no link
                // for it.
                if (Objects.equals(FreeEnum.FREE, courseWare.getFree()) || freeWareIds.contains(courseWare.getId())) {
                    courseWare.setPlayUrl(EncryptUtils.aesEncrypt(courseWare.getPlayUrl()));
                } else {
                    courseWare.setPlayUrl(null);
                }
            });
            urlAllValue = JSONObject.toJSONString(courseWareList);
            // With a five-minute TTL, a change to wares or channel free flags reaches this
            // playlist only after the entry expires.
            redisTemplate.opsForValue().set(urlAllKey, urlAllValue, 5, TimeUnit.MINUTES);
        } else {
            // On a hit the list is rebuilt from JSON whose URLs are already encrypted, so no
            // encryption runs on this path.
            courseWareList = JSONObject.parseArray(urlAllValue, CourseWare.class);
        }
        return courseWareList;
    }


    /**
     * Uses the same read-through pattern as the free list but is keyed only by course id, because
     * every normal ware gets an encrypted URL regardless of channel.
     */
    private List<CourseWare> getRedisAllCourseWareList(CourseWare currentCourseWare) {
        /**
         * 课程快播放链接使用 aes 加密，每次加密太浪费时间，放到缓存中。
         * 播放链接更新不频繁。放到缓存中，5小时一更新。
         */
        String urlAllKey = BaseConstant.COURSE_PLAY_URL_ALL + currentCourseWare.getCourseId();
        String urlAllValue = redisTemplate.opsForValue().get(urlAllKey);
        List<CourseWare> courseWareList;
        if (StringUtils.isEmpty(urlAllValue)) {
            courseWareList = courseWareRepository.getByCourseIdAndStatusOrderBySort(currentCourseWare.getCourseId(), BaseStatusEnum.NORMAL);
            courseWareList.forEach(courseWare -> courseWare.setPlayUrl(EncryptUtils.aesEncrypt(courseWare.getPlayUrl())));
            urlAllValue = JSONObject.toJSONString(courseWareList);
            // Edits to a course's wares show up in this list only after the entry expires, up to
            // five hours later.
            redisTemplate.opsForValue().set(urlAllKey, urlAllValue, 5, TimeUnit.HOURS);
        } else {
            courseWareList = JSONObject.parseArray(urlAllValue, CourseWare.class);
        }
        return courseWareList;
    }


    /**
     * 根据渠道返回权限
     *
     * @param uid
     * @param currentCourseWare
     * @return
     */
    private AuthVO getAuth(String uid, CourseWare currentCourseWare, String channel) {
        // Resolves access in up to two auth-service calls. The first asks for the member product
        // with argument "0". Only if that returns type "0" does a second call ask for the course's
        // own code with "2", and its result is returned as is.
        AuthVO auth;
        // 1162 渠道直接返回已授权
        if (Objects.equals(channel, "1162")) {
            // A new AuthVO with type "1" is returned without calling the auth service, so callers
            // treat this channel as authorized.
            AuthVO temp = new AuthVO();
            temp.setType("1");
            return temp;
        }
        auth = authService.getAuth(uid, BaseConstant.KLXT_MEMBER_ORDER_PRODUCT_ID, "0");
        if (StringUtils.equals("0", auth.getType())) {
            // The course is found through the ware's course id, which is why callers set courseId
            // even on a placeholder ware.
            Course course = courseRepository.find(currentCourseWare.getCourseId());
            auth = authService.getAuth(uid, course.getCode(), "2");
        }
        return auth;
    }

    /**
     * 保存日志信息。
     *
     * @param uid
     * @param deviceType
     * @param channel
     * @param courseWare
     */
    private void saveLog(String uid, DeviceTypeEnum deviceType, String channel, CourseWare courseWare) {
        // Both writes run in one task on the executor, history first and then the video event; the
        // caller returns without waiting for either.
        threadPoolAsyncTaskExecutor.execute(() -> {
            memberHistoryService.saveCourseMemberHistory(uid, courseWare, HistoryTypeEnum.COURSE);
            memberEventService.saveVideoLog(uid, ActionEnum.VIDEO, "course_video", courseWare.getId() + "", channel, deviceType);
        });
    }

    /**
     * Recommends courses based on the products in the caller's successful orders, which are read
     * newest-modified first.
     */
    @Override
    public ApiResult recommend(String uid) {
        if (StringUtils.isBlank(uid)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        List<OrderInfo> orderInfoList = orderInfoRepository.getByUidAndPayStatusOrderByGmtModifiedDesc(uid, PayStatusEnum.SUCCESS);
        List<Long> ids = new ArrayList<>();
        orderInfoList.stream().forEach(orderInfo -> ids.add(orderInfo.getProductId()));
        // With no paid orders the list gets -1 as its only id, so getRecommendCourse always
        // receives a non-empty id list.
        if(ids.size() == 0){
            ids.add(-1L);
        }
        //根据已支付订单的产品，查询推荐课程
        List<Course> courseList = courseRepository.getRecommendCourse(ids);

        //返回数据
        return ApiResult.ok(courseList);
    }

    /**
     * Admin listing: counts courses that match the given fields, then fetches one page sorted by
     * gmtModified descending.
     */
    @Override
    public ApiResult getCourseList(Course course, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(course)) {
            // A null filter becomes an empty Course, so the count and page query still receive an
            // object.
            course = new Course();
        }
        /**
         * 如果有title，那么后台的标题做成相似查询
         */
        if (StringUtils.isNotBlank(course.getTitle())) {
            // Wrapping the title in % turns it into a LIKE pattern, e.g. "java" becomes "%java%";
            // the caller's object is changed in place.
            course.setTitle("%" + course.getTitle() + "%");
        }
        long count = courseRepository.count(course);
        OnePage onePage = new OnePage(count, pageNo, pageSize);
        // With no matches, the empty page is returned as success and the page query is skipped.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<Course> courseList = courseRepository.find(course, onePage.getStart(), onePage.getPageSize(),
                Sort.by(Sort.Direction.DESC, "gmtModified"));
        // A positive count with no rows on the requested page yields NOT_FOUND instead of an empty
        // page.
        if (courseList == null || courseList.size() == 0) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        onePage.setList(courseList);
        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getCourseById(String courseId) {
        // isNumeric accepts digits only, so "-1", "" and "1.5" all give PARAMETER_ERROR.
        if (!StringUtils.isNumeric(courseId)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        Course course = courseRepository.find(Long.parseLong(courseId));
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }
        return ApiResult.ok(course);
    }

    @Override
    public ApiResult saveCourse(Course course) {
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // Any repository exception is logged by message only and reported as UNKNOWN_ERROR; on
        // success, the entity that save returns is the one sent back.
        try {
            course = courseRepository.save(course);
            return ApiResult.ok(course);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }

    @Override
    public ApiResult updateCourse(Course course) {
        if (Objects.isNull(course)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        try {
            // Handled the same way as saveCourse, but goes through the repository's update.
            course = courseRepository.update(course);
            return ApiResult.ok(course);
        } catch (Exception e) {
            log.error(e.getMessage());
            return ApiResult.error(ApiCode.UNKNOWN_ERROR);
        }
    }
}
