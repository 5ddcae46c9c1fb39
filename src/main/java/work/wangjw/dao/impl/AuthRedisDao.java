/*
 * Keeps AuthSession objects in Redis as JSON under string keys, and is active only when
 * wjw.auth.storage is redis. Spring calls init first to build the templates from the connection
 * factory; set, get and delete then go through the object template. clearExpireData scans every
 * key under the configured token-name prefix and removes sessions whose absolute or activity
 * expiry has passed.
 */
package work.wangjw.dao.impl;

import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import work.wangjw.bean.AuthSession;
import work.wangjw.config.ConfigCenter;
import work.wangjw.dao.AuthDao;

@ConditionalOnProperty(prefix = "wjw.auth", name = "storage", havingValue = "redis")
public class AuthRedisDao implements AuthDao {
    private static final Logger log = LoggerFactory.getLogger(AuthRedisDao.class);

    RedisTemplate<String, Object> objectRedisTemplate;
    RedisTemplate<String, String> stringRedisTemplate;

    /**
     * Spring runs this through method injection; until it does, the template fields are null and
     * every data method throws NullPointerException.
     */
    @Autowired
    public void init(RedisConnectionFactory connectionFactory) {
        // 设置key和value的序列化方式
        StringRedisSerializer stringRedisSerializer = new StringRedisSerializer();
        GenericJackson2JsonRedisSerializer jsonRedisSerializer = new GenericJackson2JsonRedisSerializer();
        // 对象
        RedisTemplate<String, Object> objectRedisTemplate = new RedisTemplate<>();
        objectRedisTemplate.setConnectionFactory(connectionFactory);
        objectRedisTemplate.setKeySerializer(stringRedisSerializer);
        objectRedisTemplate.setValueSerializer(jsonRedisSerializer);
        objectRedisTemplate.setHashKeySerializer(stringRedisSerializer);
        objectRedisTemplate.setHashValueSerializer(jsonRedisSerializer);
        // Templates built outside the container must be initialized by hand after the serializers
        // are set, or their operations are rejected.
        objectRedisTemplate.afterPropertiesSet();
        this.objectRedisTemplate = objectRedisTemplate;
        // 字符串
        RedisTemplate<String, String> stringRedisTemplate = new RedisTemplate<>();
        stringRedisTemplate.setConnectionFactory(connectionFactory);
        stringRedisTemplate.setKeySerializer(stringRedisSerializer);
        stringRedisTemplate.setValueSerializer(stringRedisSerializer);
        stringRedisTemplate.setHashKeySerializer(stringRedisSerializer);
        stringRedisTemplate.setHashValueSerializer(stringRedisSerializer);
        stringRedisTemplate.afterPropertiesSet();
        this.stringRedisTemplate = stringRedisTemplate;
    }

    @Override
    public void set(String key, AuthSession value) {
        objectRedisTemplate.opsForValue().set(key, value);
    }

    @Override
    public AuthSession get(String key) {
        // The JSON serializer stores type information, so a value written by set reads back as an
        // AuthSession; a missing key yields null.
        return (AuthSession) objectRedisTemplate.opsForValue().get(key);
    }

    @Override
    public void delete(String key) {
        objectRedisTemplate.delete(key);
    }

    @Override
    public void clearExpireData() {
        // With tokenName "auth" the pattern is "auth:*", which matches keys such as "auth:abc";
        // KEYS walks the whole keyspace.
        Set<String> keys = objectRedisTemplate.keys(ConfigCenter.configData.getTokenName() + ":*");
        if (Objects.nonNull(keys)) {
            AuthSession authSession = null;
            for (String key : keys) {
                try {
                    // A value that cannot be read as an AuthSession is skipped, so one bad entry
                    // does not stop the rest of the cleanup.
                    authSession = get(key);
                } catch (Exception e) {
                    continue;
                }
                // 列出之后已被删除的key跳过
                if (Objects.isNull(authSession)) {
                    continue;
                }
                Long expireTime = authSession.getExpireTime();
                Long activityExpireTime = authSession.getActivityExpireTime();
                long now = System.currentTimeMillis();
                // A value of -1 means no limit for that field; for example, expireTime -1 with
                // activityExpireTime 1000 and now 2000 is deleted because of the activity expiry
                // alone.
                if ((expireTime != -1 && (expireTime < now)) || (activityExpireTime != -1 && (activityExpireTime < now))) {
                    log.info("清除key=" + key);
                    delete(key);
                }
            }
        }
    }
}
