/*
 * Shows one image, loaded as a bitmap from the URL in the "selectedImageUrl" extra. When that
 * extra is absent, nothing is loaded and the view keeps its layout default.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.teldevan.faceswap.ai.art.avatar.generator.R;

public class RewardAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_ad);

        // Set the default selected ImageView
        setDefaultSelectedImageView();
    }

    private void setDefaultSelectedImageView() {
        ImageView rewardAdImage = findViewById(R.id.rewardAdImage);
        Intent intent = getIntent();
        String selectedImageUrl = intent.getStringExtra("selectedImageUrl");

        if (selectedImageUrl != null) {
            // Glide decodes the URL into a bitmap and hands it to a custom target, which sets it
            // on the view. onLoadCleared leaves the view unchanged.
            Glide.with(this).asBitmap().load(selectedImageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    rewardAdImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // This method is called when the load is cleared.

                }
            });
        }
    }
}
