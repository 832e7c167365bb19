/*
 * Handles a tap on an InnerAdapter card. It records the item's URL, position and category on the
 * CommonMethods singleton, along with whether its content is "couple". It then starts CommonScreen
 * with the item's fields as extras and, for an Activity context, a slide transition.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

class ItemClickListener implements View.OnClickListener {
    public final InnerAdapter adapter;
    public final String url;
    public final int position;
    public final String watchAd;
    public final String content;
    public final String userType;
    public final String tag;

    /**
     * Takes the item's fields as they were when the card was bound; only the category name is read
     * later, from the adapter at click time.
     */
    public ItemClickListener(InnerAdapter adapter, String url, int position, String user_type, String new_tag, String watch_ad, String content) {
        this.adapter = adapter;
        this.url = url;
        this.position = position;
        this.userType = user_type;
        this.tag = new_tag;
        this.watchAd = watch_ad;
        this.content = content;
    }

    @Override
    public final void onClick(View view) {
        String url = this.url;
        String userType = this.userType;
        String newTag = this.tag;
        String watchAd = this.watchAd;
        String content = this.content;
        int pos = position;
        String categoryName = adapter.catName;

        // Without the singleton, no shared state is recorded, but the screen still opens.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setWhilePurchasingPassVIDOrIMGURLTonextAct(url);
            CommonMethods.getInstance().setTabpositionInInnerAdapter(pos);
            CommonMethods.getInstance().setCategoryNameInInnerAdapter(adapter.catName);
            CommonMethods.getInstance().setInBetweenItemsCoupleIsImageThere("couple".equals(content)); // as the grid's and search's clicks record it
        }

        // A null field is put as a null extra under its key.
        Intent intent = new Intent(adapter.context, CommonScreen.class);
        intent.putExtra("image_url", url);
        intent.putExtra("category", categoryName);
        intent.putExtra("pro_tag", userType);
        intent.putExtra("new_tag", newTag);
        intent.putExtra("ad_tag", watchAd);
        intent.putExtra("content", content);
        adapter.context.startActivity(intent);

        // A transition can only be overridden on an Activity; any other Context gets no override.
        if (adapter.context instanceof Activity) {
            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
