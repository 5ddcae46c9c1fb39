/*
 * Runs the AuthDao expiry sweep when wjw.auth.enableDeleteExpireData is "true". The DAO is copied
 * from ConfigCenter when this class initialises.
 */
package work.wangjw.job;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

import work.wangjw.config.ConfigCenter;
import work.wangjw.dao.AuthDao;

@EnableScheduling
@ConditionalOnProperty(prefix = "wjw.auth", name = "enableDeleteExpireData", havingValue = "true")
public class WjwJob {
    private static final Logger log = LoggerFactory.getLogger(WjwJob.class);
    public static AuthDao authDao = ConfigCenter.authDao;

    /**
     * A fixedDelay of 86,400,000 ms, one day, measured from the end of one run to the start of the
     * next.
     */
    @Scheduled(fixedDelay = 1000 * 60 * 60 * 24)
    public void clearExpireData() {
        authDao.clearExpireData();
    }
}
