/*
 * Fills the caller's VO with a play URL and, when a matching play log exists, the position where
 * that user last stopped the courseware; the VO is changed in place and the same object is
 * returned.
 */
package cn.gallatec.ott.service.impl;

import cn.gallatec.ott.entity.PlayLog;
import cn.gallatec.ott.repository.PlayLogRepository;
import cn.gallatec.ott.service.PlayLogService;
import cn.gallatec.ott.vo.VoideUrlVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class PlayLogServiceImpl implements PlayLogService {

    @Autowired
    private PlayLogRepository playLogRepository;

    /**
     * 播放地址（已加密）和用户在该课件上次停止播放的位置
     */
    @Override
    public VoideUrlVO getPlayLog(String uid, Long wareId, String url, VoideUrlVO voideUrlVO) {
        voideUrlVO.setVideourl(url);
        PlayLog example = new PlayLog();
        example.setUid(uid);
        example.setCourseWareId(wareId);
        // Logs are matched on uid and courseware id and sorted newest first by gmtCreated, and
        // only the first result is used, so the latest record decides the resume position.
        List<PlayLog> playLogs = playLogRepository.find(example, 0L, 1, Sort.by(Sort.Direction.DESC, "gmtCreated"));
        // With no log, or a latest log without a stop time, videoplaytime keeps whatever value the
        // caller had already set.
        if (!playLogs.isEmpty() && playLogs.get(0).getPlaysStopTime() != null) {
            voideUrlVO.setVideoplaytime(playLogs.get(0).getPlaysStopTime());
        }
        return voideUrlVO;
    }
}
