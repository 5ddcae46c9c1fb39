/*
 * Login tests that run the example with activity expiry set to one, issuing tokens through the
 * login route and sending them in the "auth" header. They check per-user permissions and that each
 * use pushes the idle deadline forward.
 */
package work.wangjw.example;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;

import work.wangjw.config.ConfigCenter;

/**
 * The sleeps below imply a one-second idle limit: 700 ms gaps keep the session alive, and a 1100
 * ms gap ends it.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "wjw.auth.activityExpireDuration=1")
class LoginTests {

    @Autowired
    WebTestClient client;

    private String login(String id) {
        return client.post().uri("/login/" + id).exchange()
                .expectStatus().isOk().expectBody(String.class).returnResult().getResponseBody();
    }

    private WebTestClient.ResponseSpec get(String path, String token) {
        // "auth" is the default token name; RedisStorageTests renames it to "wjwtest", which
        // changes both this header and the key prefix.
        return client.get().uri(path).header("auth", token).exchange();
    }

    @Test
    void eachTokenPassesOnlyWherePermissionIsHeld() {
        String alice = login("alice");
        String bob = login("bob");
        // Separate logins must produce distinct tokens.
        assertThat(alice).isNotEqualTo(bob);
        get("/api/info", alice).expectStatus().isOk().expectBody(String.class).isEqualTo("info");
        get("/api/info", bob).expectStatus().isOk().expectBody(String.class).isEqualTo("info");
        get("/admin", alice).expectStatus().is5xxServerError().expectBody().jsonPath("$.message").isEqualTo("权限不够");
        get("/api/info", "unknown").expectStatus().is5xxServerError().expectBody().jsonPath("$.message").isEqualTo("未登录");
    }

    @Test
    void useExtendsActivityAndIdlenessEndsSession() throws InterruptedException {
        String token = login("carol");
        Thread.sleep(700);
        get("/api/info", token).expectStatus().isOk();
        // At this point 1400 ms have passed since login but only 700 ms since the last use, so the
        // request passes only if the previous use extended the session.
        Thread.sleep(700);
        get("/api/info", token).expectStatus().isOk();
        Thread.sleep(1100);
        get("/api/info", token).expectBody().jsonPath("$.message").isEqualTo("未登录");
        // Ending the session removes both of its keys, the one by user id and the one by token.
        assertThat(ConfigCenter.authDao.get("auth:id:carol")).isNull();
        assertThat(ConfigCenter.authDao.get("auth:token:" + token)).isNull();
    }
}
