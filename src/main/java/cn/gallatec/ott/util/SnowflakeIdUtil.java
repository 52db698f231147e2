/*
 * Generates increasing 64-bit ids from one shared instance whose worker number comes from the
 * snowflake.worker system property, defaulting to 1.
 */
package cn.gallatec.ott.util;

/**
 * 雪花算法 id：41 位毫秒时间戳，10 位机器号，12 位序列
 */
public class SnowflakeIdUtil {

    private static final long EPOCH = 1546272000000L;
    private static final long WORKER_BITS = 10L;
    private static final long SEQUENCE_BITS = 12L;
    private static final long SEQUENCE_MASK = ~(-1L << SEQUENCE_BITS);

    private static final SnowflakeIdUtil INSTANCE = new SnowflakeIdUtil(Long.getLong("snowflake.worker", 1L));

    private final long workerId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    private SnowflakeIdUtil(long workerId) {
        // Keeps only the low 10 bits, so worker 1025 becomes 1.
        this.workerId = workerId & ~(-1L << WORKER_BITS);
    }

    public static SnowflakeIdUtil getSnowflakeIdUtil() {
        return INSTANCE;
    }

    public synchronized long nextId() {
        long timestamp = System.currentTimeMillis();
        // If the clock moves back, the last timestamp is reused so ids never go backwards.
        if (timestamp < lastTimestamp) {
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            // After 4096 ids in one millisecond the sequence wraps to 0, and the loop spins until
            // the clock passes lastTimestamp.
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        // Example: 5 ms past EPOCH, worker 1 and sequence 3 give (5 << 22) | (1 << 12) | 3 =
        // 20975619.
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }
}
