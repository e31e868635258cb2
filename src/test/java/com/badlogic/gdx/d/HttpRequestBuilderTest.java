/*
 * Tests that HttpRequestBuilder builds a complete request and enforces its call order. newRequest
 * must start each request, and build must end it before another can start.
 */
package com.badlogic.gdx.d;

import com.badlogic.gdx.Net;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class HttpRequestBuilderTest {
    @Test
    public void buildsARequest() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        HttpRequestBuilder.baseUrl = "http://tracker.example";
        builder.newRequest().method("POST").url("/events").header("Content-Type", "text/plain").content("a,b");
        // baseUrl is reset before build, yet the URL still carries it, so the base is applied when
        // url() is called, not at build.
        HttpRequestBuilder.baseUrl = "";
        Net.HttpRequest request = builder.build();
        // The test never sets a timeout, so the expected 1000 is the builder's default.
        assertEquals("POST http://tracker.example/events {Content-Type=text/plain} a,b 1000", request.getMethod() + " "
                + request.getUrl() + " " + request.getHeaders() + " " + request.getContent() + " " + request.getTimeOut());
    }

    @Test
    public void refusesCallsOutOfOrder() {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        assertThrows(IllegalStateException.class, () -> builder.url("/x"));
        assertThrows(IllegalStateException.class, builder::build);
        builder.newRequest();
        assertThrows(IllegalStateException.class, builder::newRequest);
        builder.build();
        // After build the builder accepts a new request, so one builder can be reused.
        builder.newRequest();
    }
}
