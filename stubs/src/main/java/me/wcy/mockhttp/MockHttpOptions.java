// Replacement for MockHttp's options (me.wcy.mockhttp.MockHttpOptions), which no registry serves.
// Port 0 lets the system pick one.
package me.wcy.mockhttp;

public class MockHttpOptions {
    final int port;
    final int sleepTime;
    final boolean logEnable;
    final int logLevel;

    private MockHttpOptions(Builder b) {
        port = b.port;
        sleepTime = b.sleepTime;
        logEnable = b.logEnable;
        logLevel = b.logLevel;
    }

    public static class Builder {
        private int port;
        private int sleepTime;
        private boolean logEnable;
        private int logLevel;

        public Builder setMockServerPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setMockSleepTime(int millis) {
            this.sleepTime = millis;
            return this;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public MockHttpOptions build() {
            return new MockHttpOptions(this);
        }
    }
}
