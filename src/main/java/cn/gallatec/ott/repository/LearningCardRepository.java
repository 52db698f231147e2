/*
 * Finds the single learning card whose cardNo equals the given value, or null.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.LearningCard;

public interface LearningCardRepository extends BasicRepository<LearningCard>{
    LearningCard findByCardNo(String cardNo);
}
