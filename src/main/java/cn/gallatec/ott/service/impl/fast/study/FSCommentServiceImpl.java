/*
 * Records comments on fast-study works and pages through the visible comments of one work. Saving
 * a comment first bumps the work's comment counter and then inserts the comment. The listing
 * counts NORMAL comments of the work before fetching one page of them.
 */
package cn.gallatec.ott.service.impl.fast.study;

import cn.gallatec.ott.entity.fast.study.FSComment;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.fast.study.FSCommentRepository;
import cn.gallatec.ott.repository.fast.study.FSOpusRepository;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSCommentService;

import java.util.LinkedHashMap;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FSCommentServiceImpl implements FSCommentService {

    @Autowired
    private FSCommentRepository fsCommentRepository;
    @Autowired
    private FSOpusRepository fsOpusRepository;

    /**
     * Runs both writes in one transaction, so the counter increment and the comment insert commit
     * or roll back together.
     */
    @Transactional
    @Override
    public ApiResult save(FSComment fsComment) {
        //添加评论，作品评论数+1
        fsOpusRepository.addCommentAmount(fsComment.getOpusId());
        fsComment = fsCommentRepository.save(fsComment);

        return ApiResult.ok(fsComment);
    }

    @Override
    public ApiResult opusComment(Long opusId, Integer pageNo, Integer pageSize) {
        FSComment fsComment = new FSComment();
        fsComment.setOpusId(opusId);
        fsComment.setStatus(BaseStatusEnum.NORMAL);
        // The probe limits both count and find to this opus and to NORMAL status; a zero count
        // returns the empty page without a second query.
        long count = fsCommentRepository.count(fsComment);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        List<FSComment> comments = fsCommentRepository.find(fsComment,
                Long.valueOf(onePage.getStart()),
                onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("isTop", BaseOrderEnum.DESC);
                    put("gmtCreated", BaseOrderEnum.DESC);
                }}));
        onePage.setList(comments);
        return ApiResult.ok(onePage);
    }


}
