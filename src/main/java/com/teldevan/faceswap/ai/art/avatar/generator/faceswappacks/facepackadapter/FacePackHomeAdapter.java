/*
 * Shows a list of face packs in a RecyclerView where the row at position 0 uses a separate
 * highlighted layout and each later row uses a standard thumbnail layout. onCreateViewHolder picks
 * the layout from getItemViewType and looks up only the views that layout holds; onBindViewHolder
 * then sets the category name, loads the thumbnail with Glide and attaches a click listener. A
 * click copies the model's pack details into Intent extras, turning nulls into empty strings, and
 * opens FacePackDescActivity with a slide animation. Only clicks on the first row also log
 * analytics events.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity.FacePackDescActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackmodel.FacePackDataModel;

import java.util.ArrayList;

public class FacePackHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Raw list whose elements are cast to FacePackDataModel in onBindViewHolder without a type
     * check, so any other element type throws ClassCastException when its row is bound.
     */
    public final ArrayList items;

    public FacePackHomeAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // The returned instance is discarded, so the call only has the side effect of creating the
        // shared analytics instance for this context.
        FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder, which calls items.size() without a
        // null check, is not reached for a null list.
        return (items != null ? items.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1; for a list of four packs the types are 1, 0, 0, 0.
        if (position == 0) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_custom_face_pack_0th_postion, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_home_face_pack, parent, false);
        }
        FacePackHomeViewHolder viewHolder = new FacePackHomeViewHolder(view);
        // Type 0 holders get only the standard name and thumbnail views, and type 1 holders get
        // only the special pair, so the other pair stays null in each holder.
        if (viewType == 0) {
            viewHolder.categoryNameTextView = view.findViewById(R.id.category_name_text_view);
            viewHolder.thumbImageView = view.findViewById(R.id.thumb_image_view);
            return viewHolder;
        }
        viewHolder.packImageView = view.findViewById(R.id.packImage);
        viewHolder.categoryNameSpecialTextView = view.findViewById(R.id.category_name_text_view_special);
        return viewHolder;
    }


    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FacePackHomeViewHolder viewHolder = (FacePackHomeViewHolder) holder;
        // A position outside the list, or a null model below, binds nothing, so a recycled row
        // keeps its previous text, image and listener.
        if (position >= 0 && position < items.size()) {
            final FacePackDataModel model = (FacePackDataModel) items.get(position);
            if (model != null) {
                // The type is derived from the position the same way onCreateViewHolder received
                // it, so the special views looked up there are the ones set here.
                if (getItemViewType(position) == 1) {
                    final String packImage = model.getThumbImage();
                    viewHolder.categoryNameSpecialTextView.setText(model.getCategoryName());
                    final ImageView imageView = viewHolder.packImageView;

                    // The highlighted row fades its image in; the standard rows below load without
                    // a transition.
                    Glide.with(context)
                            .load(packImage)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            final String catName = model.getCategoryName();
                            // The bundled event is logged only when a name exists, but the event
                            // on the next line is logged in every case; a null name makes its
                            // event name "pack_selected_null" through string concatenation.
                            if (catName != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("category_name", model.getCategoryName());
                                FirebaseLogger.logEvent(context, "pack_single_cat_sel", bundle);

                            }
                            FirebaseLogger.logEvent(context, "pack_selected_" + model.getCategoryName(), null);


                            String packInfoImage = model.getPackInfoImage();
                            String packDesc = model.getPackDesc();
                            String packCatName = model.getCategoryName();
                            // Every string extra is replaced by an empty string when null, so
                            // FacePackDescActivity always finds a non-null value under each key.
                            String dialogPurchaseImage = model.getDialogPurchaseImage() != null ? model.getDialogPurchaseImage() : "";
                            packInfoImage = packInfoImage != null ? packInfoImage : "";
                            packCatName = packCatName != null ? packCatName : "";
                            packDesc = packDesc != null ? packDesc : "";
                            Intent i = new Intent(context, FacePackDescActivity.class);
                            i.putExtra("packInfoImage", packInfoImage);
                            i.putExtra("packCatName", packCatName);
                            i.putExtra("packDesc", packDesc);
                            i.putExtra("freePackCountUpto", model.getFreePackCountUpto() != null ? model.getFreePackCountUpto() : "");
                            i.putExtra("totalItemCount", model.getTotalItemCount() != null ? model.getTotalItemCount() : "");
                            i.putExtra("subscriptionKey", model.getSubscriptionKey() != null ? model.getSubscriptionKey() : "");
                            i.putExtra("dialogPurchaseImage", dialogPurchaseImage);

                            // The new screen slides in from the right while the current one slides
                            // out to the left; the options only take effect because their bundle
                            // is passed to startActivity.
                            ActivityOptions activityOptions = ActivityOptions
                                    .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                            context.startActivity(i, activityOptions.toBundle());
                        }
                    });
                } else {

                    // Standard rows show the same name and thumbnail fields but without the fade
                    // transition.
                    final String catName = model.getCategoryName();
                    viewHolder.categoryNameTextView.setText(catName);
                    final ImageView imageView = viewHolder.thumbImageView;
                    final String url = model.getThumbImage();

                    Glide.with(context)
                            .load(url)
                            .into(imageView);

                    // Sends the same seven extras as the first row, just without logging any
                    // analytics events.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            String packInfoImage = model.getPackInfoImage() != null ? model.getPackInfoImage() : "";
                            String packDesc = model.getPackDesc() != null ? model.getPackDesc() : "";
                            String packCatName = model.getCategoryName() != null ? model.getCategoryName() : "";
                            String totalItems = model.getTotalItemCount() != null ? model.getTotalItemCount() : "";
                            String subscriptionKey = model.getSubscriptionKey() != null ? model.getSubscriptionKey() : "";
                            String freePackCountUpto = model.getFreePackCountUpto() != null ? model.getFreePackCountUpto() : "";
                            String dialogPurchaseImage = model.getDialogPurchaseImage() != null ? model.getDialogPurchaseImage() : "";
                            ActivityOptions activityOptions = ActivityOptions
                                    .makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left);
                            Intent intent = new Intent(context, FacePackDescActivity.class);
                            intent.putExtra("packInfoImage", packInfoImage);
                            intent.putExtra("dialogPurchaseImage", dialogPurchaseImage);
                            intent.putExtra("packCatName", packCatName);
                            intent.putExtra("packDesc", packDesc);
                            intent.putExtra("freePackCountUpto", freePackCountUpto);
                            intent.putExtra("totalItemCount", totalItems);
                            intent.putExtra("subscriptionKey", subscriptionKey);
                            context.startActivity(intent, activityOptions.toBundle());
                        }
                    });
                }
            }
        }
    }

    /**
     * One holder type serves both layouts; which fields are non-null depends on the view type it
     * was created for, so code reading them must follow getItemViewType.
     */
    public static class FacePackHomeViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryNameTextView;
        public TextView categoryNameSpecialTextView;
        public ImageView thumbImageView;
        public ImageView packImageView;

        public FacePackHomeViewHolder(View itemView) {
            super(itemView);
        }
    }

}
