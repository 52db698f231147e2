/*
 * Carries one expert with the list of their opus entries, the one-to-many counterpart of FSOpusVO.
 */
package cn.gallatec.ott.vo.fast.study;

import cn.gallatec.ott.entity.fast.study.FSExpert;
import cn.gallatec.ott.entity.fast.study.FSOpus;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FSExpertVO implements Serializable {

    private FSExpert expert;

    private List<FSOpus> opusList;
}
