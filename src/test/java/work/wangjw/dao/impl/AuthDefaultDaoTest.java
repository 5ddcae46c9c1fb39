/*
 * Unit tests for the in-memory session store: expiry cleanup drops a session once either of its
 * two deadlines has passed, and parallel writes lose no session.
 */
package work.wangjw.dao.impl;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import work.wangjw.bean.AuthSession;

class AuthDefaultDaoTest {

    @Test
    void clearExpireDataRemovesSessionsPastEitherDeadline() {
        long past = System.currentTimeMillis() - 1000;
        AuthDefaultDao dao = new AuthDefaultDao();
        // The fourth and fifth AuthSession arguments are the two deadlines; putting a time one
        // second in the past into only one of them covers each deadline separately, while -1 in
        // both keeps "live" from expiring.
        dao.set("expired", new AuthSession("a", "auth", "t1", past, -1L));
        dao.set("idle", new AuthSession("b", "auth", "t2", -1L, past));
        dao.set("live", new AuthSession("c", "auth", "t3", -1L, -1L));
        dao.clearExpireData();
        assertThat(dao.get("expired")).isNull();
        assertThat(dao.get("idle")).isNull();
        assertThat(dao.get("live")).isNotNull();
    }

    @Test
    void concurrentLoginsKeepEverySession() {
        AuthDefaultDao dao = new AuthDefaultDao();
        // Two hundred thousand distinct keys are written from a parallel stream, so unsynchronised
        // writes to the store's map would likely drop some entries.
        IntStream.range(0, 200_000).parallel()
                .forEach(i -> dao.set("auth:id:" + i, new AuthSession("u" + i, "auth", "t" + i, -1L, -1L)));
        // Collects every index whose key reads back null; an empty result means no write was lost.
        assertThat(IntStream.range(0, 200_000).filter(i -> dao.get("auth:id:" + i) == null)).isEmpty();
    }
}
