/*
 * Wraps libGDX HTTP calls behind ResultCallback. postForm sends form-encoded key/value pairs and
 * returns the body text, getImage downloads bytes and turns them into a Texture, and getBytes
 * downloads raw bytes. Every call is asynchronous and reports through onResult(value, success),
 * giving null and false on a non-200 status or a transport failure and nothing at all on
 * cancellation. Successful image and byte results are passed to the render thread with
 * postRunnable. Failures and all postForm results are reported on the thread that delivers the
 * HTTP response.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.d.HttpRequestBuilder;
import com.galtara.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class NetUtils {
    private static HttpRequestBuilder httpClient = new HttpRequestBuilder();

    public static void postForm(final ResultCallback<String> callback, String url, String... params) {
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.newRequest();
        request.method("POST");
        request.url(url);
        Map<String, String> formParams = new HashMap<>();
        // params are read as alternating key and value: ("id", "7", "name", "x") gives {id=7,
        // name=x}. With an odd count the last key is dropped, and a repeated key keeps its later
        // value. Because a HashMap is used, the order of fields in the body can vary.
        for (int i = 0; i < params.length / 2; i++) {
            formParams.put(params[i * 2], params[(i * 2) + 1]);
        }
        request.checkStarted();
        request.request.setHeader("Content-Type", "application/x-www-form-urlencoded");
        // The map is turned into a URL-encoded body of key=value pairs joined by &, and it is set
        // directly on the request that the builder holds.
        request.request.setContent(HttpParametersUtils.convertHttpParameters(formParams));
        request.header("Content-Type", "application/x-www-form-urlencoded");
        Net.HttpRequest httpRequest = request.build();
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    // Only exactly 200 counts as success, so other 2xx codes are reported as
                    // failures. The whole body is read into one string.
                    callback.onResult(httpResponse.getResultAsString(), true);
                    return;
                }
                callback.onResult(null, false);
                Gdx.app.log("NetUtils", "Http error code:" + httpResponse.getStatus().getStatusCode());
            }

            @Override
            public final void failed(Throwable t) {
                callback.onResult(null, false);
                Gdx.app.log("NetUtils", "Http exception:", t);
            }

            @Override
            public final void cancelled() {
            }
        });
    }

    public static void getImage(String imageUrl, final ResultCallback<Texture> callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(imageUrl);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    // The response bytes are copied before being passed to the render thread, and
                    // the texture is created there because Texture needs the GL context.
                    final byte[] bytes = httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            // The caller receives a new Texture and owns it, including disposing
                            // it. If the bytes cannot be decoded, the exception is thrown on the
                            // render thread and the callback is never called.
                            Texture texture = new Texture(new Pixmap(bytes, 0, bytes.length));
                            callback.onResult(texture, true);
                        }
                    });
                    return;
                }
                // The failure is reported on the response thread, unlike success, which arrives
                // through postRunnable.
                Gdx.app.log("NetUtils", "Imager request failed with status: " + httpResponse.getStatus());
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.log("NetUtils", "Image request failed: ", t);
                callback.onResult(null, false);
            }

            @Override
            public final void cancelled() {
            }
        });
    }

    public static void getBytes(String binaryUrl, final ResultCallback<byte[]> callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(binaryUrl);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    final byte[] bytes = httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            // Success arrives on the render thread, so callers such as
                            // LevelUpdater can touch files and assets here. The failure paths
                            // below call back directly from the response listener.
                            callback.onResult(bytes, true);
                        }
                    });
                    return;
                }
                Gdx.app.log("NetUtils", "Bytes request failed with status: " + httpResponse.getStatus());
                // The callback receives null data with false, so a receiver must check the flag
                // before using the bytes.
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.log("NetUtils", "Bytes request failed: ", t);
                callback.onResult(null, false);
            }

            @Override
            public final void cancelled() {
            }
        });
    }
}
