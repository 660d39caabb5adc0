/*
 * Follows one trace id through TraceUtil. The id is taken from the request header when present,
 * and otherwise is a new UUID. It is then copied into the Dubbo RpcContext, cleared from MDC and
 * restored from the context.
 */
package cn.mirevo.ad.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.dubbo.rpc.RpcContext;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.mock.web.MockHttpServletRequest;

class TraceUtilTest {

    @Test
    void traceIdFromHeaderOrNewAndThroughRpcContext() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader(TraceUtil.TRACE_ID, "abc-1");
        TraceUtil.generateTraceId(request);
        assertEquals("abc-1", MDC.get(TraceUtil.TRACE_ID));

        TraceUtil.generateTraceId(new MockHttpServletRequest());
        String generated = MDC.get(TraceUtil.TRACE_ID);
        // UUID.toString gives the canonical lower-case form, so the round trip only matches a
        // canonical UUID string.
        assertEquals(generated, UUID.fromString(generated).toString());

        RpcContext context = RpcContext.getContext();
        TraceUtil.putTraceInto(context);
        TraceUtil.removeTraceId();
        assertNull(MDC.get(TraceUtil.TRACE_ID));
        TraceUtil.getTraceFrom(context);
        assertEquals(generated, MDC.get(TraceUtil.TRACE_ID));
        // Clears MDC so the id does not leak into later tests on this thread.
        TraceUtil.removeTraceId();
    }
}
