/*
 * Covers the channel endpoints. The platform list must hold only NORMAL channels of the requested
 * platform, in sort order. The lookup by code must answer from Redis until the cache key is
 * cleared.
 */
package cn.gallatec.ott.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;
import cn.gallatec.ott.repository.ChannelRepository;
import cn.gallatec.ott.util.BaseConstant;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ChannelControllerTest {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * Saves a channel whose name equals its code and returns the saved entity.
     */
    private Channel channel(String code, PlatformTypeEnum platformType, BaseStatusEnum status, int sort) {
        Channel channel = new Channel();
        channel.setCode(code);
        channel.setName(code);
        channel.setPlatformType(platformType);
        channel.setStatus(status);
        channel.setSort(sort);
        return channelRepository.save(channel);
    }

    @Test
    void platformChannelsAreTheNormalOnesInSortOrder() throws Exception {
        String prefix = "t" + System.nanoTime();
        // Channel a has sort -2 and b has -1, so a comes first. Channel off is ABNORMAL and tv is
        // on another platform, so the regex filter on the run prefix must yield exactly a then b.
        channel(prefix + "b", PlatformTypeEnum.MOBILE, BaseStatusEnum.NORMAL, -1);
        channel(prefix + "a", PlatformTypeEnum.MOBILE, BaseStatusEnum.NORMAL, -2);
        channel(prefix + "off", PlatformTypeEnum.MOBILE, BaseStatusEnum.ABNORMAL, -3);
        channel(prefix + "tv", PlatformTypeEnum.TV, BaseStatusEnum.NORMAL, -3);

        mockMvc.perform(get("/channel").param("platformType", "MOBILE"))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data[?(@.code =~ /" + prefix + ".*/)].code", contains(prefix + "a", prefix + "b")));
        // Leaving out platformType is expected to give success false and code 400.
        mockMvc.perform(get("/channel"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.code").value(400));
    }

    @Test
    void channelByCodeIsReadThroughTheCache() throws Exception {
        // Clearing BaseConstant.START_IMG before the first and the last lookup shows this key
        // holds the cached channel.
        redisTemplate.delete(BaseConstant.START_IMG);
        String code = "t" + System.nanoTime();
        channel(code, PlatformTypeEnum.TV, BaseStatusEnum.NORMAL, 1);

        mockMvc.perform(get("/channel/" + code)).andExpect(jsonPath("$.data.code").value(code));
        // With the row deleted, the second GET still returns the code, so it was served from the
        // cache. After the key is cleared, the third GET finds no data.
        channelRepository.delete(channelRepository.findByCode(code));
        mockMvc.perform(get("/channel/" + code)).andExpect(jsonPath("$.data.code").value(code));
        redisTemplate.delete(BaseConstant.START_IMG);
        mockMvc.perform(get("/channel/" + code)).andExpect(jsonPath("$.data").doesNotExist());
    }
}
