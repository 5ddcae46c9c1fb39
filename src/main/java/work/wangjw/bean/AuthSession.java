/*
 * Session record an AuthDao stores under both a user-id key and a token key. Both expiry fields
 * are epoch milliseconds, and -1 means no limit.
 */
package work.wangjw.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class AuthSession {
    /**
     *  唯一id(登录用户id)
     */
    private String id;

    /**
     *  token名称
     */
    private String tokenName;

    /**
     * token值
     */
    private String tokenValue;

    /**
     * token过期时间戳
     */
    private Long expireTime;

    /**
     * token活跃过期时间戳
     */
    private Long activityExpireTime;
}
