/*
 * Spring Boot application that puts the library in front of a few REST routes. It supplies the
 * rules as an IAuthConfig bean, with path patterns mapped to required permissions, a white list
 * and the permissions a login grants, and it exposes a login route that returns a token. The test
 * classes in this package start it to exercise the filter end to end.
 */
package work.wangjw.example;

import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import work.wangjw.config.IAuthConfig;
import work.wangjw.util.AuthUtil;

/**
 * An application that uses the library: it names the guarded paths and serves a few routes.
 */
@SpringBootApplication
@RestController
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    /**
     * Only this bean is defined here; storage, token name and expiry come from the wjw.auth
     * properties that individual tests override.
     */
    @Bean
    public IAuthConfig authConfig() {
        return new IAuthConfig() {
            @Override
            public List<String> getPermissionList() {
                // Each logged-in user holds only "user", so LoginTests can reach /api/info but is
                // refused at /admin.
                return List.of("user");
            }

            @Override
            public Map<String, String> pathPermission() {
                return Map.of("/api/**", "user", "/admin", "admin");
            }

            @Override
            public List<String> whiteList() {
                return List.of("/api/public");
            }
        };
    }

    @PostMapping("/login/{id}")
    public String login(@PathVariable String id) {
        // Returns the token string that callers send back in the token-name header; ids such as
        // "carol" are stored under keys of the form "auth:id:carol".
        return AuthUtil.login(id);
    }

    @GetMapping("/api/info")
    public String info() {
        return "info";
    }

    @GetMapping("/api/public")
    public String publicInfo() {
        return "public";
    }

    @GetMapping("/admin")
    public String admin() {
        return "admin";
    }

    @GetMapping("/hello")
    public String hello() {
        return "hello";
    }
}
