package com.ralvitro.camera.fast.util;

import android.app.Application;
import android.util.Log;

import com.ralvitro.camera.fast.base.AppConfig;
import com.ralvitro.camera.fast.entity.AdConfigModel;
import com.ralvitro.camera.fast.entity.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Reads the ad settings from the app's server into AppConfig, and fetches JSON from that server.
 */
public class AppInitializer {

    /** The server's base URL: the system property "api.baseUrl", else ApiConfig.baseUrl. */
    public static String baseUrl() {
        return System.getProperty("api.baseUrl", ApiConfig.baseUrl);
    }

    /** GETs baseUrl() + path and parses the answer; call it off the main thread. */
    public static JSONObject fetch(String path) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }

    /** Fills AppConfig in the background; a failed request or an answer other than SUCCESSCODE keeps its defaults. */
    public static void init(Application application) {
        new Thread(() -> {
            try {
                JSONObject json = fetch(ApiConfig.queryConfigByKey);
                AdConfigModel model = new AdConfigModel();
                model.setCode(json.getInt("code"));
                model.setMsg(json.optString("msg"));
                if (model.getCode() != AdConfigModel.SUCCESSCODE) return;
                model.setCloseAd(json.getInt("closeAd"));
                model.setVacation(json.getInt("vacation"));
                Map<String, String> obj = new HashMap<>();
                JSONObject values = json.getJSONObject("obj");
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    obj.put(key, values.getString(key));
                }
                model.setObj(obj);
                AppConfig.adDisabled = model.getCloseAd() == 1;
                if (obj.containsKey("adType")) AppConfig.adType = Integer.parseInt(obj.get("adType"));
                if (obj.containsKey("umengKey")) AppConfig.umengKey = obj.get("umengKey");
            } catch (Exception e) {
                Log.w("AppInitializer", "config not loaded", e);
            }
        }).start();
    }
}
