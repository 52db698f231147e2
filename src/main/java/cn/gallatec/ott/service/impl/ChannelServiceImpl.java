/*
 * Serves channel records: it lists active channels per platform, finds one channel by code, and
 * pages channels filtered by name. The lookup by code goes through a three-minute Redis cache that
 * holds a JSON array of every NORMAL channel, so one cache entry serves lookups for any code.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.ChannelRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ChannelService;
import cn.gallatec.ott.util.BaseConstant;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ChannelServiceImpl implements ChannelService {

    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public ApiResult getChannel(PlatformTypeEnum platformType) {
        if (platformType == null) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Channel> channelList = channelRepository.getAllByStatusAndPlatformTypeOrderBySort(BaseStatusEnum.NORMAL, platformType);
        return ApiResult.ok(channelList);
    }

    @Override
    public ApiResult getChannel(String code) {
        if (StringUtils.isBlank(code)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<Channel> channelList = new ArrayList<>();
        //查询缓存
        String key = BaseConstant.START_IMG;
        Object jsonStr = redisTemplate.opsForValue().get(key);
        if (!Objects.isNull(jsonStr)) {
            channelList = JSONArray.parseArray(jsonStr.toString(), Channel.class);
        } else {
            channelList = channelRepository.getAllByStatus(BaseStatusEnum.NORMAL);
            redisTemplate.opsForValue().set(BaseConstant.START_IMG, JSONArray.toJSONString(channelList), 3, TimeUnit.MINUTES);
        }
        // Channels are keyed by code, so a code with no channel yields a null body in an ok
        // result. Two channels with the same code make toMap throw IllegalStateException.
        Map<String, Channel> map = channelList.stream()
                .collect(Collectors.toMap(Channel::getCode, channel -> channel));
        Channel channel = map.get(code);
        return ApiResult.ok(channel);
    }

    @Override
    public ApiResult list(Channel channel, Integer pageNo, Integer pageSize) {
        // The name is wrapped for pattern matching, so "kids" becomes "%kids%", and status is
        // forced to NORMAL; both changes are made on the caller's object.
        if (StringUtils.isNotBlank(channel.getName())) {
            channel.setName("%" + channel.getName() + "%");
        }
        channel.setStatus(BaseStatusEnum.NORMAL);
        long count = channelRepository.count(channel);
        OnePage<Channel> onePage = new OnePage<>(count,
                pageNo, pageSize);
        // With no matches the empty page is returned without running the page query.
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Rows are fetched from the page's start offset and size, sorted by code ascending.
        List<Channel> channelList = channelRepository.find(channel, onePage.getStart(), onePage.getPageSize(),
                SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("code", BaseOrderEnum.ASC);
                }}));
        onePage.setList(channelList);
        return ApiResult.ok(onePage);
    }
}
