package com.dralatec.traceback.integrations.facebookan;

// Stand-in for the integration's event tracker, which FacebookIntegration only creates.
class EventTracker {
}
