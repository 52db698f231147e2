/*
 * Declares no queries of its own beyond those of BasicRepository for CardInfo.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.CardInfo;

public interface CardInfoRepository  extends BasicRepository<CardInfo> {
}
