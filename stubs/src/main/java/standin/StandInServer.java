// Stand-in server, on loopback, for two outside services that can't be reached here:
//  - the 360 search-ads API paths the program calls (login, campaign and group id lists and infos, creative/add);
//  - the Taobao mini-app relay (actions CreateAppUrl and executeTopApi).
// It answers from what it is given and holds: accounts with their campaigns and groups, and the relay's keys,
// from a JSON file given at its start; the creatives it is sent. Not part of the product.
// Run: java -cp <class path> standin.StandInServer <port> <data.json>
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.kuaike.common.utils.MD5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode data;
    private final Map<String, JsonNode> accountsByToken = new ConcurrentHashMap<>();
    private final AtomicLong creativeIds = new AtomicLong(9000);
    public final ArrayNode creatives = MAPPER.createArrayNode();
    private final HttpServer server;

    public StandInServer(int port, File dataFile) throws IOException {
        this.data = MAPPER.readTree(dataFile);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in server on http://127.0.0.1:" + standIn.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String reply;
        try {
            reply = path.startsWith("/taobao") ? relay(form) : qihu(path, exchange.getRequestHeaders().getFirst("accessToken"),
                    exchange.getRequestHeaders().getFirst("apiKey"), form);
        } catch (GeneralSecurityException | RuntimeException e) {
            reply = failure(e.toString());
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- 360 search ads ----

    private String qihu(String path, String token, String apiKey, Map<String, String> form) throws GeneralSecurityException {
        ObjectNode result = MAPPER.createObjectNode();
        if (path.equals("/uc/account/clientLogin")) {
            for (JsonNode account : data.path("accounts")) {
                if (account.path("username").asText().equals(form.get("username"))
                        && account.path("apiKey").asText().equals(apiKey)
                        && account.path("passwordMd5").asText().equalsIgnoreCase(decryptPassword(form.get("passwd"), account))) {
                    String accessToken = UUID.randomUUID().toString();
                    accountsByToken.put(accessToken, account);
                    return result.put("uid", account.path("uid").asText()).put("accessToken", accessToken).toString();
                }
            }
            return failure("login failed");
        }
        JsonNode account = token == null ? null : accountsByToken.get(token);
        if (account == null) {
            return failure("invalid accessToken");
        }
        switch (path) {
            case "/dianjing/campaign/getCampaignIdList":
                result.set("campaignIdList", ids(account.path("campaigns"), null, null));
                break;
            case "/dianjing/campaign/getInfoByIdList":
                result.set("campaignList", byIds(account.path("campaigns"), form.get("idList")));
                break;
            case "/dianjing/group/getIdListByCampaignId":
                result.set("groupIdList", ids(account.path("groups"), "campaignId", form.get("campaignId")));
                break;
            case "/dianjing/group/getInfoByIdList":
                result.set("groupList", byIds(account.path("groups"), form.get("idList")));
                break;
            case "/dianjing/creative/add":
                ArrayNode newIds = result.putArray("creativeIdList");
                for (JsonNode creative : readTree(form.get("creatives"))) {
                    long id = creativeIds.incrementAndGet();
                    creatives.add(((ObjectNode) creative.deepCopy()).put("id", id).put("account", account.path("username").asText()));
                    newIds.add(id);
                }
                break;
            default:
                return failure("unknown path " + path);
        }
        return result.toString();
    }

    private static String decryptPassword(String passwd, JsonNode account) throws GeneralSecurityException {
        String secret = account.path("secret").asText();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(secret.substring(16).getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(java.util.HexFormat.of().parseHex(passwd)), StandardCharsets.UTF_8);
    }

    private static ArrayNode ids(JsonNode items, String field, String value) {
        ArrayNode ids = MAPPER.createArrayNode();
        for (JsonNode item : items) {
            if (field == null || item.path(field).asText().equals(value)) {
                ids.add(item.path("id"));
            }
        }
        return ids;
    }

    private static ArrayNode byIds(JsonNode items, String idList) {
        ArrayNode found = MAPPER.createArrayNode();
        JsonNode wanted = readTree(idList);
        for (JsonNode item : items) {
            for (JsonNode id : wanted) {
                if (item.path("id").asText().equals(id.asText())) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    private static String failure(String message) {
        ObjectNode result = MAPPER.createObjectNode();
        result.putArray("failures").addObject().put("message", message);
        return result.toString();
    }

    private static JsonNode readTree(String json) {
        try {
            return MAPPER.readTree(json);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- Taobao mini-app relay ----

    private String relay(Map<String, String> form) throws GeneralSecurityException {
        String signKey = data.path("taobao").path("signKey").asText();
        String desKey = data.path("taobao").path("desKey").asText();
        long minute = System.currentTimeMillis() / 1000 / 60;
        String sign = form.getOrDefault("sign", "");
        if (!sign.equals(sign(minute, signKey)) && !sign.equals(sign(minute - 1, signKey))) {
            return "";
        }
        if ("CreateAppUrl".equals(form.get("action"))) {
            String nick = URLDecoder.decode(form.get("nick"), StandardCharsets.UTF_8);
            String url = "tbopen://m.taobao.com/tbopen/index.html?itemId=" + form.get("itemid") + "&p=" + form.get("p")
                    + "&nick=" + nick + "&extend=" + form.get("extend");
            return des(Cipher.ENCRYPT_MODE, url, desKey);
        }
        if ("executeTopApi".equals(form.get("action"))) {
            ObjectNode answer = MAPPER.createObjectNode();
            answer.set("request", readTree(des(Cipher.DECRYPT_MODE, form.get("postParam"), desKey)));
            answer.put("success", true);
            return des(Cipher.ENCRYPT_MODE, answer.toString(), desKey);
        }
        return "";
    }

    private static String sign(long minute, String signKey) {
        return Base64.getEncoder().encodeToString(MD5Utils.MD5(MD5Utils.MD5(minute + signKey)).getBytes(StandardCharsets.UTF_8));
    }

    private static String des(int mode, String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
