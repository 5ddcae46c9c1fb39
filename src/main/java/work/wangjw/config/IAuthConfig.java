/*
 * Settings AuthFilter reads on every request. Each default is empty, so an implementation
 * overriding nothing adds no path rules, permissions or whitelist entries.
 */
package work.wangjw.config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface IAuthConfig {

    default List<String> getPermissionList() {
        return Collections.emptyList();
    }

    default Map<String, String> pathPermission() {
        return Collections.emptyMap();
    }

    default List<String> whiteList() {
        return Collections.emptyList();
    }
}
