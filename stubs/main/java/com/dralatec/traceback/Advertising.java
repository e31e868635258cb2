package com.dralatec.traceback;

// Stand-in for the ad-tracking SDK's ad descriptions: the ad type the integration reports.
public class Advertising {
    public enum AdType {
        BANNER("banner");

        private final String value;

        AdType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
