/*
 * Configuration hook whose default methods return an empty permission list, an empty role list and
 * an empty path map, so implementations override only what they need.
 */
package work.wangjw.config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface AuthConfig {

    default List<String> getPermissionList() {
        return Collections.emptyList();
    }

    default List<String> getRoleList() {
        return Collections.emptyList();
    }

    default Map<String, Object> pathPermission() {
        return Collections.emptyMap();
    }
}
