/*
 * Unchecked error for missing login, thrown by AuthFilter and AuthUtil.getId.
 */
package work.wangjw.exception;

public class NotLoginException extends RuntimeException{
    public NotLoginException(String message) {
        super(message);
    }
}
