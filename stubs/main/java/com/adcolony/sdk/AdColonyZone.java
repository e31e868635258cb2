package com.adcolony.sdk;

// Stand-in for the AdColony SDK's zone, handed over when a request is not filled.
public class AdColonyZone {
    final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
