/*
 * Tests against a live Redis, with storage switched to Redis, the cleanup job enabled and the
 * token name set to "wjwtest". They check that a login writes an id key and a token key and that
 * the job removes only expired sessions.
 */
package work.wangjw.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.reactive.server.WebTestClient;

import work.wangjw.bean.AuthSession;
import work.wangjw.config.ConfigCenter;
import work.wangjw.dao.impl.AuthRedisDao;
import work.wangjw.job.WjwJob;

/**
 * Needs the redis-server on localhost:6379 that .ci/run starts.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "wjw.auth.storage=redis", "wjw.auth.enableDeleteExpireData=true", "wjw.auth.tokenName=wjwtest"})
class RedisStorageTests {

    @Autowired
    WebTestClient client;

    @Autowired
    StringRedisTemplate redis;

    @Autowired
    WjwJob job;

    @BeforeEach
    void clearTestKeys() {
        // Clears this prefix before each test so that keys left over from earlier runs cannot
        // break the exact key set expected below.
        redis.delete(redis.keys("wjwtest:*"));
    }

    @Test
    void loginStoresBothKeysAndTokenIsReadBack() {
        assertThat(ConfigCenter.authDao).isInstanceOf(AuthRedisDao.class);
        String token = client.post().uri("/login/dave").exchange()
                .expectStatus().isOk().expectBody(String.class).returnResult().getResponseBody();
        assertThat(redis.hasKey("wjwtest:id:dave")).isTrue();
        // The token name is the prefix of both keys, so this key is "wjwtest:token:" followed by
        // the returned token.
        assertThat(redis.hasKey("wjwtest:token:" + token)).isTrue();
        // The token is read back from the renamed header.
        client.get().uri("/api/info").header("wjwtest", token).exchange()
                .expectStatus().isOk().expectBody(String.class).isEqualTo("info");
    }

    @Test
    void jobClearsExpiredSessionsOnly() {
        // A deadline one second in the past makes "old" expired, while "new" has -1 for both
        // deadlines.
        AuthSession expired = new AuthSession("old", "wjwtest", "t1", System.currentTimeMillis() - 1000, -1L);
        AuthSession live = new AuthSession("new", "wjwtest", "t2", -1L, -1L);
        ConfigCenter.authDao.set("wjwtest:id:old", expired);
        ConfigCenter.authDao.set("wjwtest:token:t1", expired);
        ConfigCenter.authDao.set("wjwtest:id:new", live);
        ConfigCenter.authDao.set("wjwtest:token:t2", live);
        // Calls the job directly instead of waiting for its schedule.
        job.clearExpireData();
        // Only the two keys of the live session may remain.
        assertThat(redis.keys("wjwtest:*")).containsExactlyInAnyOrder("wjwtest:id:new", "wjwtest:token:t2");
    }
}
