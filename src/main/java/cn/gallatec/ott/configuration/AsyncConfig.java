/*
 * Sets up asynchronous execution. It exposes two named thread pools as beans: a fixed pool for
 * tasks and a scheduled pool for timed work, both sized by the same configured thread count. It
 * also tells Spring which executor and which uncaught-exception handler to use for @Async methods.
 * The two pools are separate from the executor returned for @Async, so code reaches them by
 * injecting them or naming their beans.
 */
package cn.gallatec.ott.configuration;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class AsyncConfig implements AsyncConfigurer {

    /**
     * Shared with the inner handler class, which is non-static and so reads this field through the
     * enclosing instance.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 线程池的线程数
     */
    @Value("${schedule.threadPoolAsyncTaskExecutor.thread.size}")
    private Integer threadSize;

    /**
     * 异步任务线程池名称
     */
    private static final String THREAD_POOL_ASYNC_TASK_EXECUTOR_NAME = "threadPoolAsyncTaskExecutor";
    /**
     * 异步定时线程池名称
     */
    private static final String THREAD_POOL_ASYNC_SCHEDULE_EXECUTOR_NAME = "scheduledExecutorService";

    @Bean(name = THREAD_POOL_ASYNC_TASK_EXECUTOR_NAME)
    public ExecutorService threadPoolAsyncTaskExecutor() {
        // The size comes from the required property above; a size below 1 makes newFixedThreadPool
        // throw, and the bean then fails to build.
        return Executors.newFixedThreadPool(threadSize);
    }

    @Bean(name = THREAD_POOL_ASYNC_SCHEDULE_EXECUTOR_NAME)
    public ScheduledExecutorService threadPoolAsyncScheduleExecutor() {
        return Executors.newScheduledThreadPool(threadSize);
    }

    /**
     * The {@link Executor} instance to be used when processing async
     * method invocations.
     */
    @Override
    public Executor getAsyncExecutor() {
        // Default executor for @Async methods that name no executor; it starts a new thread for
        // each task instead of using either pool above.
        return new SimpleAsyncTaskExecutor();
    }

    /**
     * The {@link AsyncUncaughtExceptionHandler} instance to be used
     * when an exception is thrown during an asynchronous method execution
     * with {@code void} return type.
     */
    @Override
    public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
        return new CustomAsyncExceptionHandler();
    }

    class CustomAsyncExceptionHandler implements AsyncUncaughtExceptionHandler {
        @Override
        public void handleUncaughtException(
                final Throwable throwable, final Method method, final Object... params) {
            logger.error("Exception message - " + throwable.getMessage());
            logger.error("Method name - " + method.getName());
            // Each argument of the failed call is logged on its own line; a call with no arguments
            // logs only the message and method name.
            for (final Object param : params) {
                logger.error("Param - " + param);
            }
        }
    }
}
