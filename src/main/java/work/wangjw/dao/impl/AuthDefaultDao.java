/*
 * In-memory AuthDao: set, get and delete map directly onto one map. clearExpireData sweeps a
 * snapshot of the keys and drops every session whose absolute or activity deadline has passed.
 */
package work.wangjw.dao.impl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import work.wangjw.bean.AuthSession;
import work.wangjw.dao.AuthDao;

/**
 * Holds sessions in a ConcurrentHashMap for the life of this instance, so request threads and the
 * expiry cleanup may use it at once.
 */
public class AuthDefaultDao implements AuthDao {
    private static final Logger log = LoggerFactory.getLogger(AuthDefaultDao.class);
    /**
     * Keys are whatever strings callers pass; AuthUtil stores each session twice, under its id key
     * and its token key.
     */
    Map<String, AuthSession> dataMap = new ConcurrentHashMap<>();

    @Override
    public void set(String key, AuthSession authSession) {
        dataMap.put(key, authSession);
    }

    @Override
    public AuthSession get(String key) {
        return dataMap.get(key);
    }

    @Override
    public void delete(String key) {
        dataMap.remove(key);
    }

    @Override
    public void clearExpireData() {
        // 复制key集合，避免遍历时删除导致并发修改异常
        Set<String> keySet = new HashSet<>(dataMap.keySet());
        for (String key : keySet) {
            AuthSession authSession = get(key);
            // 复制之后已被删除的key跳过
            if (authSession == null) {
                continue;
            }
            Long expireTime = authSession.getExpireTime();
            Long activityExpireTime = authSession.getActivityExpireTime();
            long now = System.currentTimeMillis();
            // -1 disables a deadline, and either deadline alone triggers removal. With expireTime
            // -1, activityExpireTime 1000 and now 2000, the entry is deleted.
            if ((expireTime != -1 && expireTime < now) || (activityExpireTime != -1 && activityExpireTime < now)) {
                log.info("清除key=" + key);
                delete(key);
            }
        }
    }
}
