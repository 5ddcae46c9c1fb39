/*
 * Shared string constants: a default user type of "default" and seven check identifiers, each the
 * camel-case form of its constant name, such as CHECK_ROLE_OR holding "checkRoleOr".
 */
package work.wangjw.bean;

public class Constant {
    public static final String DEFAULT_USERTYPE = "default";

    public static final String CHECK_PERMISSION = "checkPermission";
    public static final String CHECK_PERMISSION_OR = "checkPermissionOr";
    public static final String CHECK_PERMISSION_AND = "checkPermissionAnd";

    public static final String CHECK_ROLE = "checkRole";
    public static final String CHECK_ROLE_OR = "checkRoleOr";
    public static final String CHECK_ROLE_AND = "checkRoleAnd";

    public static final String CHECK_LOGIN = "checkLogin";
}
