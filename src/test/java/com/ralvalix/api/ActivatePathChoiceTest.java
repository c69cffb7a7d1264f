/*
 * Initialises through SDKEntry on the channel path, then runs SdkApi.init again with the channel
 * code set to YYRHSDK and baseUrl cleared. It expects init to succeed, the channel login flag to
 * be switched off and baseUrl to be filled with the server's gateway host.
 */
package com.ralvalix.api;

import static org.junit.Assert.*;

import com.ralvalix.constant.AppConstants;
import com.ralvalix.sdk.AggregationTestBase;
import com.ralvalix.sdk.callback.InitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * /activate sdk_login 1 means the channel SDK's login, except for the aggregator's own channel code YYRHSDK, which
 * has no channel SDK: its own screens then run and need the H5 host.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivatePathChoiceTest extends AggregationTestBase {

    @Test
    public void sdkLoginOneUnderTheOwnChannelCodeKeepsTheOwnLoginWithItsH5Host() throws Exception {
        start(true);
        // This is the precondition that start(true) must have set: the channel path was chosen.
        assertTrue(AppConstants.useChannelLogin);
        AppConstants.channelCode = "YYRHSDK";
        // baseUrl is emptied, so the final assertion shows that init itself set the host.
        AppConstants.baseUrl = "";
        // A one-element array lets the anonymous callback write a result; all three outcomes store
        // their message, so a failure appears in the assertion.
        final String[] result = new String[1];
        SdkApi.init(activity, new InitCallback() {
            @Override
            public void onInitSuccess(String msg) {
                result[0] = msg;
            }

            @Override
            public void onInitFailed(String msg) {
                result[0] = msg;
            }

            @Override
            public void onInitError(String msg) {
                result[0] = msg;
            }

            @Override
            public void onGetOaid(boolean ok, String oaid) {
            }
        });
        waitFor(() -> result[0] != null, 10000);
        assertEquals("init success", result[0]);
        assertFalse(AppConstants.useChannelLogin);
        assertEquals(server.gatewayHost(), AppConstants.baseUrl);
    }
}
