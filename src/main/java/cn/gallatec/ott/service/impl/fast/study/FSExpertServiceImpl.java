/*
 * Serves fast-study experts to users and to administration. The user paths combine three
 * repositories: experts, a user's subscriptions to experts, and each expert's published works, and
 * they write the subscription state onto the expert entities before returning them. subscribe
 * toggles one subscription record per user and expert rather than adding rows. The other paths
 * give LIKE-filtered paging, lookup by id and writes over expert records.
 */
package cn.gallatec.ott.service.impl.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.entity.fast.study.FSOpus;
import cn.gallatec.ott.entity.fast.study.FSSubscribe;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.OpusStatusEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.fast.study.FSExpertRepository;
import cn.gallatec.ott.repository.fast.study.FSOpusRepository;
import cn.gallatec.ott.repository.fast.study.FSSubscribeRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSExpertService;
import cn.gallatec.ott.util.EncryptUtils;
import cn.gallatec.ott.vo.fast.study.FSExpertVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FSExpertServiceImpl implements FSExpertService {
    @Autowired
    private FSSubscribeRepository fsSubscribeRepository;
    @Autowired
    private FSExpertRepository fsExpertRepository;
    @Autowired
    private FSOpusRepository fsOpusRepository;


    /**
     * 根据 uid 返回名医列表，已订阅的排在前面
     *
     * @param uid
     * @return
     */
    @Override
    public ApiResult all(String uid) {
        //返回所有expert
        List<FSExpert> fsExperts = fsExpertRepository.getByStatusOrderBySortDesc(BaseStatusEnum.NORMAL);
        // Collectors.toMap throws IllegalStateException if two experts share an id; the map lets
        // each subscribed id be resolved without scanning the list again.
        Map<Long, FSExpert> fsExpertMap = fsExperts.stream().collect(Collectors.toMap(FSExpert::getId, fsExpert -> fsExpert));
        //获取订阅的专家
        List<Long> expertIds = fsSubscribeRepository.findExpertIdByUidAndStatusOrderByGmtModifiedDesc(uid, BaseStatusEnum.NORMAL);
        List<FSExpert> subscribeExperts = new ArrayList<>();
        //重排序
        if (!Objects.isNull(expertIds)) {
            // Walks the subscriptions newest-modified first, moving each matching expert from
            // fsExperts into subscribeExperts and flagging it, and skips ids that have no NORMAL
            // expert. Example: experts [A, B, C] and subscribed ids [C, X] give [C, A, B] with
            // only C flagged.
            expertIds.forEach((id) -> {
                FSExpert fsExpert = fsExpertMap.get(id);
                if (Objects.isNull(fsExpert)) {
                    return;
                }
                fsExperts.remove(fsExpert);
                fsExpert.setSubscribe(Boolean.TRUE);
                subscribeExperts.add(fsExpert);
            });
        }
        // Unsubscribed experts follow in their original order, sort descending.
        subscribeExperts.addAll(fsExperts);

        return ApiResult.ok(subscribeExperts);
    }


    /**
     * 获取名医详情
     *
     * @param uid
     * @return
     */
    @Override
    public ApiResult info(String uid, Long expertId) {
        FSExpert fsExpert = fsExpertRepository.find(expertId);
        if (Objects.isNull(fsExpert)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }
        // Only a NORMAL subscription of this user to the expert sets the flag; an inactive one
        // leaves it false.
        FSSubscribe isSubscribe = fsSubscribeRepository.findByExpertIdAndUidAndStatus(expertId, uid, BaseStatusEnum.NORMAL);
        fsExpert.setSubscribe(Objects.nonNull(isSubscribe));
        // Only works in SUCCESS status are listed, newest first, and each video URL is replaced by
        // its AES-encrypted form from EncryptUtils before the list is returned.
        List<FSOpus> opusList = fsOpusRepository.findByExpertIdAndStatusOrderByGmtCreatedDesc(expertId, OpusStatusEnum.SUCCESS);
        opusList.forEach(fsOpus -> {
            fsOpus.setVideoUrl(EncryptUtils.aesEncrypt(fsOpus.getVideoUrl()));
        });
        FSExpertVO expertVO = new FSExpertVO();
        expertVO.setExpert(fsExpert);
        expertVO.setOpusList(opusList);

        return ApiResult.ok(expertVO);
    }

    @Override
    public ApiResult subscribe(String uid, Long expertId) {
        // Looks up the record whatever its status, so a single row per expert and uid is reused.
        FSSubscribe fsSubscribe = fsSubscribeRepository.findByExpertIdAndUid(expertId, uid);
        if (Objects.isNull(fsSubscribe)) {
            fsSubscribe = new FSSubscribe();
            fsSubscribe.setExpertId(expertId);
            fsSubscribe.setUid(uid);
            fsSubscribe.setStatus(BaseStatusEnum.NORMAL);
        } else {
            // Flips the status: NORMAL becomes ABNORMAL and any other status becomes NORMAL, while
            // a new record starts at NORMAL.
            BaseStatusEnum status = fsSubscribe.getStatus();
            fsSubscribe.setStatus(BaseStatusEnum.NORMAL);
            if (BaseStatusEnum.NORMAL.equals(status)) {
                fsSubscribe.setStatus(BaseStatusEnum.ABNORMAL);
            }
        }
        fsSubscribe = fsSubscribeRepository.save(fsSubscribe);

        return ApiResult.ok(fsSubscribe);
    }

    @Override
    public ApiResult list(FSExpert fsExpert, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(fsExpert)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<FSExpert> fsExpertList = new ArrayList<>();
        // Title and code are wrapped in % so the repository matches them as substrings, for
        // example "ab" becomes "%ab%"; this changes the caller's object.
        if (StringUtils.isNotBlank(fsExpert.getTitle())) {
            fsExpert.setTitle("%" + fsExpert.getTitle() + "%");
        }
        if (StringUtils.isNotBlank(fsExpert.getCode())) {
            fsExpert.setCode("%" + fsExpert.getCode() + "%");
        }
        // Counting first lets an empty match return the page without running the find query.
        long count = fsExpertRepository.count(fsExpert);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        fsExpertList = fsExpertRepository.find(fsExpert,
                Long.valueOf(onePage.getStart()),
                onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("sort", BaseOrderEnum.ASC);
                }}));
        onePage.setList(fsExpertList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A non-numeric id makes Long.parseLong throw NumberFormatException.
        FSExpert fsExpert = fsExpertRepository.find(Long.parseLong(id));
        return ApiResult.ok(fsExpert);
    }

    @Override
    public ApiResult save(FSExpert fsExpert) {
        if (Objects.isNull(fsExpert)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        fsExpertRepository.save(fsExpert);

        return ApiResult.ok(fsExpert);
    }

    @Override
    public ApiResult update(FSExpert fsExpert) {
        if (Objects.isNull(fsExpert)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        fsExpertRepository.update(fsExpert);

        return ApiResult.ok(fsExpert);
    }
}
