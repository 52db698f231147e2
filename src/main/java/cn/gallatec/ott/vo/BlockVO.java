/*
 * Groups a block with its rows, each carried as a BlockRowVO.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.Block;
import lombok.Data;

import java.util.List;

@Data
public class BlockVO {

  /**
   * 区块
   */
  private Block block;
  /**
   * 区块内容详情
   */
  private List<BlockRowVO> blockRowList;
}
