package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

/**
 * The privacy policy or terms page (written from its callers: GetStarted, both paywalls and
 * fragments/Settings). The extra "FROM" names the page, "PRIVACY_POLICY" or "T&C"; the addresses
 * are remote values.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webview);
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        if (remoteValues != null) {
            webView.loadUrl("T&C".equals(getIntent().getStringExtra("FROM")) ? remoteValues.termsUrl : remoteValues.privacyPolicyUrl);
        }
    }
}
