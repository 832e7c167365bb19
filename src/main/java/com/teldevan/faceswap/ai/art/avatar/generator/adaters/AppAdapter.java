/*
 * Shows a list of AppModel entries as icon tiles in a RecyclerView. The Settings activity is used
 * as the context both for inflating item_app rows and for Glide icon loads. Each bind loads the
 * icon when one exists, attaches a ColorItemClickListener that carries the item, and replays a 500
 * ms slide-in from the right.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Settings;
import com.teldevan.faceswap.ai.art.avatar.generator.model.AppModel;

import java.util.List;

import unnamed.ColorItemClickListener;

public class AppAdapter extends RecyclerView.Adapter  {
    /**
     * Raw list whose elements are cast to AppModel at bind time; its size is the item count.
     */
    public final List apps;
    public final Settings settings;


    // Constructor
    public AppAdapter(List apps, Settings settings) {
        this.apps = apps;
        this.settings = settings;
    }



    /**
     * X moves from one full parent width (1, relative to parent) to 0 while Y stays at 0, so the
     * row enters from the right edge. It runs on every bind, so recycled rows animate again when
     * they are scrolled back into view.
     */
    private void setSlideInAnimation(View itemView) {
        Animation slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1, // Start from the right
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0
        );
        slideInAnimation.setDuration(500);
        itemView.startAnimation(slideInAnimation);
    }


    //--------------------- RecyclerView Item View Holder Class---------------------
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView appIcon;


        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.imageViewAppIcon);
        }
    }

    //---------------------recyclerView adapter functions---------------------
    @Override
    public int getItemCount() {
        return apps.size();
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the Settings context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(settings).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AppViewHolder appViewHolder = (AppViewHolder) holder;

        if (position >= 0 && position < apps.size()) {

            // Any non-null element that is not an AppModel throws ClassCastException here; a null
            // element passes the cast and only skips the icon load.
            AppModel appModel = (AppModel) apps.get(position);

            // Load the app icon if available
            if (appModel != null && appModel.getApp_icon() != null) {
                // With a null model or a null icon, no load is made and the ImageView is left as
                // it is.
                Glide.with((Context) settings)
                        .load(appModel.getApp_icon())
                        .into(appViewHolder.appIcon);
            }

            // Pass the entire app object to the click listener
            appViewHolder.itemView.setOnClickListener(new ColorItemClickListener(0, this, appModel));
            setSlideInAnimation(appViewHolder.itemView);

        }
    }
}
