// Stand-in for Play Billing's proxy activity, which is not rebuilt: it keeps the result receiver
// its intent carries and hands its activity result to the app's billing result handler.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.platform.ChannelDispatcher;
import results.ActivityResult;
import results.ActivityResultListener;

public class ProxyBillingActivityV2 extends Activity {
    public static final String RESULT_RECEIVER = "alternative_billing_only_dialog_result_receiver";

    public ResultReceiver O;
    private ActivityResultListener resultListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        O = getIntent().getParcelableExtra(RESULT_RECEIVER);
        resultListener = new ChannelDispatcher(6, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultListener.onActivityResult(new ActivityResult(resultCode, data));
    }
}
