package com.teldevan.faceswap.ai.art.avatar.generator.data;

/**
 * One template of the template lists: the item fields tag, user_type ("free" or "pro"), content
 * ("image", "video" or "app_promotion"), watch_ad and url. AI-avatar items also carry their
 * generation settings. The list builders add a "frame_layout" item with null fields where a native
 * ad goes.
 */
public class DataModel {
    public final String tag;
    public final String user_type;
    public final String content;
    public final String watch_ad;
    public final String url;

    public String prompt;
    public String style_name;
    public double identitynet_strength_ratio;
    public double adapter_strength_ratio;
    public int num_steps;
    public int seed;

    public DataModel(String tag, String user_type, String content, String watch_ad, String url) {
        this.tag = tag;
        this.user_type = user_type;
        this.content = content;
        this.watch_ad = watch_ad;
        this.url = url;
    }

    public DataModel(String tag, String user_type, String content, String watch_ad, String url, String prompt, String style_name,
                     double identitynet_strength_ratio, double adapter_strength_ratio, int num_steps, int seed) {
        this(tag, user_type, content, watch_ad, url);
        this.prompt = prompt;
        this.style_name = style_name;
        this.identitynet_strength_ratio = identitynet_strength_ratio;
        this.adapter_strength_ratio = adapter_strength_ratio;
        this.num_steps = num_steps;
        this.seed = seed;
    }

    public String getTag() {
        return tag;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getContent() {
        return content;
    }

    public String getWatch_ad() {
        return watch_ad;
    }

    public String getUrl() {
        return url;
    }
}
