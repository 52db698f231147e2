/*
 * Pages through a grade's materials up to a given week, newest week first, with a count to size
 * the pages.
 */
package cn.gallatec.ott.repository;

import cn.gallatec.ott.data.BasicRepository;
import cn.gallatec.ott.entity.ScheduleMaterial;
import cn.gallatec.ott.enums.GradeEnum;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface ScheduleMaterialRepository extends BasicRepository<ScheduleMaterial> {
    /**
     * Gives the total for paging; e.g. a count of 25 with pageSize 10 means three pages, at begin
     * 0, 10 and 20.
     */
    Long  countByGradeAndWeekSeqLessThanEqual(GradeEnum gradeEnum, int weekSeq);

    /**
     * 根据年级,周次,倒排分页查出资料列表
     * @param grade
     * @param weekSeq
     * @param begin
     * @param pageSize
     * @return
     */
   @Query(value = "select * from schedule_material where grade = ?1 and week_seq <= ?2 order by week_seq desc limit ?3,?4", nativeQuery = true)
    List<ScheduleMaterial> findMaterial(String grade, int weekSeq, long begin, int pageSize);

}
