package cn.gallatec.ott.helper;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class CommonRedisHelper {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * 分布式锁：value 为锁的到期毫秒时间戳，锁未到期前只有第一个调用者得到 true
     */
    public Boolean lock(String key, String value) {
        if (Boolean.TRUE.equals(stringRedisTemplate.opsForValue().setIfAbsent(key, value))) {
            return true;
        }
        String current = stringRedisTemplate.opsForValue().get(key);
        if (current != null && NumberUtils.toLong(current) < System.currentTimeMillis()) {
            String old = stringRedisTemplate.opsForValue().getAndSet(key, value);
            return current.equals(old);
        }
        return false;
    }
}
