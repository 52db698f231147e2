/*
 * Exposes content-management HTTP endpoints under /cms/block for reading blocks and for reading,
 * creating and updating the block rows and row items inside them. Each handler passes its input
 * unchanged to the injected BlockService and returns that service's ApiResult as the response
 * body. Validation, lookup and persistence are therefore left to the service, and the controller
 * keeps no state of its own.
 */
package cn.gallatec.ott.cms.controller;

import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.entity.RowItem;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.BlockService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/block")
public class CmsBlockController {

    @Autowired
    private BlockService blockService;

    @GetMapping
    public ApiResult getBlock(){
        return blockService.getBlock();
    }

    /**
     * The blockId path segment is passed on as a raw string, with no format check here before the
     * service lookup.
     */
    @GetMapping("/blockrow/{blockId}")
    public ApiResult getBlockRowByBlockId(@PathVariable(name = "blockId") String blockId){
        return blockService.getBlockRowById(blockId);
    }

    @GetMapping("/rowitem/{rowId}")
    public ApiResult getRowItemByRowId(@PathVariable(name = "rowId") String rowId){
        return blockService.getRowItemById(rowId);
    }

    /**
     * The JSON request body is deserialized into a BlockRow, and Spring rejects a missing or
     * malformed body before the service is called.
     */
    @PostMapping("/blockrow/save")
    public ApiResult saveBlockRow(@RequestBody BlockRow blockRow){
        return blockService.saveBlockRow(blockRow);
    }

    @PostMapping("/rowitem/save")
    public ApiResult saveRowItem(@RequestBody RowItem rowItem){
        return blockService.saveRowItem(rowItem);
    }

    @PutMapping("/blockrow/update")
    public ApiResult updateBlockRow(@RequestBody BlockRow blockRow){
        return blockService.updateBlockRow(blockRow);
    }

    @PutMapping("/rowitem/update")
    public ApiResult updateRowItem(@RequestBody RowItem rowItem){
        return blockService.updateRowItem(rowItem);
    }
}
