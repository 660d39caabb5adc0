/*
 * Checks SyncWeworkCardMsgReq.validate: a request with bizId, weworkUserNum and an AD_-prefixed
 * stat passes, and each failing case alters one field of that valid base.
 */
package cn.mirevo.ad.common.req;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class SyncWeworkCardMsgReqTest {

    /**
     * Fills the valid base first and then applies the caller's change, so each assertion isolates
     * a single field.
     */
    private static SyncWeworkCardMsgReq req(Consumer<SyncWeworkCardMsgReq> change) {
        SyncWeworkCardMsgReq req = new SyncWeworkCardMsgReq();
        req.setBizId(1L);
        req.setWeworkUserNum("u1");
        req.setStat("AD_abc");
        change.accept(req);
        return req;
    }

    @Test
    void validateRefusesMissingOrForeignFields() {
        assertDoesNotThrow(() -> req(r -> { }).validate());
        assertThrows(IllegalArgumentException.class, () -> req(r -> r.setBizId(null)).validate());
        assertThrows(IllegalArgumentException.class, () -> req(r -> r.setWeworkUserNum(" ")).validate());
        assertThrows(IllegalArgumentException.class, () -> req(r -> r.setStat("")).validate());
        // The prefix check is case-sensitive: ad_abc is refused although AD_abc passes.
        assertThrows(IllegalArgumentException.class, () -> req(r -> r.setStat("ad_abc")).validate());
    }
}
