// Stand-in for MobSDK (com.mob, not served here): records the privacy-policy answer; there is no
// Mob service to tell.
package com.mob;

public class MobSDK {

    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }
}
