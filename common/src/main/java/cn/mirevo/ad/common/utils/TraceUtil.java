/*
 * Keeps a per-thread trace id in the SLF4J MDC under traceId. An HTTP request supplies it from its
 * traceId header or gets a random UUID, and Dubbo calls copy it into and out of RpcContext
 * attachments.
 */
package cn.mirevo.ad.common.utils;

import com.alibaba.dubbo.rpc.RpcContext;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.MDC;

public class TraceUtil {
    public static final String TRACE_ID = "traceId";
    public static void generateTraceId(HttpServletRequest request) {
        String traceId = request.getHeader(TRACE_ID);
        if (StringUtils.isBlank(traceId)) {
            traceId = UUID.randomUUID().toString();
        }

        setTraceId(traceId);
    }

    private static void setTraceId(String traceId) {
        MDC.put(TRACE_ID, traceId);
    }

    /**
     * MDC is bound to the thread, so this must run when a pooled thread finishes a request, or the
     * id carries over into later work.
     */
    public static void removeTraceId() {
        MDC.remove(TRACE_ID);
    }

    public static void getTraceFrom(RpcContext context) {
        String traceId = context.getAttachment(TRACE_ID);
        if (StringUtils.isNotBlank(traceId)) {
            setTraceId(traceId);
        }
    }

    public static void putTraceInto(RpcContext context) {
        String traceId = MDC.get(TRACE_ID);
        if (StringUtils.isNotBlank(traceId)) {
            context.setAttachment(TRACE_ID, traceId);
        }
    }
}
