/*
 * Serves home-page layout data built on three levels (a block, its rows and each row's items) and
 * lets callers save or update rows and items. getBlockById finds the block by the enum's name,
 * loads its NORMAL rows in sort order, attaches each row's NORMAL items, and returns the assembled
 * BlockVO while logging an index event on a separate executor. The row-item save and update paths
 * fold a JD icon or a feature map into the stored feature JSON, with the map winning when both are
 * given. The id-based lookups reject blank ids before parsing them as longs.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.Block;
import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.entity.RowItem;
import cn.gallatec.ott.enums.ActionEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.enums.BlockTypeEnum;
import cn.gallatec.ott.enums.DeviceTypeEnum;
import cn.gallatec.ott.enums.TargetTypeEnum;
import cn.gallatec.ott.repository.BlockRepository;
import cn.gallatec.ott.repository.BlockRowRepository;
import cn.gallatec.ott.repository.CourseRepository;
import cn.gallatec.ott.repository.RowItemRepository;
import cn.gallatec.ott.repository.ScheduleRepository;
import cn.gallatec.ott.repository.TopicRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.BlockService;
import cn.gallatec.ott.service.MemberEventService;
import cn.gallatec.ott.util.BaseConstant;
import cn.gallatec.ott.vo.BlockRowVO;
import cn.gallatec.ott.vo.BlockVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class BlockServiceImpl implements BlockService {

	private static final Logger log = LoggerFactory.getLogger(BlockServiceImpl.class);

	@Autowired
	BlockRepository blockRepository;
	@Autowired
	BlockRowRepository blockRowRepository;
	@Autowired
	RowItemRepository rowItemRepository;
	@Autowired
	CourseRepository courseRepository;
	@Autowired
	ScheduleRepository scheduleRepository;
	@Autowired
	TopicRepository topicRepository;
	@Autowired
	RedisTemplate<String,String> redisTemplate;
	@Autowired
	private MemberEventService memberEventService;
	/**
	 * The member-event log in getBlockById runs on this executor, so building the response does
	 * not wait for it.
	 */
	@Autowired
	private ExecutorService threadPoolAsyncTaskExecutor;

	@Override
	public ApiResult getBlockById(String uid, DeviceTypeEnum deviceType, String channel, BlockTypeEnum blockType) {
		// A null block type is rejected as a parameter error before any repository call.
		if(Objects.isNull(blockType)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		String jsonStr = null;
		try {
			String key = "";
			if(BlockTypeEnum.PAY == blockType){
				key = BaseConstant.PAY_BLOCK;
			}else if(BlockTypeEnum.PRESCHOOL == blockType){
				key = BaseConstant.PRESCHOOL_BLOCK;
			}else if(BlockTypeEnum.PRIMARY == blockType){
				key = BaseConstant.PRIMARY_SCHOOL_BLOCK;
			}else if(BlockTypeEnum.MIDDLE == blockType){
				key = BaseConstant.MIDDLE_SCHOOL_BLOCK;
			}
				// The block is found by the enum's name used as a title; if this gives null, the
				// getId call below throws and the catch turns it into UNKNOWN_ERROR.
				Block block = blockRepository.getByTitle(blockType.getName());
				List<BlockRow> blockRowList = blockRowRepository.getByBlockIdAndStatusOrderBySort(block.getId(),BaseStatusEnum.NORMAL);
				List<BlockRowVO> blockRowVOList = new ArrayList<>();
				// Issues one item query per row, so a block with 5 rows costs 5 item lookups on
				// top of the row query.
				blockRowList.stream().forEach(obj -> {
					List<RowItem> rowItemList = rowItemRepository.getByRowIdAndStatusOrderBySort(obj.getId(),BaseStatusEnum.NORMAL);
					BlockRowVO blockRowVO = new BlockRowVO();
					blockRowVO.setBlockRow(obj);
					blockRowVO.setRowItemList(rowItemList);
					blockRowVOList.add(blockRowVO);
				});

				BlockVO blockVO = new BlockVO();
				blockVO.setBlock(block);
				blockVO.setBlockRowList(blockRowVOList);
				jsonStr = JSONObject.toJSONString(blockVO);
			// The event is submitted only after the whole VO is built, so failed builds log
			// nothing; if the executor rejects the task, the catch below reports UNKNOWN_ERROR.
			threadPoolAsyncTaskExecutor.execute(()-> memberEventService.saveInitialLog(uid, blockType, ActionEnum.INDEX, channel, deviceType));
			return ApiResult.ok(blockVO);
		}catch (Exception e){
			e.printStackTrace();
			log.error("首页查询数据异常：{}",e.getMessage());
			return ApiResult.error(ApiCode.UNKNOWN_ERROR);
		}
	}

	@Override
	public ApiResult getBlock() {
		List<Block> blockList = null;
		// Repository failures become UNKNOWN_ERROR; on success the list is returned as it is.
		try{
			blockList = blockRepository.getBlock();
		}catch (Exception e){
			log.error(e.getMessage());
			return ApiResult.error(ApiCode.UNKNOWN_ERROR);
		}
		return ApiResult.ok(blockList);
	}

	@Override
	public ApiResult getBlockRowById(String blockId) {
		if(StringUtils.isBlank(blockId)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		// A non-blank but non-numeric id such as "abc" makes parseLong throw, and since nothing
		// here catches it, the exception reaches the caller.
		List<BlockRow> blockRowList = blockRowRepository.getByBlockIdAndStatusOrderBySort(Long.parseLong(blockId),BaseStatusEnum.NORMAL);
		return ApiResult.ok(blockRowList);
	}

	@Override
	public ApiResult getRowItemById(String rowId) {
		if(StringUtils.isBlank(rowId)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		List<RowItem> rowItemList = rowItemRepository.getByRowIdAndStatusOrderBySort(Long.parseLong(rowId),BaseStatusEnum.NORMAL);
		return ApiResult.ok(rowItemList);
	}

	@Override
	public ApiResult saveBlockRow(BlockRow blockRow) {
		if(Objects.isNull(blockRow)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		// The argument is replaced by what the repository's save returns, and that object is the
		// one sent back.
		blockRow = blockRowRepository.save(blockRow);
		return ApiResult.ok(blockRow);
	}

	@Override
	public ApiResult updateBlockRow(BlockRow blockRow) {
		if(Objects.isNull(blockRow)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		blockRow = blockRowRepository.update(blockRow);
		return ApiResult.ok(blockRow);
	}

	@Override
	public ApiResult saveRowItem(RowItem rowItem) {
		if(Objects.isNull(rowItem)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		try{
			TargetTypeEnum targetType = rowItem.getTargetType();
			String targetContent = rowItem.getTargetContent();
			String imageName = rowItem.getIcon();
			if(targetType == TargetTypeEnum.SCHEDULE){
				imageName = targetContent;
			}
			// A JD icon is wrapped in a single-entry map under key "2018" and serialized, so
			// "a.png" becomes {"2018":"a.png"}.
			if(StringUtils.isNotBlank(rowItem.getJdIcon())){
				Map<String,String> feature = new HashMap<>();
				feature.put("2018",rowItem.getJdIcon());
				rowItem.setFeature(JSONObject.toJSONString(feature));
			}
			// A non-empty feature map overwrites the value set just above, so the map takes
			// precedence; with neither present, feature keeps whatever the incoming item carried.
			if(rowItem.getFeatureMap() != null && rowItem.getFeatureMap().size() > 0){
				rowItem.setFeature(rowItem.getFeatureMap().toJSONString());
			}
			rowItem = rowItemRepository.save(rowItem);
		}catch(Exception e){
			log.error(e.getMessage());
			return ApiResult.error(ApiCode.UNKNOWN_ERROR);
		}
		return ApiResult.ok(rowItem);
	}

	@Override
	public ApiResult updateRowItem(RowItem rowItem) {
		if(Objects.isNull(rowItem)){
			return ApiResult.error(ApiCode.PARAMETER_ERROR);
		}
		RowItem updateRowItem = null;
		try{
			// Copies onto the stored item: content, target, sort and status are always
			// overwritten, even with null, while the icon changes only when non-blank. If find
			// gives null, the next line throws and the catch returns UNKNOWN_ERROR.
			updateRowItem = rowItemRepository.find(rowItem.getId());
			updateRowItem.setContent(rowItem.getContent());
			updateRowItem.setTargetContent(rowItem.getTargetContent());
			updateRowItem.setTargetType(rowItem.getTargetType());
			updateRowItem.setSort(rowItem.getSort());
			updateRowItem.setStatus(rowItem.getStatus());
			if(StringUtils.isNotBlank(rowItem.getIcon())){
				updateRowItem.setIcon(rowItem.getIcon());
			}

			// Same precedence as in saveRowItem: the feature map beats the JD icon, and the stored
			// feature stays when neither is provided.
			if(StringUtils.isNotBlank(rowItem.getJdIcon())){
				Map<String,String> feature = new HashMap<>();
				feature.put("2018",rowItem.getJdIcon());
				updateRowItem.setFeature(JSONObject.toJSONString(feature));
			}
			if(rowItem.getFeatureMap() != null && rowItem.getFeatureMap().size() > 0){
				updateRowItem.setFeature(rowItem.getFeatureMap().toJSONString());
			}

			updateRowItem = rowItemRepository.update(updateRowItem);

		}catch (Exception e){
			log.error(e.getMessage());
			return ApiResult.error(ApiCode.UNKNOWN_ERROR);
		}
		return ApiResult.ok(updateRowItem);
	}
}
