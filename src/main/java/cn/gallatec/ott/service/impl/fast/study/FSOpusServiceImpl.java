/*
 * Serves works (FSOpus records with a video URL) to clients. recommend builds a feed: it takes
 * recent works from experts the user subscribes to, then the newest successful works, and inserts
 * the entries from the recommend table at their index positions before paging. info returns one
 * work with its expert and a subscription flag, and queues a play-log write on the shared
 * executor. list pages one expert's works and fills in play counts from the play-log repository.
 * recommend, info and recOpus AES-encrypt each video URL they return, on the entity object itself.
 */
package cn.gallatec.ott.service.impl.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.entity.fast.study.FSOpus;
import cn.gallatec.ott.entity.fast.study.FSPlayLog;
import cn.gallatec.ott.entity.fast.study.FSRecommend;
import cn.gallatec.ott.entity.fast.study.FSSubscribe;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.OpusStatusEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.fast.study.FSExpertRepository;
import cn.gallatec.ott.repository.fast.study.FSOpusRepository;
import cn.gallatec.ott.repository.fast.study.FSPlayLogRepository;
import cn.gallatec.ott.repository.fast.study.FSRecommendRepository;
import cn.gallatec.ott.repository.fast.study.FSSubscribeRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSOpusService;
import cn.gallatec.ott.util.DateUtil;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.fast.study.FSOpusVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class FSOpusServiceImpl implements FSOpusService {

  /**
   * Sets the window for subscribed experts' works: recommend passes now minus this many days (3)
   * to findSubscribeOpus as the cutoff date.
   */
  private static final int RECOMMEND_OPUS_DAYS = 3;

  @Autowired
  private FSOpusRepository fsOpusRepository;
  @Autowired
  private FSSubscribeRepository fsSubscribeRepository;
  @Autowired
  private FSExpertRepository fsExpertRepository;
  @Autowired
  private FSRecommendRepository fsRecommendRepository;

  @Autowired
  private FSPlayLogRepository fsPlayLogRepository;

  /**
   * Runs savePlayLog off the request thread so info returns without waiting for the insert; an
   * exception inside that task does not reach info's caller.
   */
  @Autowired
  private ExecutorService threadPoolAsyncTaskExecutor;

  @Override
  public ApiResult recommend(String uid, Integer pageNo, Integer pageSize) {

    // A null pageNo falls back to OnePage's default, and a null pageSize falls back to 100, the
    // same size as the newest-works fetch below.
    if (Objects.isNull(pageNo)) {
      pageNo = OnePage.DEFAULT_PAGE_NO;
    }
    if (Objects.isNull(pageSize)) {
      pageSize = 100;
    }
    //查找订阅者的作品
    List<Long> expertIdList = fsSubscribeRepository.findExpertIdByUidAndStatusOrderByGmtModifiedDesc(uid, BaseStatusEnum.NORMAL);
    List<FSOpus> opusList = new ArrayList<>();
    FSOpus queryFsOpus = new FSOpus();
    // Only experts with a NORMAL subscription contribute; with none, the feed starts from the
    // newest works alone.
    if (!CollectionUtils.isEmpty(expertIdList)) {
      Date date = DateUtils.addDays(new Date(), 0 - RECOMMEND_OPUS_DAYS);
      opusList = fsOpusRepository.findSubscribeOpus(expertIdList, OpusStatusEnum.SUCCESS.ordinal(), date);
    }

    queryFsOpus.setStatus(OpusStatusEnum.SUCCESS);
    // Fetches at offset 0 with limit 100, newest created first; the size of this list is reused
    // below to compute the database offset once the merged list runs out.
    List<FSOpus> fsOpuses = fsOpusRepository.find(queryFsOpus, 0L, 100, Sort.by(Sort.Direction.DESC, "gmtCreated"));

    opusList.addAll(fsOpuses);

    // Removes works that appear both among the subscribed works and the newest 100, keeping the
    // first occurrence so subscribed works stay in front; this relies on FSOpus equality.
    opusList = opusList.stream().distinct().collect(Collectors.toList());

    List<FSRecommend> fsRecommends = fsRecommendRepository.findByStatusOrderByIndexAsc(BaseStatusEnum.NORMAL);

    List<Long> opusIds = new ArrayList<>();
    fsRecommends.forEach(fsRecommend -> opusIds.add(fsRecommend.getOpusId()));
    List<FSOpus> fsOpusList = fsOpusRepository.findByIds(opusIds);

    // Keyed by id so each recommend row can find its work; rows whose work findByIds does not
    // return are skipped in the loop below.
    Map<Long, FSOpus> fsOpusMap = fsOpusList.stream().collect(Collectors.toMap(FSOpus::getId, fsOpus -> fsOpus));

    //在指定位置添加推荐作品
    for (FSRecommend fsRecommend : fsRecommends) {
      FSOpus recommendOpus = fsOpusMap.get(fsRecommend.getOpusId());
      if (Objects.nonNull(recommendOpus)) {
        // The index is clamped to the list size, so a large index appends. Entries are processed
        // in ascending index order: with indexes 0 and 5 on a list of 3, the first goes to
        // position 0 and the second is appended at position 4. When two entries share an index,
        // the later one ends up in front.
        opusList.add(Math.min(fsRecommend.getIndex(), opusList.size()), recommendOpus);
      }
    }

    // Example: pageNo 2 and pageSize 100 give start 100; with a merged list of 130 items, the page
    // is items 100 to 129.
    int start = (pageNo - 1) * pageSize;
    if (start >= opusList.size()) {
      // Past the end of the merged list, the page is read directly from the newest-first query.
      // The offset is start minus the merged size plus the number of newest rows already fetched:
      // start 200, merged size 130 and 100 fetched rows give offset 170.
      List<FSOpus> opuses = fsOpusRepository.find(queryFsOpus, NumberUtils.createLong(start - opusList.size() + fsOpuses.size() + ""), pageSize, Sort.by(Sort.Direction.DESC, "gmtCreated"));
      opuses.forEach(fsOpus -> fsOpus.setVideoUrl(EncryptUtils.aesEncrypt(fsOpus.getVideoUrl())));
      return ApiResult.ok(opuses);
    } else {
      int endIndex = pageNo * pageSize;
      if (endIndex > opusList.size()) {
        endIndex = opusList.size();
      }
      // 处理分页数据
      List<FSOpus> subList = opusList.subList(start, endIndex);
      // Only the returned page is encrypted, and the encrypted value overwrites the entity's own
      // videoUrl.
      subList.forEach(fsOpus -> fsOpus.setVideoUrl(EncryptUtils.aesEncrypt(fsOpus.getVideoUrl())));
      return ApiResult.ok(subList);
    }
  }

  /**
   * Falls back to recOpus when the user has no NORMAL subscriptions or the subscribed experts have
   * no SUCCESS works.
   */
  public ApiResult recommendBak(String uid, Integer pageNo, Integer pageSize) {

    //查找订阅者的作品
    List<Long> expertIdList = fsSubscribeRepository.findExpertIdByUidAndStatusOrderByGmtModifiedDesc(uid, BaseStatusEnum.NORMAL);
    if (CollectionUtils.isEmpty(expertIdList)) {
      return recOpus(pageNo, pageSize);
    }

    //查找订阅专家的作品数
    Long count = fsOpusRepository.countByExpertIdInAndStatus(expertIdList, OpusStatusEnum.SUCCESS);

    //初始化分页信息
    OnePage<FSOpus> opusOnePage = new OnePage<>(count, pageNo, pageSize);
    if (count == 0) {
      return recOpus(pageNo, pageSize);
    }


    return ApiResult.ok(opusOnePage);
  }


  @Override
  public ApiResult info(String uid, Long opusId) {

    // A missing work yields NOT_RESOURSE before any subscription or expert lookup.
    FSOpus fsOpus = fsOpusRepository.find(opusId);

    if (Objects.isNull(fsOpus)) {
      return ApiResult.error(ApiCode.NOT_RESOURSE);
    }
    FSSubscribe isSubscribe = fsSubscribeRepository.findByExpertIdAndUidAndStatus(fsOpus.getExpertId(), uid, BaseStatusEnum.NORMAL);

    FSExpert fsExpert = fsExpertRepository.find(fsOpus.getExpertId());
    // The flag is set on the expert returned to the client: true when a NORMAL subscription row
    // exists for this user and expert.
    fsExpert.setSubscribe(Objects.nonNull(isSubscribe));

    FSOpusVO fsOpusVO = new FSOpusVO();
    fsOpusVO.setExpert(fsExpert);
    // The play log is queued after encryption, but it reads only the title, ids and uid, never the
    // URL.
    fsOpus.setVideoUrl(EncryptUtils.aesEncrypt(fsOpus.getVideoUrl()));
    fsOpusVO.setFsOpus(fsOpus);

    //保存用户作品播放记录
    threadPoolAsyncTaskExecutor.execute(() -> savePlayLog(uid, fsOpus));
    return ApiResult.ok(fsOpusVO);
  }

  @Override
  @Transactional
  public ApiResult like(String uid, Long opusId) {

    try {
      // addLikeAmount returns the number of affected rows, so 0 means no such work. Any exception
      // it throws becomes UNKNOWN_ERROR instead of propagating.
      if (fsOpusRepository.addLikeAmount(opusId) == 0) {
        return ApiResult.error(ApiCode.NOT_RESOURSE);
      }
    } catch (Exception e) {
      return ApiResult.error(ApiCode.UNKNOWN_ERROR);
    }
    // Reads the work again after the increment so the returned count includes this like.
    FSOpus fsOpus = fsOpusRepository.find(opusId);
    return ApiResult.ok(fsOpus.getLikeAmount());
  }

  @Override
  public ApiResult list(FSOpus fsOpus, Integer pageNo, Integer pageSize) {
    // Works are listed only per expert, so a missing filter or expertId is rejected.
    if (Objects.isNull(fsOpus) || Objects.isNull(fsOpus.getExpertId())) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }

    List<FSOpus> fSOpusList = new ArrayList<>();
    List<Long> queryOpusIds = new ArrayList<>();
    Map<String, BaseOrderEnum> orderMap = new LinkedHashMap<>();
    orderMap.put("gmtCreated", BaseOrderEnum.ASC);
    long count = fsOpusRepository.count(fsOpus);
    OnePage onePage = new OnePage(count, pageNo, pageSize);
    // Zero matches return the empty page without fetching works or play counts.
    if (count == 0) {
      return ApiResult.ok(onePage);
    }
    // Fetches the page of matching works, oldest created first.
    fSOpusList = fsOpusRepository.find(fsOpus, Long.valueOf(onePage.getStart()), onePage.getPageSize(), SortHelper.sortMap2Sort(orderMap));
    fSOpusList.stream().forEach(obj -> queryOpusIds.add(obj.getId()));
    // Each returned map carries opus_id and count for one work on this page.
    List<Map<String, Object>> playCount = fsPlayLogRepository.getPlayCount(queryOpusIds);

    // Each work starts at 0 and takes the count from its matching row. With page ids 5 and 7 and
    // one row {opus_id 5, count 3}, work 5 gets 3 and work 7 stays at 0.
    fSOpusList.stream().forEach(obj -> { obj.setPlayAmount(0);playCount.stream().forEach(playObj -> {
      long id = Long.valueOf(playObj.get("opus_id")+"") ;
      long objId = obj.getId();
      Object opusCount=playObj.get("count");
      if(id==objId){
        obj.setPlayAmount(Integer.valueOf(opusCount+""));
      }
    });
    });

    onePage.setList(fSOpusList
    );
    return ApiResult.ok(onePage);
  }

  /**
   * 推荐作品
   *
   * @param pageNo
   * @param pageSize
   * @return
   */
  private ApiResult recOpus(Integer pageNo, Integer pageSize) {

    // Pages all SUCCESS works, most recently modified first, using the offset and size OnePage
    // derives from the total count; URLs on the page are encrypted before return.
    FSOpus fsOpus = new FSOpus();
    fsOpus.setStatus(OpusStatusEnum.SUCCESS);
    long count = fsOpusRepository.count(fsOpus);

    OnePage<FSOpus> opusOnePage = new OnePage<>(count, pageNo, pageSize);

    List<FSOpus> opusList = fsOpusRepository.find(fsOpus, Long.valueOf(opusOnePage.getStart()), opusOnePage.getPageSize(), Sort.by(Sort.Direction.DESC, "gmtModified"));

    opusList.forEach((opus) -> {
      opus.setVideoUrl(EncryptUtils.aesEncrypt(opus.getVideoUrl()));
    });

    opusOnePage.setList(opusList);
    return ApiResult.ok(opusOnePage);
  }

  @Override
  public ApiResult getById(String id) {
    if (StringUtils.isBlank(id)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    // A blank id is rejected, but a non-numeric one makes Long.parseLong throw
    // NumberFormatException.
    FSOpus fsOpus = fsOpusRepository.find(Long.parseLong(id));
    return ApiResult.ok(fsOpus);
  }

  @Override
  public ApiResult save(FSOpus fsOpus) {
    if (Objects.isNull(fsOpus)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    fsOpusRepository.save(fsOpus);
    // Returns the instance it was given rather than a value from the repository.
    return ApiResult.ok(fsOpus);
  }

  @Override
  public ApiResult update(FSOpus fsOpus) {
    if (Objects.isNull(fsOpus)) {
      return ApiResult.error(ApiCode.PARAMETER_ERROR);
    }
    fsOpusRepository.update(fsOpus);
    return ApiResult.ok(fsOpus);
  }

  private void savePlayLog(String uid, FSOpus fsOpus) {
    // Inserts one row per view, stamped with the current date string from DateUtil; list reads
    // play counts back from this repository through getPlayCount.
    FSPlayLog fsPlayLog = new FSPlayLog();
    fsPlayLog.setName(fsOpus.getTitle());
    fsPlayLog.setUid(uid);
    fsPlayLog.setExpertId(fsOpus.getExpertId());
    fsPlayLog.setOpusId(fsOpus.getId());
    fsPlayLog.setPlayDate(DateUtil.getDateStr());
    fsPlayLogRepository.save(fsPlayLog);
  }
}
