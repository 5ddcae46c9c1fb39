/*
 * Static holders that Spring fills when it calls setConfigData. authDao becomes the injected
 * AuthDao bean if one exists, else a fresh in-memory AuthDefaultDao. exchangeThreadLocal hands the
 * current request from AuthFilter to AuthUtil.
 */
package work.wangjw.config;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.server.ServerWebExchange;

import work.wangjw.dao.AuthDao;
import work.wangjw.dao.impl.AuthDefaultDao;

public class ConfigCenter {

    public static ConfigData configData;
    public static AuthDao authDao;

    public static ThreadLocal<ServerWebExchange> exchangeThreadLocal = new ThreadLocal<>();
    @Autowired(required = false)
    AuthDao authRedisDao;

    @Autowired
    public void setConfigData(ConfigData configData) {
        ConfigCenter.configData = configData;
        if (Objects.nonNull(authRedisDao)) {
            authDao = authRedisDao;
        } else {
            authDao = new AuthDefaultDao();
        }
    }
}
