/*
 * Produces, only through toString, the JSON of a one-network waterfall in the shape Waterfall's
 * adapter reads, valid for 5 minutes.
 */
package com.rennetec;

/**
 * The waterfall used when neither the server, the cache nor the HTTP fallback gives one: a single
 * DoubleDuck house ad, which needs no server to load.
 */
public class FallbackWaterfall {
    @Override
    public String toString() {
        return "{\"id\":\"fallback\",\"ttl\":5,\"networks\":[{\"type\":\"doubleduck\"}]}";
    }
}
