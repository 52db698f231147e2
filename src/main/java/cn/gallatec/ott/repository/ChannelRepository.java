/*
 * Finds a channel by its code and lists channels by status, optionally narrowed to one platform
 * type and sorted by sort.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;

import java.util.List;

import org.springframework.data.repository.query.Param;

public interface ChannelRepository extends BasicRepository<Channel>{

    Channel findByCode(String code);

    List<Channel> getAllByStatus(@Param("status") BaseStatusEnum status);

    /**
     * Same filter as the next method, but the result order is left to the database.
     */
    List<Channel> getAllByStatusAndPlatformType(@Param("status") BaseStatusEnum status, @Param("platformType") PlatformTypeEnum platformType);

    List<Channel> getAllByStatusAndPlatformTypeOrderBySort(@Param("status") BaseStatusEnum status, @Param("platformType") PlatformTypeEnum platformType);
}
