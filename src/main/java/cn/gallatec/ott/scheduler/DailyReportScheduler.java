/*
 * Triggers DailyReportService.dailyReport once a day at 6:00 and returns its ApiResult. The run
 * goes ahead only when the Redis key DAILY_KEY is blank and CommonRedisHelper.lock grants that
 * key; every other path ends in UNKNOWN_ERROR.
 */
package cn.gallatec.ott.scheduler;

import cn.gallatec.ott.helper.CommonRedisHelper;
import cn.gallatec.ott.result.ApiCode;
import cn.gallatec.ott.result.ApiResult;
import cn.gallatec.ott.service.DailyReportService;
import cn.gallatec.ott.util.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class DailyReportScheduler {

	private static final Logger log = LoggerFactory.getLogger(DailyReportScheduler.class);

	@Autowired
	private DailyReportService dailyReportService;

	@Autowired
	RedisTemplate<String, String> redisTemplate;
	@Autowired
	CommonRedisHelper commonRedisHelper;

	private static final String DAILY_KEY = "cn:gallatec:reader:daily_statistics_key";

	/*
		每日统计定时任务 每日6:00
	*/
	@Scheduled(cron = "0 0 6 * * ?")
	public ApiResult dailyReportRun() {
		try {
			String dailyKey = redisTemplate.opsForValue().get(DAILY_KEY);
			log.info("dailyStatistics ... daily_key : {}", dailyKey);
			if (StringUtils.isBlank(dailyKey)) {
				// The lock value is the current time plus 5000 ms as a string, e.g. 1000000
				// becomes "1005000".
				Boolean lock = commonRedisHelper.lock(DAILY_KEY, System.currentTimeMillis()+5000+"");
				log.info("scheduler report lock : {}", lock);
				// Unboxes the Boolean, so a null from lock throws here and ends in the catch block
				// with UNKNOWN_ERROR.
				if (lock) {
					log.info("数据统计开始执行。。。。");
					ApiResult result = dailyReportService.dailyReport(DateUtil.getPreDateStr());
					log.info("数据统计执行成功。。。。");
					return result;
				}
			}
			// Reached when the key was already set or the lock was refused. The key is deleted and
			// the method falls through to UNKNOWN_ERROR; a successful run returns before this line
			// and leaves the key in place.
			redisTemplate.delete(DAILY_KEY);
		} catch (Exception e) {
			log.info("定时生成统计数据异常：{}", e.getMessage(), e);

		}
		return ApiResult.error(ApiCode.UNKNOWN_ERROR);
	}

}
