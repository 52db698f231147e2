/*
 * Lists channels page by page through ChannelService under /cms/channel.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.Channel;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ChannelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/channel")
public class CmsChannelController {

    @Autowired
    private ChannelService channelService;

    /**
     * Channel fields are bound from matching query parameters as a filter object. pageNo and
     * pageSize are nullable, so a request that leaves them out passes null to the service.
     */
    @GetMapping
    public ApiResult getChannel(Channel channel, Integer pageNo,Integer pageSize){
        return channelService.list(channel,pageNo,pageSize);
    }
}
