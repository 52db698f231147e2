/*
 * Serves the block lookup at GET /block: it passes the caller's header values and the requested
 * block type straight to the block service and returns its result unchanged.
 */
package cn.gallatec.ott.controller;

import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.BlockService;
import cn.gallatec.ott.vo.BlockVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/block")
public class BlockController {
    @Autowired
    BlockService blockService;

    /**
     * The three headers are required, and deviceType is converted from its header text to the enum
     * by constant name. blockType binds from the query parameter of that name and is null when
     * absent.
     */
    @GetMapping
    public ApiResult<BlockVO> getBlockById(
            @RequestHeader(name="uid") String uid,
            @RequestHeader(name="deviceType") DeviceTypeEnum deviceType,
            @RequestHeader(name="channel") String channel,
            BlockTypeEnum blockType
    ){
        return blockService.getBlockById(uid,deviceType, channel, blockType);
    }
}
