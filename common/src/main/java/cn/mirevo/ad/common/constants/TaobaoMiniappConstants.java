/*
 * Holds literal string keys for a time range, paging, a method name, request JSON, a nick and
 * p_key; the private constructor keeps the class from being instantiated.
 */
package cn.mirevo.ad.common.constants;

public class TaobaoMiniappConstants {

    private TaobaoMiniappConstants() {
    }

    public static final String P_KEY = "p_key";

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";

    public static final String PAGE = "page";
    public static final String PAGE_SIZE = "page_size";
    public static final String METHOD_NAME = "methodName";
    public static final String REQUEST_OBJECT_JSON = "requestObjectJson";
    public static final String NICK = "nick";
}
