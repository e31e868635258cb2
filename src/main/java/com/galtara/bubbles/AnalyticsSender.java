/*
 * Builds a comma-separated text record for one level event and posts it as plain text over HTTP
 * through libGDX networking. AnalyticsEvent starts the record with the session, player, level
 * number and level id, and addParam appends key/type/value triples to it. sendEvent posts the
 * accumulated text without waiting for an answer, and it only logs a non-200 status or a transport
 * failure.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.d.HttpRequestBuilder;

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

        /**
         * Grows only by string concatenation, and values are joined with commas as they are, so a
         * value that itself contains a comma shows up as extra fields in the record.
         */
        String payload;

        public AnalyticsEvent(String levelId, String sessionId, String playerId, int levelNumber) {
            // The field order differs from the parameter order: ("L7", "s1", "p9", 3) gives
            // "s1,p9,3,L7".
            payload = sessionId + "," + playerId + "," + levelNumber + "," + levelId;
        }

        public final void addParam(String key, ParamType type, Object value) {
            // The type is written as its numeric code, so addParam("time", CONTINUOUS, 12.5f)
            // appends ",time,1,12.5". A null value throws NullPointerException from toString.
            payload = payload + "," + key + "," + type.code + "," + value.toString();
        }

        @Override
        public final String toString() {
            return payload;
        }
    }

    /**
     * Returns as soon as the request is handed to Gdx.net. The listener runs later on libGDX's
     * networking side, and nothing reports the outcome back to the caller.
     */
    public static void sendEvent(AnalyticsEvent event) {
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.newRequest();
        request.method("POST").url("http://tracker.example/level-event-v1").header("Content-Type", "text/plain");
        request.content(event.payload);
        Net.HttpRequest httpRequest = request.build();
        Gdx.app.log("CustomAnalytics", "Sending event: " + event.payload);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse response) {
                // Only the status code is checked, and the response body is never read.
                if (response.getStatus().getStatusCode() != 200) {
                    Gdx.app.log("CustomAnalytics", "Http error code:" + response.getStatus().getStatusCode());
                }
            }

            @Override
            public final void failed(Throwable exception) {
                Gdx.app.log("CustomAnalytics", "Http exception:", exception);
            }

            @Override
            public final void cancelled() {
            }
        });
    }
}
