package com.teldevan.faceswap.ai.art.avatar.generator.model;

/**
 * One app of the list that AppAdapter shows: its icon (an address or anything Glide loads).
 */
public class AppModel {
    public final String app_icon;

    public AppModel(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
