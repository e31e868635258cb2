package com.dralatec.traceback.integrations.facebookan;

// Stand-in for the integration's session tracker, which FacebookIntegration only creates.
class SessionTracker {
}
