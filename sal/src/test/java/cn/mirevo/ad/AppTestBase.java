package cn.mirevo.ad;

import com.kuaike.common.sqlbuilder.dto.PageDto;
import com.kuaike.scrm.common.dto.CurrentUserInfo;
import com.kuaike.scrm.common.utils.LoginUtils;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Runs the real start class against MariaDB and Redis; each test signs in a user of a fresh biz,
 * so the rows it makes are its own.
 */
@SpringBootTest(classes = AdApplication.class)
public abstract class AppTestBase {

    protected CurrentUserInfo user;

    @BeforeEach
    void signIn() {
        user = new CurrentUserInfo();
        user.setBizId(ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE));
        user.setCorpId("corp" + user.getBizId());
        user.setName("tester");
        user.setWeworkUserNum("op1");
        LoginUtils.setCurrentUser(user);
    }

    protected static PageDto page() {
        PageDto pageDto = new PageDto();
        pageDto.setPageNum(1);
        pageDto.setPageSize(10);
        return pageDto;
    }
}
