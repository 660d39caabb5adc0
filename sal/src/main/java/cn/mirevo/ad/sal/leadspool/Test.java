/*
 * Hand-run check that a manual-URL Btrace survives JSON serialization, EncryptUtils encoding and
 * decoding, and parsing back, printing the parsed object.
 */
package cn.mirevo.ad.sal.leadspool;

import cn.mirevo.ad.common.dto.Btrace;
import cn.mirevo.ad.common.enums.BtraceType;
import cn.mirevo.ad.sal.platform.util.JacksonUtil;

import com.kuaike.common.utils.EncryptUtils;

import org.apache.commons.lang.StringEscapeUtils;

public class Test {
  public static void main(String[] args)
      throws Exception {
    Btrace btrace = new Btrace();
    btrace.setChannelId("3F5OZPLcLL");
    btrace.setChannelName("今日头条-1");
    btrace.setCorpId("YOUR_CORP_ID");
    btrace.setNum("BmQcm9EyOb");
    // Timestamp is taken in epoch milliseconds when the check runs.
    btrace.setTs(System.currentTimeMillis());
    btrace.setType(BtraceType.MANUAL_URL.getStatus());

    String btraceJson = JacksonUtil.toJson(btrace);
    String s = EncryptUtils.strEncode(btraceJson);

    String decode = EncryptUtils.strDecode(s);
    // Unescape before the quote stripping below so Jackson receives plain quotes rather than
    // backslash escapes.
    String unescaped = StringEscapeUtils.unescapeJava(decode);
    // strip the surrounding quotes left on the decoded JSON string
    String body = unescaped.substring(1, unescaped.length() - 1);


    Btrace parsed = JacksonUtil.str2Obj(body, Btrace.class);
    System.out.println(parsed);
  }
}
