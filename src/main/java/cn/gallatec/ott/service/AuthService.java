package cn.gallatec.ott.service;

import cn.gallatec.ott.vo.AuthVO;

/**
 * getAuth keys on uid, appId and deviceCode; getTjAuth keys on the phone number alone.
 */
public interface AuthService {

    /**
     * 获取用户权益信息
     *
     * @param uid
     * @return
     */
    AuthVO getAuth(String uid, String appId, String deviceCode);

    /**
     * 获取天津协议用户权益信息
     *
     * @param phone
     * @return
     */
    AuthVO getTjAuth(String phone);
}
