/*
 * Unchecked error AuthFilter throws when configured permissions lack a path's required ones.
 */
package work.wangjw.exception;

public class NotPermissionException extends RuntimeException{
    public NotPermissionException(String message) {
        super(message);
    }
}
