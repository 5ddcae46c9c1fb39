/*
 * Holds the settings bound from properties under the wjw.auth prefix, with these defaults applying
 * when a property is absent; the Redis store below is enabled only when storage is set to redis.
 */
package work.wangjw.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "wjw.auth")
@Data
public class ConfigData {

    /**
     * token在存储介质中的键名前缀
     */
    private String tokenName = "auth";

    /**
     * 存储方式，仅默认支持redis，内存，如果要用其他的自己改eq条件
     */
    private String storage = "default";

    /**
     * 默认全局活跃过期时长，如果为-1就使用默认的，也可以为每个模块单独配置
     */
    private Long activityExpireDuration = -1L;

    /**
     * 是否启用去除过期数据，如果自己有定时任务通知真这个false，开启的话会启动一个线程定时查询
     */
    private Boolean enableDeleteExpireData = false;

}
