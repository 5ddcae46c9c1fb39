/*
 * Storage contract for sessions by string key, plus a sweep for expired entries.
 */
package work.wangjw.dao;

import work.wangjw.bean.AuthSession;

public interface AuthDao {

    void set(String key, AuthSession authSession);

    AuthSession get(String key);

    void delete(String key);

    void clearExpireData();
}
