package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.CardInfo;
import cn.gallatec.ott.result.ApiResult;

/**
 * alive checks one card number for one uid; create takes a whole CardInfo.
 */
public interface LearningCardService {

    /**
     * 判断 卡 是否 激活
     * @param cardNo
     * @param uid
     * @return
     */
    ApiResult alive(String cardNo, String uid);

    /**
     * 创建 卡包
     * @param cardInfo
     * @return
     */
    ApiResult create(CardInfo cardInfo);
}
