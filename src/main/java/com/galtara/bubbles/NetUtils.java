package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.galtara.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class NetUtils {
    private static HttpRequestBuilder httpClient = new HttpRequestBuilder();

    public static void postForm(final ResultCallback<String> callback, String url, String... params) {
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.a();
        request.a("POST");
        request.b(url);
        Map<String, String> formParams = new HashMap<>();
        for (int i = 0; i < params.length / 2; i++) {
            formParams.put(params[i * 2], params[(i * 2) + 1]);
        }
        request.c();
        request.d.setHeader("Content-Type", "application/x-www-form-urlencoded");
        request.d.e = HttpParametersUtils.convertHttpParameters(formParams);
        request.a("Content-Type", "application/x-www-form-urlencoded");
        Net.HttpRequest httpRequest = request.build();
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().a == 200) {
                    callback.onResult(httpResponse.getResultAsString(), true);
                    return;
                }
                callback.onResult(null, false);
                Gdx.app.a("NetUtils", "Http error code:" + httpResponse.getStatus().a);
            }

            @Override
            public final void failed(Throwable t) {
                callback.onResult(null, false);
                Gdx.app.a("NetUtils", "Http exception:", t);
            }
        });
    }

    public static void getImage(String imageUrl, final ResultCallback<k> callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.b = imageUrl;
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().a == 200) {
                    final byte[] bytes = (byte[]) httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            k texture = new k(bytes, bytes.length);
                            callback.onResult(texture, true);
                        }
                    });
                    return;
                }
                Gdx.app.a("NetUtils", "Imager request failed with status: " + httpResponse.getStatus());
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.a("NetUtils", "Image request failed: ", t);
                callback.onResult(null, false);
            }
        });
    }

    public static void getBytes(String binaryUrl, final ResultCallback<byte[]> callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.b = binaryUrl;
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().a == 200) {
                    final byte[] bytes = (byte[]) httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onResult(bytes, true);
                        }
                    });
                    return;
                }
                Gdx.app.a("NetUtils", "Bytes request failed with status: " + httpResponse.getStatus());
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.a("NetUtils", "Bytes request failed: ", t);
                callback.onResult(null, false);
            }
        });
    }
}
