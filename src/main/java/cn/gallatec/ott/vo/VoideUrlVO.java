/*
 * Holds one video's id, url, name, play time and continuity setting as a serializable value.
 */
package cn.gallatec.ott.vo;

import cn.gallatec.ott.enums.ContinuityEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class VoideUrlVO implements Serializable {
    private static final long serialVersionUID = 4359677343945980828L;
    private Long videoid;
    /**
     * Primitive, so it reads 0 when unset, unlike the nullable videoid.
     */
    private long videoplaytime;
    private String videourl;
    private String videoname;
    private String videoneedpost;
    private ContinuityEnum continuity;
}
