/*
 * Spring Data repository for User, with lookups by user name, status and type, and by id with or
 * without a status filter. updateStatusByIds sets one status on every listed id in a single JPQL
 * UPDATE and returns the count of rows changed. That UPDATE goes straight to the database, so User
 * objects already loaded keep their old status until reloaded.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.User;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.UserTypeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * userRepository
 */
public interface UserRepository extends BasicRepository<User> {

    /**
     * 根据用户名查找用户
     *
     * @param userName 用户名
     * @return
     */
    User findByUserNameAndStatusAndType(String userName, BaseStatusEnum status, UserTypeEnum type);


    /**
     * Returns null when the user exists but holds a different status, not only when the id is
     * unknown.
     */
    User findByIdAndStatus(String id, BaseStatusEnum status);

    /**
     * Matches on id alone, so a user in any status is returned.
     */
    User findById(String id);


    /**
     * 更新用户状态
     *
     * @param ids
     * @param status
     * @return
     */
    @Modifying
    @Query("update User set status=:status where id  in(:ids)")
    int updateStatusByIds(@Param("ids") List<String> ids, @Param("status")BaseStatusEnum status);

}
