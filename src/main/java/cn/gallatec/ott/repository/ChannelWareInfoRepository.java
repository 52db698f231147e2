/*
 * Fetches per-channel ware settings for one channel, either for a batch of ware ids or a single
 * id, optionally restricted to one FreeEnum value.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ChannelWareInfo;
import cn.gallatec.ott.enums.FreeEnum;

import java.util.List;

public interface ChannelWareInfoRepository  extends BasicRepository<ChannelWareInfo> {
    List<ChannelWareInfo> findByChannelAndWareIdIn(String channel, List<Long> wareIds);

    List<ChannelWareInfo> findByChannelAndWareIdInAndFree(String channel, List<Long> wareIds, FreeEnum free);

    ChannelWareInfo findByChannelAndWareIdAndFree(String channel, Long id, FreeEnum free);
}
