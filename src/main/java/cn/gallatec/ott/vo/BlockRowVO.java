/*
 * Pairs one block-to-content link with the row items shown in that row, with Lombok @Data
 * generating the accessors.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.entity.BlockRow;
import cn.gallatec.ott.entity.RowItem;
import lombok.Data;

import java.util.List;

@Data
public class BlockRowVO {

  /**
   * 区块与内容关联关系
   */
  private BlockRow blockRow;
  /**
   * 行内数据
   */
  private List<RowItem> RowItemList;
}
