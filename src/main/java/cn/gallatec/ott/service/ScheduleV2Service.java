package cn.gallatec.ott.service;

import cn.gallatec.ott.entity.ScheduleLesson;
import cn.gallatec.ott.entity.ScheduleLessonWare;
import cn.gallatec.ott.entity.ScheduleRecLesson;
import cn.gallatec.ott.entity.ScheduleWareQuestion;
import cn.gallatec.ott.enums.EditionEnum;
import cn.gallatec.ott.enums.GradeEnum;
import cn.gallatec.ott.result.ApiResult;

/**
 * Covers recommendations by grade and edition, lessons, lesson wares, recommended lessons and ware
 * questions. List methods take an entity plus Integer pageNo and pageSize, and save methods take
 * the whole entity. wareQuestion and wareQuestionInfo both take a ware id. material pages by grade
 * alone.
 */
public interface ScheduleV2Service {

	/**
	 * 推荐
	 *
	 * @param grade
	 * @param edition
	 * @return
	 */
	ApiResult recommend(GradeEnum grade, EditionEnum edition);

	/**
	 * wareQuestion
	 *
	 * @param wareId
	 * @return
	 */
    ApiResult wareQuestion(Long wareId);

	/**
	 * question
	 *
	 * @param questionId
	 * @return
	 */
    ApiResult question(Long questionId);

	/**
	 * lessonList
	 *
	 * @param lesson
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	ApiResult lessonList(ScheduleLesson lesson, Integer pageNo, Integer pageSize);

	/**
	 * saveLesson
	 *
	 * @param lesson
	 * @return
	 */
	ApiResult saveLesson(ScheduleLesson lesson);

	/**
	 * lessonWareList
	 *
	 * @param lessonWare
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	ApiResult lessonWareList(ScheduleLessonWare lessonWare, Integer pageNo, Integer pageSize);

	/**
	 * saveLessonWare
	 *
	 * @param lessonWare
	 * @return
	 */
	ApiResult saveLessonWare(ScheduleLessonWare lessonWare);

	/**
	 * questionList
	 *
	 * @param question
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	ApiResult questionList(ScheduleWareQuestion question, Integer pageNo, Integer pageSize);

	/**
	 * saveQuestion
	 *
	 * @param question
	 * @return
	 */
	ApiResult saveQuestion(ScheduleWareQuestion question);

	/**
	 * material
	 *
	 * @param grade
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	ApiResult material(GradeEnum grade, Integer pageNo, Integer pageSize);

	/**
	 * recLessonList
	 *
	 * @param recLesson
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	ApiResult recLessonList(ScheduleRecLesson recLesson, Integer pageNo, Integer pageSize);

	/**
	 * saveRecLesson
	 *
	 * @param recLesson
	 * @return
	 */
	ApiResult saveRecLesson(ScheduleRecLesson recLesson);

	/**
	 * wareQuestionInfo
	 *
	 * @param wareId
	 * @return
	 */
	ApiResult wareQuestionInfo(Long wareId);

}
