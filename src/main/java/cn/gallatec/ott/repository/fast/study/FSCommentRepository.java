package cn.gallatec.ott.repository.fast.study;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.fast.study.FSComment;

/**
 * @Description FSComment 数据访问层
 */
public interface FSCommentRepository extends BasicRepository<FSComment> {
}
