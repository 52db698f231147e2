/*
 * Drives the recurring monthly charges through OrderService. Two jobs fire at the top of every
 * hour and one fires at 9:00 daily. Each job wraps a single call so that an exception is logged
 * and never escapes the scheduled method.
 */
package cn.gallatec.ott.scheduler;

import cn.gallatec.ott.service.OrderService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class OrderScheduler {

	private static final Logger log = LoggerFactory.getLogger(OrderScheduler.class);

	@Autowired
	private OrderService orderService;

	/**
	 * The cron fields mean second 0, minute 0, every hour from 0, so it fires at 00:00, 01:00 and
	 * so on through 23:00.
	 */
	@Scheduled(cron = "0 0 0/1 * * ?")
	public void continuousYunOSOrder() {
		try {
			orderService.continuousOrder();
		} catch (Exception e) {
			log.info("阿里连续包月扣款");
			log.info(e.getMessage());
		}
	}

	@Scheduled(cron = "0 0 0/1 * * ?")
	public void continuousDangBeiOrder() {
		try {
			orderService.continuousDangBeiOrder();
		} catch (Exception e) {
			log.info("当贝连续包月扣款");
			log.info(e.getMessage());
		}
	}

	/*
		每日9点执行
	*/
	@Scheduled(cron = "0 0 9 * * ?")
	public void continuousChuangWeiOrder() {
		try {
			orderService.continuousChuangWeiOrder();
		} catch (Exception e) {
			log.info("创维连续包月扣款");
			log.info(e.getMessage());
		}
	}

}
