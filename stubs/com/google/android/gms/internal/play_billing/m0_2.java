// Stand-in for Play Billing's internal helpers, which are not rebuilt: the response code of a
// billing result intent (6, an error, when it carries none: this stand-in answers unpaid), and
// warning logs.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public final class m0_2 {
    public final int a;

    private m0_2(int responseCode) {
        a = responseCode;
    }

    public static m0_2 d(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("RESPONSE_CODE")) {
            g(tag, "No billing response code in the result.");
            return new m0_2(6);
        }
        return new m0_2(extras.getInt("RESPONSE_CODE"));
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }
}
