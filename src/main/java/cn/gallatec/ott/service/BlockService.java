package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.entity.RowItem;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.result.ApiResult;

/**
 * getBlockById takes no id; it selects by uid, device type, channel and block type. The row and
 * item lookups take String ids, while save and update take the whole entity.
 */
public interface BlockService {

    /**
     * 根据BioskId 获取 详情
     *
     * @param channel
     * @param deviceType 应用类型
     * @param uid        用户id
     * @return
     */
    ApiResult getBlockById(String uid, DeviceTypeEnum deviceType, String channel, BlockTypeEnum blockType);


    /**
     * 获取 blockTypeList
     *
     * @return
     */
    ApiResult getBlock();

    /**
     * getBlockRowById
     *
     * @param blockId
     * @return
     */
    ApiResult getBlockRowById(String blockId);

    /**
     * getRowItemById
     *
     * @param rowId
     * @return
     */
    ApiResult getRowItemById(String rowId);

    /**
     * 保存行 数据
     *
     * @param blockRow
     * @return
     */
    ApiResult saveBlockRow(BlockRow blockRow);

    /**
     * 更新行 数据
     *
     * @param blockRow
     * @return
     */
    ApiResult updateBlockRow(BlockRow blockRow);

    /**
     * 保存 topic 数据
     *
     * @param rowItem
     * @return
     */
    ApiResult saveRowItem(RowItem rowItem);


    /**
     * 修改 topic 数据
     *
     * @param rowItem
     * @return
     */
    ApiResult updateRowItem(RowItem rowItem);
}
