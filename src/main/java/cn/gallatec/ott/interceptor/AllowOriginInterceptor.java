/*
 * A Spring MVC interceptor that adds CORS headers to every request it handles and answers
 * preflight requests itself. Handlers run only for requests that are not OPTIONS.
 */
package cn.gallatec.ott.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 允许跨域访问
 */
@Component
public class AllowOriginInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        String origin = request.getHeader(HttpHeaders.ORIGIN);
        // Echoes the caller's Origin back. If the header is missing or blank, it falls back to the
        // wildcard, which browsers accept only because credentials are set to false below.
        response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, StringUtils.defaultIfBlank(origin, "*"));
        response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_METHODS, "GET, POST, PUT, DELETE, OPTIONS");
        response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_HEADERS, "*");
        response.setHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_CREDENTIALS, "false");
        // For an OPTIONS preflight it returns false, so no handler runs and the response goes out
        // with just the headers set above. Every other method returns true and continues down the
        // chain.
        return !RequestMethod.OPTIONS.name().equals(request.getMethod());
    }
}
