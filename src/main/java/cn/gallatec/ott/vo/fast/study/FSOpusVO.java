/*
 * Carries one opus together with its expert, the single-item inverse of the expert-with-opus-list
 * shape in FSExpertVO.
 */
package cn.gallatec.ott.vo.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.entity.fast.study.FSOpus;
import lombok.Data;

import java.io.Serializable;

@Data
public class FSOpusVO implements Serializable {

    private FSExpert expert;

    private FSOpus fsOpus;
}
