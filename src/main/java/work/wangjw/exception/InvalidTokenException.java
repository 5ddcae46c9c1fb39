/*
 * Unchecked error AuthUtil.getId raises when a token matches no unexpired session.
 */
package work.wangjw.exception;

public class InvalidTokenException extends RuntimeException{
    public InvalidTokenException(String message) {
        super(message);
    }
}
