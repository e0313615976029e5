// Stand-in for the app's backend server (not available): a small working replacement on the JDK's
// HttpServer and fastjson. It serves every endpoint the app's Retrofit services name, from
// stubs/backend-data.json, keeps its state in memory (members, gold, balance, daily reward, video
// countdown) and answers {"code":0,"msg":"","data":...}, data AES/CBC/PKCS5 + Base64 with the key the
// endpoint's caller uses and the IV from the request's token header (first 16 chars; key and IV bytes
// cut or zero-padded to 16). Errors answer a non-zero code and a msg.
package com.norvivel.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {

    /** AES key per URL prefix: the key each endpoint's caller passes to AesEncryptUtil.desEncrypt. */
    private static final Map<String, String> KEYS = new HashMap<>();

    static {
        KEYS.put("home", "YOUR_AES_KEY");
        KEYS.put("part", "YOUR_AES_KEY");
        KEYS.put("ttqw", "REPLACE_WITH_KEY");
        KEYS.put("mine", "REPLACE_WITH_KEY");
        KEYS.put("earn", "AES_KEY_16_BYTES");
    }

    /** What a handler throws for a non-zero code. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: path, query, body, token and the member it names (null when unknown). */
    class Req {
        String path;
        String base;
        String token;
        Map<String, String> query = new HashMap<>();
        JSONObject body;
        JSONObject member;

        JSONObject member() {
            if (member == null) {
                throw new Fail(401, "请先登录");
            }
            return member;
        }
    }

    interface Handler {
        Object handle(Req req);
    }

    private final File dataFile;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private JSONObject data;
    private JSONObject members;
    private String marketKey;
    private int hotOffset;

    private BackendServer(File dataFile) {
        this.dataFile = dataFile;
        // the dispatch table: endpoints that do work; every other path is served from data.lists
        handlers.put("login/wxLogin", this::login);
        handlers.put("home/indexInfo", this::indexInfo);
        handlers.put("ttqw/indexInfo", this::indexInfo);
        handlers.put("mine/indexInfo", this::indexInfo);
        handlers.put("home/everyDayReward", r -> everyDayReward(r, "show", "money"));
        handlers.put("ttqw/everyDayReward", r -> everyDayReward(r, "isShowTask", "integralTask"));
        handlers.put("home/incentiveVideoShow", this::videoShow);
        handlers.put("home/incentiveVideo", this::videoReward);
        handlers.put("home/letoGoldCoin", this::letoGoldCoin);
        handlers.put("home/gameDetail", this::gameDetail);
        handlers.put("mine/changeGold", this::changeGold);
        handlers.put("earn/screenshotTasks", this::screenshotTasks);
        handlers.put("part/detailTag", this::partTag);
        handlers.put("part/hotList", this::hotList);
        // a "webUrl" in the data file is answered as is (even empty); else this server's webPath
        handlers.put("common/active", r -> new JSONObject().fluentPut("webUrl",
                data.containsKey("webUrl") ? data.getString("webUrl") : r.base + data.getString("webPath")));
        handlers.put("common/bindPush", this::bindPush);
        handlers.put("common/marketConfig", r -> new JSONObject().fluentPut("key", marketKey));
        handlers.put("common/newestVersion", r -> data.getJSONObject("appVersion"));
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer backend = new BackendServer(dataFile);
        backend.reset();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the data file: members, lists and the market key as written there. */
    public synchronized void reset() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        members = data.getJSONObject("members");
        marketKey = data.getString("marketKey");
        hotOffset = 0;
    }

    public synchronized void setMarketKey(String key) {
        marketKey = key;
    }

    /** Changes one value of a data-file section (e.g. "settings", "everyDayMoney") until the next reset. */
    public synchronized void put(String section, String name, Object value) {
        data.getJSONObject(section).put(name, value);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        req.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String token = ex.getRequestHeaders().getFirst("token");
        req.token = token == null ? "" : token;
        req.member = req.token.isEmpty() ? null : members.getJSONObject(req.token);
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                req.query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        req.body = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();

        if (req.path.equals("web/qr.png")) {   // a page image: QR code of ?text=, else the invite page
            send(ex, "image/png", qrPng(req.query.getOrDefault("text", req.base + "web/invite")));
            return;
        }
        if (req.path.startsWith("web/")) {
            send(ex, "text/html; charset=UTF-8", "<html><body><h1>" + req.path + "</h1></body></html>");
            return;
        }
        JSONObject answer = new JSONObject(true);
        try {
            Handler handler = handlers.get(req.path);
            Object result;
            if (handler != null) {
                result = handler.handle(req);
            } else if (data.getJSONObject("lists").containsKey(req.path)) {
                result = data.getJSONObject("lists").get(req.path);
            } else {
                throw new Fail(404, "没有这个接口: " + req.path);
            }
            answer.put("code", 0);
            answer.put("msg", "");
            String key = KEYS.get(req.path.split("/")[0]);
            boolean plain = key == null || req.path.equals("home/letoGoldCoin") || req.path.equals("home/adConfig");
            answer.put("data", plain ? result : encrypt(JSON.toJSONString(result), key, req.token));
        } catch (Fail f) {
            answer.put("code", f.code);
            answer.put("msg", f.getMessage());
        }
        send(ex, "application/json; charset=UTF-8", answer.toJSONString());
    }

    // ---- endpoints that do work ----

    private Object login(Req r) {
        String openid = r.body.getString("openid");
        if (openid == null || openid.isEmpty()) {
            throw new Fail(1, "缺少 openid");
        }
        JSONObject member = null;
        for (String t : members.keySet().toArray(new String[0])) {
            if (openid.equals(members.getJSONObject(t).getString("openid"))) {
                member = (JSONObject) members.remove(t);
            }
        }
        if (member == null) {
            int maxId = 10000;
            for (String t : members.keySet()) {
                maxId = Math.max(maxId, members.getJSONObject(t).getIntValue("memberId"));
            }
            member = new JSONObject(true);
            member.put("openid", openid);
            member.put("memberId", String.valueOf(maxId + 1));
            for (String field : new String[]{"gold", "balance", "incomes", "todayGold", "todayIncome", "totalIncome"}) {
                member.put(field, 0);
            }
        }
        if (r.body.getString("nickName") != null) {
            member.put("nickName", r.body.getString("nickName"));
        }
        if (r.body.getString("wechatAvatar") != null) {
            member.put("wechatAvatar", r.body.getString("wechatAvatar"));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        members.put(token, member);
        return new JSONObject(true).fluentPut("token", token).fluentPut("memberId", member.getString("memberId"))
                .fluentPut("nickName", member.getString("nickName")).fluentPut("wechatAvatar", member.getString("wechatAvatar"));
    }

    private Object indexInfo(Req r) {
        JSONObject info = (JSONObject) r.member().clone();
        info.remove("openid");
        info.remove("lastRewardDay");
        info.remove("videoExpireTime");
        info.remove("registrationId");
        return new JSONObject().fluentPut("indexInfo", info);
    }

    /** The daily reward: given (to the balance) on the first call of the day only. */
    private Object everyDayReward(Req r, String showName, String moneyName) {
        JSONObject m = r.member();
        int money = data.getJSONObject("settings").getIntValue("everyDayMoney");
        String today = LocalDate.now().toString();
        int show = today.equals(m.getString("lastRewardDay")) ? 0 : 1;
        if (show == 1) {
            m.put("lastRewardDay", today);
            addMoney(m, money);
        }
        return new JSONObject().fluentPut(showName, show).fluentPut(moneyName, money);
    }

    private Object videoShow(Req r) {
        long expire = r.member == null ? 0 : r.member.getLongValue("videoExpireTime");
        return new JSONObject().fluentPut("show", 1)
                .fluentPut("showCountdown", System.currentTimeMillis() < expire ? 1 : 0).fluentPut("expireTime", expire);
    }

    /** The video reward: adds gold and starts the countdown to the next one. */
    private Object videoReward(Req r) {
        JSONObject m = r.member();
        JSONObject settings = data.getJSONObject("settings");
        long now = System.currentTimeMillis();
        if (now < m.getLongValue("videoExpireTime")) {
            throw new Fail(1, "视频奖励冷却中");
        }
        int gold = settings.getIntValue("videoGold");
        addGold(m, gold);
        m.put("videoExpireTime", now + settings.getLongValue("videoCountdownMillis"));
        return new JSONObject().fluentPut("thisTimeGold", gold).fluentPut("gold", m.getIntValue("gold"));
    }

    private Object letoGoldCoin(Req r) {
        JSONObject m = r.member();
        addGold(m, r.body.getIntValue("coin"));
        return new JSONObject().fluentPut("gold", m.getIntValue("gold"));
    }

    /** All the member's gold to balance: 10000 gold = 1 yuan = 100 (balance is in fen). */
    private Object changeGold(Req r) {
        JSONObject m = r.member();
        int gold = m.getIntValue("gold");
        if (gold <= 100) {
            throw new Fail(1, "金币数额大于100才可兑换!");
        }
        int used = gold - gold % 100;
        m.put("gold", gold - used);
        addMoney(m, used / 100);
        return new JSONObject(true).fluentPut("gold", m.getIntValue("gold"))
                .fluentPut("balance", m.getIntValue("balance")).fluentPut("memberId", m.getString("memberId"));
    }

    private Object gameDetail(Req r) {
        JSONObject detail = data.getJSONObject("gameDetails").getJSONObject(String.valueOf(r.query.get("id")));
        if (detail == null) {
            throw new Fail(1, "游戏不存在");
        }
        return detail;
    }

    /** status 3 = all, else the rows of that status. */
    private Object screenshotTasks(Req r) {
        r.member();
        String status = r.query.get("status");
        JSONArray rows = new JSONArray();
        for (Object o : data.getJSONArray("screenshotTasks")) {
            if ("3".equals(status) || String.valueOf(((JSONObject) o).get("status")).equals(status)) {
                rows.add(o);
            }
        }
        return new JSONObject().fluentPut("list", rows);
    }

    private Object partTag(Req r) {
        JSONArray rows = data.getJSONObject("partTags").getJSONArray(String.valueOf(r.query.get("tagId")));
        return new JSONObject().fluentPut("list", rows == null ? new JSONArray() : rows);
    }

    /** 换一换: three rows of the hot list, the next three on each call. */
    private Object hotList(Req r) {
        JSONArray all = data.getJSONArray("partHot");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < Math.min(3, all.size()); i++) {
            rows.add(all.get((hotOffset + i) % all.size()));
        }
        hotOffset = (hotOffset + 3) % all.size();
        return new JSONObject().fluentPut("list", rows);
    }

    private Object bindPush(Req r) {
        r.member().put("registrationId", r.body.getString("registrationId"));
        return new JSONObject();
    }

    // ---- helpers ----

    private static void addGold(JSONObject m, int gold) {
        m.put("gold", m.getIntValue("gold") + gold);
        m.put("todayGold", m.getIntValue("todayGold") + gold);
    }

    private static void addMoney(JSONObject m, int fen) {
        for (String field : new String[]{"balance", "incomes", "todayIncome", "totalIncome"}) {
            m.put(field, m.getIntValue(field) + fen);
        }
    }

    static String encrypt(String json, String key, String token) {
        try {
            String iv = token.length() > 16 ? token.substring(0, 16) : token;
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sixteen(key), "AES"), new IvParameterSpec(sixteen(iv)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sixteen(String s) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 240 px QR code PNG (zxing core, JDK ImageIO). */
    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        send(ex, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** args: port (default 8090), data file (default stubs/backend-data.json), market key (optional). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File file = new File(args.length > 1 ? args[1] : "stubs/backend-data.json");
        BackendServer backend = start(port, file);
        if (args.length > 2) {
            backend.setMarketKey(args[2]);
        }
        System.out.println("BackendServer on http://127.0.0.1:" + backend.port() + "/ (data " + file + ", market key "
                + backend.marketKey + ")");
    }
}
