package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.enums.PlatformTypeEnum;
import cn.gallatec.ott.result.ApiResult;

/**
 * getChannel is overloaded: the PlatformTypeEnum form returns the channel list, and the String
 * form returns one channel by its code.
 */
public interface ChannelService {

    /**
     * 获取渠道列表
     *
     * @return
     */
    ApiResult getChannel(PlatformTypeEnum platformType);

    /**
     * 获取渠道详情
     *
     * @param code 渠道标识
     * @return
     */
    ApiResult getChannel(String code);

    /**
     * list
     *
     * @param channel
     * @param pageNo
     * @param pageSize
     * @return
     */
    ApiResult list(Channel channel, Integer pageNo, Integer pageSize);
}
