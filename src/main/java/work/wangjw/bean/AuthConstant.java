/*
 * String constants naming each kind of access check, used as the single key of the maps built by
 * PermissionUtil.
 */
package work.wangjw.bean;

public class AuthConstant {

    /**
     * Value the no-argument login check stores as its user type.
     */
    public final static String DEFAULT_USERTYPE = "default";

    public final static String CHECK_PERMISSION = "checkPermission";

    public final static String CHECK_PERMISSION_OR = "checkPermissionOr";

    public final static String CHECK_PERMISSION_AND = "checkPermissionAnd";

    public final static String CHECK_ROLE = "checkRole";

    public final static String CHECK_ROLE_OR = "checkRoleOr";

    public final static String CHECK_ROLE_AND = "checkRoleAnd";

    public final static String CHECK_LOGIN = "checkLogin";


}
