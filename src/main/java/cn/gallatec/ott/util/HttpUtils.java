/*
 * Makes one blocking HTTP call and returns the whole response body decoded as UTF-8, with every
 * failure logged and turned into null.
 */
package cn.gallatec.ott.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单的 http 请求
 */
public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * 请求 url，返回响应正文；请求失败时返回 null
     */
    public static String doRequest(String url, String method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Waits at most 5 s to connect and 10 s between reads; a timeout is caught like any
            // other failure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // getInputStream throws for 4xx and 5xx statuses, so error responses also end as null
            // rather than returning their body.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            log.error("http request {} error : {}", url, e.getMessage());
            return null;
        } finally {
            // The connection is released whether the call succeeded or not; it is null only when
            // URL parsing or openConnection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
