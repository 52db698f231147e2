/*
 * Exposes two channel lookups, one by platform type and one by channel code, both delegating to
 * the channel service.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.enums.PlatformTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.ChannelService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/channel")
public class ChannelController {
    @Autowired
    private ChannelService channelService;

    /**
     * Matches /channel with no further path; platformType is read from the query parameter of that
     * name and may be null.
     */
    @GetMapping
    public ApiResult getChannel(PlatformTypeEnum platformType){
        return channelService.getChannel(platformType);
    }

    /**
     * Matches /channel/{code}. Spring picks this overload by request path, not by Java
     * overloading, and passes the code on as plain text.
     */
    @GetMapping("/{code}")
    public ApiResult getChannel(@PathVariable(name = "code") String code){
        return channelService.getChannel(code);
    }
}
