/*
 * Serializable Lombok bean reporting where a user stopped playing a courseware, tagged with module
 * and platform enums; every field is boxed and may be null.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.enums.ModuleTypeEnum;
import cn.gallatec.ott.enums.PlatformTypeEnum;

import java.io.Serializable;

import lombok.Data;

@Data
public class PlayLogTime implements Serializable {

    private String uid;

    /**
     * 课件 id
     */
    private Long id;

    private ModuleTypeEnum moduleType;

    /**
     * 停止播放的位置
     */
    private Long time;

    private PlatformTypeEnum platformType;
}
