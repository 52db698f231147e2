package cn.gallatec.ott.service.fast.study;

import cn.gallatec.ott.entity.fast.study.FSComment;
import cn.gallatec.ott.result.ApiResult;

/**
 * 微作课评论
 */
public interface FSCommentService {
	/**
	 * 保存评论信息
	 * @param fsComment :
	 * @return
	 */
	ApiResult save(FSComment fsComment);

	/**
	 * 评论详情
	 * @param opusId :
	 * @param pageNum :
	 * @param pageSize :
	 * @return
	 */
	ApiResult opusComment(Long opusId,Integer pageNum, Integer pageSize);
}
