// Stand-in for GrowingIO's start options (com.growingio.android.sdk.collection.Configuration).
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean trackAllFragments;
    String channel;
    boolean testMode;
    /**
     * Here debugMode alone lets events reach anywhere, and only the log; GrowingIO's service
     * uploads them.
     */
    boolean debugMode;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }
}
