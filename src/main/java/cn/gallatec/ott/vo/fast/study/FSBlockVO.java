/*
 * Tops a three-level tree: one block, its FSBlockRowVO rows, and each row's items.
 */
package cn.gallatec.ott.vo.fast.study;

import cn.gallatec.ott.entity.fast.study.FSBlock;
import lombok.Data;

import java.util.List;

@Data
public class FSBlockVO {

    private FSBlock block;

    private List<FSBlockRowVO> shopBlockRowList;
}
