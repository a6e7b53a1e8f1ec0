package gg.allabex.app.util.internal.jsonparse;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import gg.allabex.app.util.internal.MyLog;

/**
 * Jackson parsing. Unknown properties are skipped, so the server may send more than a model holds.
 */
public class MyJSONParse {

    static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Returns null when the JSON does not parse into the class.
     */
    public static Object syncParse(String json, Class<?> cls) {
        try {
            return objectMapper.readValue(json, cls);
        } catch (Exception e) {
            MyLog.quickLog("syncParse failed for " + cls.getSimpleName() + ": " + e.toString());
            return null;
        }
    }

    /**
     * The callback runs on the main looper, so it may touch views.
     */
    public static void asyncParse(final String json, final Class<?> cls, final MyJSONParseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object object;
                try {
                    object = objectMapper.readValue(json, cls);
                } catch (Exception e) {
                    callback.onParseFailed(e);
                    return;
                }
                callback.onParseFinished(object);
            }
        });
    }
}
