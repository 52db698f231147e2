/*
 * Serves fast-study page blocks, where a block found by code owns rows and each row owns items,
 * with rows and items filtered to NORMAL status and ordered by their sort field. Read paths walk
 * from block to rows to items through three repositories. index returns only the items of the
 * first row of one fixed block, while getBlock builds the whole tree of rows and items. The
 * remaining methods give paged, by-id and write access to block records.
 */
package cn.gallatec.ott.service.impl.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlock;
import cn.gallatec.ott.entity.fast.study.FSBlockRow;
import cn.gallatec.ott.entity.fast.study.FSRowItem;
import cn.gallatec.ott.enums.BaseOrderEnum;
import cn.gallatec.ott.enums.BaseStatusEnum;
import cn.gallatec.ott.helper.SortHelper;
import cn.gallatec.ott.page.OnePage;
import cn.gallatec.ott.repository.fast.study.FSBlockRepository;
import cn.gallatec.ott.repository.fast.study.FSBlockRowRepository;
import cn.gallatec.ott.repository.fast.study.FSRowItemRepository;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.fast.study.FSBlockService;
import cn.gallatec.ott.vo.fast.study.FSBlockRowVO;
import cn.gallatec.ott.vo.fast.study.FSBlockVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FSBlockServiceImpl implements FSBlockService {

    @Autowired
    private FSBlockRepository fsBlockRepository;
    @Autowired
    private FSBlockRowRepository fsBlockRowRepository;
    @Autowired
    private FSRowItemRepository fsRowItemRepository;


    @Override
    public ApiResult index() {
        // The block code is fixed, so index always reads the same banner block.
        FSBlock fsBlock = fsBlockRepository.getByCode("FAST_STUDY_BANNER");

        if (Objects.isNull(fsBlock)) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        List<FSBlockRow> blockRowList = fsBlockRowRepository
                .getByBlockIdAndStatusOrderBySort(fsBlock.getId(), BaseStatusEnum.NORMAL);
        // A block with no NORMAL rows yields NOT_RESOURSE rather than an empty list.
        if (blockRowList.isEmpty()) {
            return ApiResult.error(ApiCode.NOT_RESOURSE);
        }

        // Only the first row in sort order is used, and any later rows are ignored here.
        List<FSRowItem> rowItemList = fsRowItemRepository
                .getByRowIdAndStatusOrderBySort(blockRowList.get(0).getId(), BaseStatusEnum.NORMAL);

        return ApiResult.ok(rowItemList);
    }

    @Override
    public ApiResult getBlock(String code) {
        if (StringUtils.isBlank(code)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }

        FSBlockVO fsBlockVO = new FSBlockVO();
        //根据block的code去查询block表
        FSBlock fsBlock = fsBlockRepository.getByCode(code);
        if (Objects.isNull(fsBlock)) {
            return ApiResult.error(ApiCode.NOT_FOUND);
        }

        // Rows and their items come from findBlockRow, and the block entity itself is attached
        // next to them.
        List<FSBlockRowVO> blockRowVOList = findBlockRow(fsBlock.getId());

        fsBlockVO.setShopBlockRowList(blockRowVOList);
        fsBlockVO.setBlock(fsBlock);

        return ApiResult.ok(fsBlockVO);
    }

    /**
     * 根据blockId获取blockRow信息
     *
     * @param id
     * @return
     */
    private List<FSBlockRowVO> findBlockRow(Long id) {
        // Issues one item query per row, so a block with 3 rows costs 4 queries in all; the rows
        // keep their sort order in the result.
        List<FSBlockRow> blockRowList = fsBlockRowRepository.getByBlockIdAndStatusOrderBySort(id, BaseStatusEnum.NORMAL);
        List<FSBlockRowVO> blockRowVOList = new ArrayList<>();
        blockRowList.stream().forEach(obj -> {
            FSBlockRowVO blockRowVO = new FSBlockRowVO();
            List<FSRowItem> rowItemList = fsRowItemRepository.getByRowIdAndStatusOrderBySort(obj.getId(), BaseStatusEnum.NORMAL);
            blockRowVO.setFsBlockRow(obj);
            blockRowVO.setFsRowItems(rowItemList);
            blockRowVOList.add(blockRowVO);
        });
        return blockRowVOList;
    }

    @Override
    public ApiResult list(FSBlock fsBlock, Integer pageNo, Integer pageSize) {
        if (Objects.isNull(fsBlock)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        List<FSBlock> fsBlockList = new ArrayList<>();
        // The count runs first so OnePage can derive the start offset and page size, and a zero
        // count returns the empty page without the find query.
        long count = fsBlockRepository.count(fsBlock);
        OnePage onePage = new OnePage<>(count, pageNo, pageSize);
        if (count == 0) {
            return ApiResult.ok(onePage);
        }
        // Fetches the page window beginning at onePage.getStart(), ordered by the sort field
        // ascending.
        fsBlockList = fsBlockRepository.find(fsBlock,
                Long.valueOf(onePage.getStart()),
                onePage.getPageSize(), SortHelper.sortMap2Sort(new LinkedHashMap<String, BaseOrderEnum>() {{
                    put("sort", BaseOrderEnum.ASC);
                }}));
        onePage.setList(fsBlockList);

        return ApiResult.ok(onePage);
    }

    @Override
    public ApiResult getById(String id) {
        if (StringUtils.isBlank(id)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        // A non-numeric id makes Long.parseLong throw NumberFormatException; whatever find returns
        // for an unknown id is wrapped in ok.
        FSBlock fsBlock = fsBlockRepository.find(Long.parseLong(id));
        return ApiResult.ok(fsBlock);
    }

    @Override
    public ApiResult save(FSBlock fsBlock) {
        // Both save and update pass the entity to fsBlockRepository.update and return the same
        // object they were given.
        if (Objects.isNull(fsBlock)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        fsBlockRepository.update(fsBlock);

        return ApiResult.ok(fsBlock);
    }

    @Override
    public ApiResult update(FSBlock fsBlock) {
        if (Objects.isNull(fsBlock)) {
            return ApiResult.error(ApiCode.PARAMETER_ERROR);
        }
        fsBlockRepository.update(fsBlock);

        return ApiResult.ok(fsBlock);
    }
}
