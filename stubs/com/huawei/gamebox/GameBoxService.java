// Stand-in for the game box app, answering the SDK in-process: sign check with the stubs' buoy public key,
// sign-in, player data, notices and update info from /gamebox.json. Pay always answers unpaid.
package com.huawei.gamebox;

import com.vellalia.gameserver.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class GameBoxService {
    private static GameBoxService instance;
    /** Only tests set this (pay then answers paid). */
    static boolean paid = false;

    private final JSONObject data;
    private boolean connected;
    private JSONObject player;
    private Map<String, Object> playerInfo;

    private GameBoxService() {
        try {
            data = new JSONObject(new String(GameServer.read("/gamebox.json"), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized GameBoxService getInstance() {
        if (instance == null) {
            instance = new GameBoxService();
        }
        return instance;
    }

    /** 0: sign of appId + cpId + ts verified (connected); 1: no sign; 2: sign does not verify. */
    public int init(String appId, String cpId, String ts, String sign) {
        if (sign == null || sign.isEmpty()) {
            return 1;
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key("/keys/buoy_public.txt"))));
            s.update((appId + cpId + ts).getBytes("UTF-8"));
            if (!s.verify(Base64.getMimeDecoder().decode(sign))) {
                return 2;
            }
        } catch (Exception e) {
            return 2;
        }
        connected = true;
        return 0;
    }

    public JSONObject login(int authType) {
        try {
            if (!connected) {
                return new JSONObject().put("rtnCode", 1);
            }
            player = data.getJSONObject("player");
            return new JSONObject().put("rtnCode", 0).put("playerId", player.getString("id"))
                    .put("displayName", player.getString("name")).put("playerLevel", player.getInt("level"))
                    .put("isAuth", 0).put("ts", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public int addPlayerInfo(Map<String, Object> info) {
        if (player == null) {
            return 3;
        }
        playerInfo = info;
        return 0;
    }

    public Map<String, Object> getPlayerInfo() {
        return playerInfo;
    }

    public Integer getPlayerLevel() {
        return player == null ? null : Integer.valueOf(player.optInt("level"));
    }

    public Map<String, String> pay(Map<String, Object> order) {
        Map<String, String> result = new HashMap<String, String>();
        if (!paid) {
            result.put("returnCode", "30000");
            result.put("errMsg", "cancel");
            return result;
        }
        result.put("returnCode", "0");
        result.put("errMsg", "success");
        result.put("amount", String.valueOf(order.get("amount")));
        result.put("productName", String.valueOf(order.get("productName")));
        result.put("requestId", String.valueOf(order.get("requestId")));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(result).entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key("/keys/buoy_private.txt"))));
            s.update(content.toString().getBytes("UTF-8"));
            result.put("sign", Base64.getEncoder().encodeToString(s.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        result.put("isCheckReturnCode", "yes");
        return result;
    }

    public String getUserMsg() {
        return player == null ? null : data.optJSONObject("userMsg").toString();
    }

    /** Notices and splash of the data file; the splash hashes and sizes come from the served images. */
    public String getNoticeData() {
        try {
            JSONObject splash = data.getJSONObject("splash");
            byte[] img = GameServer.read(URI.create(splash.getString("url")).getPath());
            byte[] hImg = GameServer.read(URI.create(splash.getString("hImgUrl")).getPath());
            splash.put("hash", GameServer.sha256(img)).put("size", img.length).put("hHash", GameServer.sha256(hImg)).put("hSize", hImg.length);
            return new JSONObject().put("rtnCode", 0).put("gameInterval", 0).put("controlTime", 2)
                    .put("noticeMap", data.getJSONObject("notices")).put("loginImageInfo", splash).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data file's update when it is for this package and has a higher version code, else null. */
    public String getUpdateInfo(String packageName, long versionCode) {
        JSONObject update = data.optJSONObject("update");
        if (packageName.equals(update.optString("packageName")) && update.optLong("versionCode") > versionCode) {
            return update.toString();
        }
        return null;
    }

    public void disconnect() {
        connected = false;
        player = null;
        playerInfo = null;
    }

    private static byte[] key(String name) throws IOException {
        return Base64.getDecoder().decode(new String(GameServer.read(name), "UTF-8").trim());
    }
}
