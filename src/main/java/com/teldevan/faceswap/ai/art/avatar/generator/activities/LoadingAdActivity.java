/*
 * Shows an animated loading GIF full-screen and keeps the newest instance in a static field, so
 * other code can close it without holding a reference. onCreate records the instance, close()
 * finishes it and onDestroy clears the field.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

public class LoadingAdActivity extends AppCompatActivity {

    private static LoadingAdActivity instance;

    /**
     * Acts only while an instance is recorded and not already finishing, then drops the reference.
     */
    public static void close() {
        if (instance != null && !instance.isFinishing()) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.dialog_loading);
        ImageView imageView = findViewById(R.id.loadingGifinAd);

        Glide.with(this)
                .asGif()
                .load(R.drawable.loading_ad_gif)
                .into(imageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed late from clearing a newer
        // instance's reference.
        if (instance == this) {
            instance = null;
        }
    }

    public static void close(Activity activity) {
        if (activity instanceof LoadingAdActivity) {
            activity.finish();
        }
    }
}
