/*
 * Picks the client address for a request, preferring proxy headers over the socket address.
 */
package cn.gallatec.ott.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求方 IP
 */
public class IpUtils {

    /**
     * 经代理时取 X-Forwarded-For 的第一个地址，否则取 X-Real-IP 或连接地址
     */
    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // For a header of "a, b, c" only "a" is returned, trimmed; a value equal to unknown in
            // any letter case is skipped.
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        return StringUtils.isNotBlank(ip) ? ip : request.getRemoteAddr();
    }
}
