package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.UserMenuRelation;
import cn.gallatec.ott.enums.BaseStatusEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

/**
 * @fileName: UserMenuRelationRepository.java
 * @description: UserMenuRelationRepository.java类说明
 */
public interface UserMenuRelationRepository extends BasicRepository<UserMenuRelation> {
    /**
     * 根据用户ID查询某一状态的用户菜单关系
     *
     * @param userId 用户ID
     * @param status 删除状态
     * @return
     */
    List<UserMenuRelation> getByUserIdAndStatus(@Param("userId") String userId, @Param("status") BaseStatusEnum status);
}
