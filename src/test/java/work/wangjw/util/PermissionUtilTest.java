/*
 * Checks that each PermissionUtil builder returns a single-entry map whose key is the matching
 * AuthConstant name and whose value is the argument.
 */
package work.wangjw.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.Test;

import work.wangjw.bean.AuthConstant;

class PermissionUtilTest {

    @Test
    void eachCheckIsAOneEntryMapKeyedByItsName() {
        assertThat(PermissionUtil.checkPermission("p")).isEqualTo(Map.of(AuthConstant.CHECK_PERMISSION, "p"));
        assertThat(PermissionUtil.checkRole("r")).isEqualTo(Map.of(AuthConstant.CHECK_ROLE, "r"));
        assertThat(PermissionUtil.checkLogin("admin")).isEqualTo(Map.of(AuthConstant.CHECK_LOGIN, "admin"));
        // The no-argument checkLogin falls back to DEFAULT_USERTYPE.
        assertThat(PermissionUtil.checkLogin()).isEqualTo(Map.of(AuthConstant.CHECK_LOGIN, AuthConstant.DEFAULT_USERTYPE));
        assertThat(PermissionUtil.checkPermissionOr("a", "b")).containsOnlyKeys(AuthConstant.CHECK_PERMISSION_OR);
        // The Or and And variants keep their varargs as a String[] in the given order, so the
        // value is cast rather than compared as a string.
        assertThat((String[]) PermissionUtil.checkPermissionOr("a", "b").get(AuthConstant.CHECK_PERMISSION_OR)).containsExactly("a", "b");
        assertThat((String[]) PermissionUtil.checkPermissionAnd("a").get(AuthConstant.CHECK_PERMISSION_AND)).containsExactly("a");
        assertThat((String[]) PermissionUtil.checkRoleOr("r").get(AuthConstant.CHECK_ROLE_OR)).containsExactly("r");
        // With no arguments, the key is still present and maps to an empty array.
        assertThat((String[]) PermissionUtil.checkRoleAnd().get(AuthConstant.CHECK_ROLE_AND)).isEmpty();
    }
}
