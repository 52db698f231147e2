/*
 * Pairs one fast-study block row with its row items; FSBlockVO nests these to build a block's row
 * tree.
 */
package cn.gallatec.ott.vo.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlockRow;
import cn.gallatec.ott.entity.fast.study.FSRowItem;
import lombok.Data;

import java.util.List;

@Data
public class FSBlockRowVO {

    private FSBlockRow fsBlockRow;

    private List<FSRowItem> fsRowItems;
}
