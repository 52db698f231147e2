/*
 * Declares one call that returns a VoideUrlVO from a user, ware id and url.
 */
package cn.gallatec.ott.service;

import cn.gallatec.ott.vo.VoideUrlVO;

public interface PlayLogService {
    VoideUrlVO getPlayLog(String uid, Long wareId, String url, VoideUrlVO voideUrlVO);
}
