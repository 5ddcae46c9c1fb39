/*
 * Integration tests that start the example on a random port and check which beans the
 * auto-configuration creates and that an unauthenticated request is refused even when its path is
 * disguised.
 */
package work.wangjw.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.web.reactive.server.WebTestClient;

import work.wangjw.config.ConfigCenter;
import work.wangjw.dao.impl.AuthDefaultDao;
import work.wangjw.dao.impl.AuthRedisDao;
import work.wangjw.filter.AuthFilter;
import work.wangjw.job.WjwJob;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTests {

    @Autowired
    WebTestClient client;

    @Autowired
    ApplicationContext context;

    /**
     * With default properties the store is the in-memory one, and neither the Redis store nor the
     * cleanup job is registered; RedisStorageTests turns both on through properties.
     */
    @Test
    void autoConfigurationStartsFilterWithMemoryStoreOnly() {
        assertThat(context.getBeansOfType(AuthFilter.class)).hasSize(1);
        assertThat(ConfigCenter.authDao).isInstanceOf(AuthDefaultDao.class);
        assertThat(context.getBeansOfType(AuthRedisDao.class)).isEmpty();
        assertThat(context.getBeansOfType(WjwJob.class)).isEmpty();
    }

    @Test
    void protectedPathNeedsLoginAfterNormalizing() {
        // The dot segments and the ";x=1" path parameter in these variants all resolve to
        // /api/info, so each has to be refused as not logged in; the refusal is a 5xx response
        // whose JSON carries the message.
        for (String path : List.of("/api/info", "/x/../api/info", "/./api/info;x=1")) {
            client.get().uri(path).exchange()
                    .expectStatus().is5xxServerError()
                    .expectBody().jsonPath("$.message").isEqualTo("未登录");
        }
        // Anonymous requests to the white-listed path and to an unmapped path both succeed.
        client.get().uri("/api/public").exchange().expectStatus().isOk().expectBody(String.class).isEqualTo("public");
        client.get().uri("/hello").exchange().expectStatus().isOk().expectBody(String.class).isEqualTo("hello");
    }
}
