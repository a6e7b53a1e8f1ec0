/*
 * Builds and sends HTTP calls to the API root with OkHttp. get and post wrap a method, path and
 * JSON body into a MyRequest, whose send queues the call on one shared background thread. The
 * response is read there, and _deliver hands it to the callback on the main looper.
 */
package gg.allabex.app.util.internal.internet;

import android.os.Handler;
import android.os.Looper;

import gg.allabex.app.core.core.UserAuth;
import gg.allabex.app.util.internal.MyMemory;
import gg.allabex.app.util.internal.jsonparse.MyJSONWrite;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the server API. Calls run one at a time, in the order they were sent, so a write
 * reaches the server before any read sent after it.
 */
public class MyRequest {

    /**
     * Shared by all instances; because the executor has a single thread, queued calls keep their
     * sending order.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String method;
    private String path;
    private String body;

    public MyRequest(String method, String path, String body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    public static void get(String path, MyRequestCallback callback) {
        new MyRequest("GET", path, null).send(callback);
    }

    public static void post(String path, Object body, MyRequestCallback callback) {
        new MyRequest("POST", path, MyJSONWrite.writeAsString(body)).send(callback);
    }

    /**
     * Text that identifies the call, e.g. "POST /user-inputs {...}", used in failure messages.
     */
    public String toKey() {
        return method + " " + path + " " + body;
    }

    /**
     * Sends the signed-in device's token along. A status outside 200-299 is a failure.
     */
    public void send(final MyRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The root is read when the call runs, not when it is queued, so a changed root
                // applies to calls still waiting.
                Request.Builder builder = new Request.Builder().url(MyUrlConfig.getUrlRoot() + path);
                UserAuth userAuth = MyMemory.getUserAuth();
                if (userAuth != null && userAuth.getToken() != null) {
                    builder.header("Authorization", userAuth.getToken());
                }
                // GET passes a null body; with a body, the method is sent as given with a JSON
                // content type.
                builder.method(method, body == null ? null : RequestBody.create(JSON, body));
                MyResponse myResponse = null;
                IOException exception = null;
                try (Response response = client.newCall(builder.build()).execute()) {
                    // The body is read for failed statuses too, so onFailure gets the server's
                    // answer; only a connection or read error leaves it null.
                    myResponse = new MyResponse(response.body().string());
                    if (!response.isSuccessful()) {
                        exception = new IOException("HTTP " + response.code() + " for " + toKey());
                    }
                } catch (IOException e) {
                    exception = e;
                }
                // Delivery happens after the try block, so the response is already closed.
                _deliver(callback, myResponse, exception);
            }
        });
    }

    private static void _deliver(final MyRequestCallback callback, final MyResponse myResponse, final IOException exception) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    callback.onFailure(myResponse, exception);
                } else {
                    callback.onSuccess(myResponse, myResponse.getBody());
                }
            }
        });
    }
}
