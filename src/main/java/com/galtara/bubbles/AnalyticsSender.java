package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

public final class AnalyticsSender {

    public static final class AnalyticsEvent {
        public enum ParamType {
            DISCRETE(0),
            CONTINUOUS(1);

            int code;

            ParamType(int code) {
                this.code = code;
            }
        }

        String payload;

        public AnalyticsEvent(String levelId, String sessionId, String playerId, int levelNumber) {
            payload = sessionId + "," + playerId + "," + levelNumber + "," + levelId;
        }

        public final void addParam(String key, ParamType type, Object value) {
            payload = payload + "," + key + "," + type.code + "," + value.toString();
        }

        @Override
        public final String toString() {
            return payload;
        }
    }

    public static void sendEvent(AnalyticsEvent event) {
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.a();
        request.a("POST").b("http://tracker.example/level-event-v1").a("Content-Type", "text/plain");
        request.c(event.payload);
        Net.HttpRequest httpRequest = request.build();
        Gdx.app.a("CustomAnalytics", "Sending event: " + event.payload);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse response) {
                if (response.getStatus().a != 200) {
                    Gdx.app.a("CustomAnalytics", "Http error code:" + response.getStatus().a);
                }
            }

            @Override
            public final void failed(Throwable exception) {
                Gdx.app.a("CustomAnalytics", "Http exception:", exception);
            }
        });
    }
}
