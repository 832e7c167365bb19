package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.R;

/**
 * Shown by the push service when a result arrives while the user is no longer waiting on the
 * processing screen (the result is already in CommonMethods.resultBitmap): view it or leave it.
 */
public class NotifyDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_dialog);
        findViewById(R.id.notifyViewResult).setOnClickListener(v -> {
            startActivity(new Intent(this, Result.class));
            finish();
        });
        findViewById(R.id.notifyLater).setOnClickListener(v -> finish());
    }
}
