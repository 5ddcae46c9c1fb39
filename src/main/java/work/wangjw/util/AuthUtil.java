/*
 * Static session API over ConfigCenter. login stores one AuthSession under an id key and a token
 * key. getId resolves the request's token header through the token key, removes expired sessions
 * and pushes the activity deadline forward on success. Both fields are read once at class
 * initialisation, so ConfigCenter must be populated first. Token lookups need AuthFilter to have
 * set the exchange on the current thread.
 */
package work.wangjw.util;

import java.util.Objects;
import java.util.UUID;

import work.wangjw.bean.AuthSession;
import work.wangjw.config.ConfigCenter;
import work.wangjw.config.ConfigData;
import work.wangjw.dao.AuthDao;
import work.wangjw.exception.InvalidTokenException;
import work.wangjw.exception.NotLoginException;

public class AuthUtil {
    private static final AuthDao authDao = ConfigCenter.authDao;
    private static final ConfigData configData = ConfigCenter.configData;

    /**
     * 登录，返回新生成的token
     */
    public static String login(String id) {
        String token = UUID.randomUUID().toString();
        // The configured duration is in seconds. For example, 1800 gives now plus 1,800,000 ms,
        // while 0 or less gives -1, meaning no activity limit. The absolute expireTime is always
        // -1 here.
        long activityExpireTime = configData.getActivityExpireDuration() > 0 ? System.currentTimeMillis() + (configData.getActivityExpireDuration() * 1000L) : -1L;
        AuthSession authSession = new AuthSession(id, getTokenName(), token, -1L, activityExpireTime);
        authDao.set(connectIdKey(id), authSession);
        authDao.set(connectTokenKey(token), authSession);
        return token;
    }

    /**
     * Any RuntimeException from getId counts as not logged in: a missing header, an unknown token
     * or an expired session.
     */
    public static Boolean checkLogin() {
        try {
            getId();
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    public static String getId() {
        // 获取token
        String token = getToken();
        if (Objects.isNull(token)) {
            throw new NotLoginException("未登录");
        }
        // 获取id
        String id = getIdByToken(token);
        if (Objects.isNull(id)) {
            throw new InvalidTokenException("token无效");
        }
        // 更新过期时间
        updateActivityTime();
        return id;
    }

    private static String getIdByToken(String token) {
        AuthSession authSession = authDao.get(connectTokenKey(token));
        if (Objects.isNull(authSession)) {
            return null;
        }
        long now = System.currentTimeMillis();
        Long expireTime = authSession.getExpireTime();
        Long activityExpireTime = authSession.getActivityExpireTime();
        // An expired session is removed under both its keys before null is returned, so getId then
        // reports an invalid token.
        if ((expireTime != -1 && expireTime < now) || (activityExpireTime != -1 && activityExpireTime < now)) {
            // 若过期，则删除数据
            delete(authSession);
            return null;
        }
        return authSession.getId();
    }

    /**
     * With token name "auth" and id "42", the key is "auth:id:42"; token keys use ":token:"
     * instead.
     */
    private static String connectIdKey(String id) {
        return configData.getTokenName() + ":id:" + id;
    }

    private static String connectTokenKey(String token) {
        return configData.getTokenName() + ":token:" + token;
    }

    private static void delete(AuthSession authSession) {
        // 删除id
        authDao.delete(connectIdKey(authSession.getId()));
        // 删除token
        authDao.delete(connectTokenKey(authSession.getTokenValue()));
    }

    private static String getToken() {
        // Reads the first value of the header named by the token name. An absent header makes
        // requireNonNull throw NullPointerException.
        return Objects.requireNonNull(ConfigCenter.exchangeThreadLocal.get().getRequest().getHeaders().get(getTokenName())).get(0);
    }

    /**
     * Sliding expiry: each successful getId moves the activity deadline to now plus the duration.
     * The deadline is rewritten under both keys so lookups by id and by token agree.
     */
    private static void updateActivityTime() {
        if (configData.getActivityExpireDuration() > 0) {
            AuthSession authSession = authDao.get(connectTokenKey(getToken()));
            authSession.setActivityExpireTime(System.currentTimeMillis() + (configData.getActivityExpireDuration() * 1000L));
            authDao.set(connectIdKey(authSession.getId()), authSession);
            authDao.set(connectTokenKey(authSession.getTokenValue()), authSession);

        }
    }

    private static String getTokenName() {
        return configData.getTokenName();
    }

}
