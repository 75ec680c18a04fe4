// Stand-in for the app's API gateway (https://api.service.example/OpInterface/CallingInterface): a small
// in-memory server on 127.0.0.1 that takes the app's form and multipart POSTs (url, DES parameter,
// accesstoken), seeded from seed.json, and answers {"total":n,"msg":"...","data":...} as the app's beans read it.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import fi.iki.elonen.NanoHTTPD;

public class ApiServer extends NanoHTTPD {

    /** The DES key and token salt that JsonRequestTask and MultipartRequestTask use. */
    static final String KEY = "YOUR_KEY";
    public static final String DEFAULT_SEED = "stubs/server/apiserver/seed.json";

    private final Map<String, JsonObject> accounts = new HashMap<>(); // phone -> account (Data1 + pwd)
    private final Map<String, JsonObject> redpackets = new HashMap<>(); // redid -> packet
    private final Set<String> opened = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> last code issued
    private final List<JsonObject> repairs = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Path photoDir;
    private int nextUserid = 1;

    public ApiServer(String seedPath) throws IOException {
        super("127.0.0.1", 0);
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject a = account.getAsJsonObject();
            accounts.put(a.get("phone").getAsString(), a);
            nextUserid = Math.max(nextUserid, a.get("userid").getAsInt() + 1);
        }
        for (JsonElement packet : seed.getAsJsonArray("redpackets")) {
            redpackets.put(packet.getAsJsonObject().get("redid").getAsString(), packet.getAsJsonObject());
        }
        photoDir = Files.createTempDirectory("apiserver-photos");
    }

    /** Starts a server on a free port of 127.0.0.1 with the given seed file (daemon threads). */
    public static ApiServer start(String seedPath) throws IOException {
        ApiServer server = new ApiServer(seedPath);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    public String getGatewayUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/OpInterface/CallingInterface";
    }

    /** Runs the server until the process is ended: java apiserver.ApiServer [seed.json]. */
    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? args[0] : DEFAULT_SEED);
        System.out.println(server.getGatewayUrl());
        Thread.currentThread().join();
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        JsonObject answer;
        try {
            session.parseBody(files);
            Map<String, List<String>> form = session.getParameters();
            String parameter = first(form, "parameter");
            if (parameter == null || !md5(KEY + parameter + KEY).equalsIgnoreCase(first(form, "accesstoken"))) {
                answer = answer(0, "accesstoken error", null);
            } else {
                JsonObject p = JsonParser.parseString(decrypt(parameter)).getAsJsonObject();
                synchronized (this) {
                    answer = handle(String.valueOf(first(form, "url")), p, files, form);
                }
            }
        } catch (Exception e) {
            answer = answer(0, "请求错误：" + e, null);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", answer.toString());
    }

    private JsonObject handle(String url, JsonObject p, Map<String, String> files, Map<String, List<String>> form)
            throws IOException {
        String phone = text(p, "phone");
        JsonObject account = phone == null ? null : accounts.get(phone);
        switch (url) {
            case "user/phone/code": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                return list(1, "验证码已发送", one(result));
            }
            case "user/register": {
                if (!codeMatches(phone, p)) return answer(0, "验证码错误", null);
                if (account != null) return answer(0, "该手机号已注册", null);
                account = new JsonObject();
                account.addProperty("userid", nextUserid++);
                account.addProperty("phone", phone);
                account.addProperty("pwd", text(p, "pwd"));
                account.addProperty("cloudmobile", "mj" + phone);
                account.addProperty("cloudmobilepwd", "im" + phone);
                account.addProperty("icon", "");
                account.add("community", new JsonArray());
                accounts.put(phone, account);
                codes.remove(phone);
                return list(1, "注册成功", one(publicView(account)));
            }
            case "user/pwd/reset": {
                if (account == null) return answer(0, "用户不存在", null);
                if (!codeMatches(phone, p)) return answer(0, "验证码错误", null);
                account.addProperty("pwd", text(p, "pwd"));
                codes.remove(phone);
                return answer(1, "密码重置成功", null);
            }
            case "user/login": {
                if (account == null) return answer(0, "用户不存在", null);
                if (!account.get("pwd").getAsString().equals(text(p, "pwd"))) return answer(0, "密码错误", null);
                return answer(1, "登录成功", publicView(account));
            }
            case "pd/repairs/save": {
                JsonObject repair = new JsonObject();
                for (String field : new String[]{"icid", "userid", "name", "content", "picids"}) {
                    repair.addProperty(field, text(p, field));
                }
                int id = repairs.size() + 1;
                repair.addProperty("id", id);
                repair.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                repair.addProperty("state", 0);
                repair.addProperty("statecn", "待处理");
                JsonArray pics = new JsonArray();
                for (Map.Entry<String, String> file : files.entrySet()) { // part keys "filename", "filename1", ...
                    Path saved = photoDir.resolve(id + "-" + first(form, file.getKey())); // the part's filename
                    Files.write(saved, file.getValue().isEmpty() ? new byte[0] : Files.readAllBytes(Paths.get(file.getValue())));
                    pics.add(saved.toString());
                }
                repair.add("pics", pics);
                repairs.add(repair);
                return answer(1, "提交成功", null);
            }
            case "pd/repairs/list": {
                List<JsonObject> mine = new ArrayList<>();
                for (int i = repairs.size() - 1; i >= 0; i--) {
                    if (repairs.get(i).get("userid").getAsString().equals(text(p, "userid"))) mine.add(repairs.get(i));
                }
                if (mine.isEmpty()) return answer(0, "暂无数据", null);
                int size = Math.max(1, p.has("pagesize") ? p.get("pagesize").getAsInt() : 10);
                int from = Math.min(mine.size(), (Math.max(1, p.has("pagenum") ? p.get("pagenum").getAsInt() : 1) - 1) * size);
                JsonArray page = new JsonArray();
                for (JsonObject repair : mine.subList(from, Math.min(mine.size(), from + size))) page.add(repair);
                JsonObject answer = list(mine.size(), "获取成功", page);
                answer.getAsJsonObject("data").addProperty("total_page", (mine.size() + size - 1) / size);
                return answer;
            }
            case "mj/redpacket/takeapart": {
                String redid = text(p, "redid");
                if (!redpackets.containsKey(redid)) return answer(0, "红包不存在", null);
                if (!opened.add(redid)) return answer(0, "红包已经领取过了", null);
                return list(1, "领取成功", one(redpackets.get(redid)));
            }
            default:
                return answer(0, "未知接口：" + url, null);
        }
    }

    private boolean codeMatches(String phone, JsonObject p) {
        String code = codes.get(phone);
        return code != null && code.equals(text(p, "code"));
    }

    /** The account as Data1: everything but the password. */
    private static JsonObject publicView(JsonObject account) {
        JsonObject view = account.deepCopy();
        view.remove("pwd");
        return view;
    }

    private static JsonObject answer(int total, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", total);
        answer.addProperty("msg", msg);
        if (data != null) answer.add("data", data);
        return answer;
    }

    /** An answer whose data is Data: {total_page, total_pagesum, result: [...]}. */
    private static JsonObject list(int total, String msg, JsonArray result) {
        JsonObject data = new JsonObject();
        data.addProperty("total_page", 1);
        data.addProperty("total_pagesum", total);
        data.add("result", result);
        return answer(total, msg, data);
    }

    private static JsonArray one(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static String text(JsonObject p, String name) {
        return p.has(name) && !p.get(name).isJsonNull() ? p.get(name).getAsString() : null;
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> values = form.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String md5(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The inverse of DesUtils.encryptDesEcb: hex, then DES/ECB/PKCS5Padding with KEY. */
    private static String decrypt(String hex) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(HexFormat.of().parseHex(hex)), StandardCharsets.UTF_8);
    }
}
