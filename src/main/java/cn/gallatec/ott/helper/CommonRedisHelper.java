/*
 * Takes a self-expiring Redis lock key through StringRedisTemplate.
 */
package cn.gallatec.ott.helper;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class CommonRedisHelper {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 分布式锁：value 为锁到期的毫秒时间戳，key 存活到那时；存活期间只有第一个调用者得到 true
     */
    public Boolean lock(String key, String value) {
        // 5000 ms ahead gives a 5000 ms ttl; a past or non-numeric value (toLong gives 0) clamps
        // to 1 ms.
        long ttl = Math.max(NumberUtils.toLong(value) - System.currentTimeMillis(), 1L);
        // A null reply from setIfAbsent counts as false.
        return Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value, ttl, TimeUnit.MILLISECONDS));
    }
}
