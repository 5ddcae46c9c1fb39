/*
 * WebFilter guarding request paths by configuration. It normalises the path and lets whitelisted
 * paths straight through. It then collects the permission values of every pattern matching the
 * normalised or raw path. If any exist, it requires a login through AuthUtil and requires the
 * configured permission list to contain all of them. The exchange sits in ConfigCenter's
 * thread-local during these checks because AuthUtil reads the token header from it.
 */
package work.wangjw.filter;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.server.ServerWebExchange;
import org.springframework.web.server.WebFilter;
import org.springframework.web.server.WebFilterChain;

import reactor.core.publisher.Mono;

import work.wangjw.config.ConfigCenter;
import work.wangjw.config.IAuthConfig;
import work.wangjw.exception.NotLoginException;
import work.wangjw.exception.NotPermissionException;
import work.wangjw.util.AuthUtil;

public class AuthFilter implements WebFilter {

    private IAuthConfig authConfig;

    @Autowired(required = false)
    public void setAuthConfig(IAuthConfig authConfig) {
        this.authConfig = authConfig;
    }


    @Override
    public Mono<Void> filter(ServerWebExchange exchange, WebFilterChain chain) {
        // Without an IAuthConfig bean, an all-default instance is used, whose empty whitelist and
        // path map let every request through unchecked.
        if (authConfig == null) {
            authConfig = new IAuthConfig() {
            };
        }
        try {
            // The finally clears this on every exit, including the whitelist return and thrown
            // exceptions, so a later request on the same thread never sees a stale exchange.
            ConfigCenter.exchangeThreadLocal.set(exchange);
            // 获取访问路径
            String rawRequestURI = exchange.getRequest().getURI().getPath();
            String requestURI = normalizePath(rawRequestURI);
            // 获取权限配置
            List<String> hasPermissions = authConfig.getPermissionList();
            // 获取路径权限配置
            Map<String, String> pathPermissionMap = authConfig.pathPermission();
            // 获取白名单
            List<String> whiteList = authConfig.whiteList();
            // 若在白名单，则直接通过
            if (whiteList.contains(requestURI)) {
                return chain.filter(exchange);
            }
            // 获取该路径需要的权限列表
            List<String> permissions = pathPermissionMap.keySet()
                    .stream()
                    .filter(path -> matchesPath(path, requestURI) || matchesPath(path, rawRequestURI))
                    .map(pathPermissionMap::get).collect(Collectors.toList());
            // No matching pattern means the path is open: neither login nor permissions are
            // checked.
            if (permissions.size() != 0) {
                if (!AuthUtil.checkLogin()) {
                    throw new NotLoginException("未登录");
                }
                // 若包含全部权限，则通过验证
                if (!hasPermissions.containsAll(permissions)) {
                    throw new NotPermissionException("权限不够");
                }
            }
        } finally {
            ConfigCenter.exchangeThreadLocal.remove();
        }
        return chain.filter(exchange);
    }

    private static boolean matchesPath(String path, String requestURI) {
        return (path.endsWith("/**") && requestURI.startsWith(path.substring(0, path.length() - 2))) || path.equals(requestURI);
    }

    /**
     * Drops ";param" suffixes, empty and "." segments, and pops one segment per "..". For example,
     * "/a/./b;x=1/../c" becomes "/a/c". A ".." at the root pops nothing, so "/../a" becomes "/a".
     */
    private static String normalizePath(String path) {
        if (path == null) {
            return "/";
        }
        Deque<String> segments = new ArrayDeque<>();
        for (String segment : path.split("/")) {
            int paramIndex = segment.indexOf(';');
            if (paramIndex >= 0) {
                segment = segment.substring(0, paramIndex);
            }
            if (segment.isEmpty() || ".".equals(segment)) {
                continue;
            }
            if ("..".equals(segment)) {
                segments.pollLast();
            } else {
                segments.addLast(segment);
            }
        }
        return "/" + String.join("/", segments);
    }
}
