/*
 * Builds pooled libGDX HTTP requests one at a time through chained calls. newRequest takes a
 * request from the pool and applies the shared timeout, the setters fill it in, and build hands it
 * over and frees the builder for the next request. The static base URL and timeout are shared by
 * every builder instance.
 */
package com.badlogic.gdx.d;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pools;

public final class HttpRequestBuilder {
    public Net.HttpRequest request;
    public static String baseUrl = "";
    public static int defaultTimeout = 1000;
    public static Json json = new Json();

    public final HttpRequestBuilder newRequest() {
        // Only one request may be open per builder, so a second newRequest before build throws
        // instead of dropping the pooled request already taken.
        if(this.request != null) {
            throw new IllegalStateException("A new request has already been started. Call HttpRequestBuilder.build() first.");
        } else {
            this.request = Pools.obtain(Net.HttpRequest.class);
            this.request.setTimeOut(defaultTimeout);
            return this;
        }
    }

    public final HttpRequestBuilder method(String httpMethod) {
        this.checkStarted();
        this.request.setMethod(httpMethod);
        return this;
    }

    public final HttpRequestBuilder header(String name, String value) {
        this.checkStarted();
        this.request.setHeader(name, value);
        return this;
    }

    public final HttpRequestBuilder url(String url) {
        this.checkStarted();
        // The base URL is prefixed by plain string concatenation: baseUrl "/api" with url
        // "/scores" gives "/api/scores", and the default empty base leaves the URL as given.
        this.request.setUrl(baseUrl + url);
        return this;
    }

    public final Net.HttpRequest build() {
        this.checkStarted();
        Net.HttpRequest res = this.request;
        // Clearing the field passes ownership of the request to the caller and lets newRequest
        // start again.
        this.request = null;
        return res;
    }

    public final HttpRequestBuilder content(String content) {
        this.checkStarted();
        this.request.setContent(content);
        return this;
    }

    public final void checkStarted() {
        if(this.request == null) {
            throw new IllegalStateException("A new request has not been started yet. Call HttpRequestBuilder.newRequest() first.");
        }
    }
}
