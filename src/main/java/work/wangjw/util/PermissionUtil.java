/*
 * Builds one-entry maps that each describe a single access requirement: the key, taken from
 * AuthConstant, names the check and the value holds its argument. Single-name checks store a
 * String, the Or and And variants store the varargs array as passed, and the no-argument login
 * check stores the default user type. Collections.singletonMap returns immutable maps.
 */
package work.wangjw.util;

import work.wangjw.bean.AuthConstant;

import java.util.Collections;
import java.util.Map;

public class PermissionUtil {


    /**
     * 需要具备指定权限
     *
     * @param permission
     * @return
     */
    public static Map<String, Object> checkPermission(String permission) {
        return Collections.singletonMap(AuthConstant.CHECK_PERMISSION, permission);
    }


    /**
     * 需要具备部分权限
     *
     * @param permissions
     * @return
     */
    public static Map<String, Object> checkPermissionOr(String... permissions) {
        // The value is a String[]; a call with no names stores an empty array.
        return Collections.singletonMap(AuthConstant.CHECK_PERMISSION_OR, permissions);
    }


    /**
     * 需要具备所有权限
     *
     * @param permissions
     * @return
     */
    public static Map<String, Object> checkPermissionAnd(String... permissions) {
        return Collections.singletonMap(AuthConstant.CHECK_PERMISSION_AND, permissions);
    }


    /**
     * 需要具备指定角色
     *
     * @param role
     * @return
     */
    public static Map<String, Object> checkRole(String role) {
        return Collections.singletonMap(AuthConstant.CHECK_ROLE, role);
    }


    /**
     * 需要具备部分角色
     *
     * @param roles
     * @return
     */
    public static Map<String, Object> checkRoleOr(String... roles) {
        return Collections.singletonMap(AuthConstant.CHECK_ROLE_OR, roles);
    }


    /**
     * 需要具备所有角色
     *
     * @param roles
     * @return
     */
    public static Map<String, Object> checkRoleAnd(String... roles) {
        return Collections.singletonMap(AuthConstant.CHECK_ROLE_AND, roles);
    }


    /**
     * 需要登录并指定登录类型
     *
     * @param userType
     * @return
     */
    public static Map<String, Object> checkLogin(String userType) {
        // A null user type is stored as is, not replaced by the default.
        return Collections.singletonMap(AuthConstant.CHECK_LOGIN, userType);
    }


    /**
     * 需要登录
     */
    public static Map<String, String> checkLogin() {
        // Returns Map<String, String>, unlike the other builders, which return Map<String,
        // Object>.
        return Collections.singletonMap(AuthConstant.CHECK_LOGIN, AuthConstant.DEFAULT_USERTYPE);
    }

}
