/*
 * Shows native ads in an effectively endless RecyclerView by mapping every adapter position onto a
 * fixed set of ad units with modulo arithmetic. The constructor preloads each unit through the
 * AdDataManager singleton and registers this adapter as a load listener. onBindViewHolder reads
 * the shared ad cache, then either shows a populated NativeAdView or hides the container behind a
 * shimmer and asks for a load if none is running. onAdLoaded then refreshes every visible position
 * that maps to the loaded unit. Listener registration follows attach, detach and the activity's
 * destroy event.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.adloder.AdDataManager;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;

public class AdCarouselAdapter extends RecyclerView.Adapter<AdCarouselAdapter.AdViewHolder> implements AdDataManager.AdLoadListener{
    public final Context context;
    public final String[] adUnitIds;
    public final String[] adUnitKeys;
    public final int layoutId;
    public RecyclerView recyclerView;

    public AdCarouselAdapter(@NonNull Activity context, @NonNull String[] adUnitIds, @NonNull String[] adUnitKeys, @LayoutRes int layoutId) {
        this.context = context;
        this.adUnitIds = adUnitIds;
        this.adUnitKeys = adUnitKeys;
        this.layoutId = layoutId;

        // adUnitIds and adUnitKeys are parallel arrays indexed by the same i, so adUnitKeys needs
        // at least as many entries as adUnitIds or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < adUnitIds.length; i++) {
            // Pre-loading, shimmer will be managed by onBindViewHolder when ad not in cache
            AdDataManager.getInstance().loadNativeAd(context, adUnitIds[i], adUnitKeys[i], false);
        }
        // The listener is added here and again on each attach, and removed on detach, or when the
        // screen is destroyed, which can happen without a detach.
        listenForAdLoads();
        // Only a LifecycleOwner activity gets the destroy-time cleanup; a plain
        // android.app.Activity relies on onDetachedFromRecyclerView alone to unregister.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    AdDataManager.getInstance().adLoadListeners.remove(this);
                }
            });
        }
    }

    /**
     * Called from both the constructor and onAttachedToRecyclerView, so the contains check keeps
     * the shared listener list from holding this adapter twice.
     */
    private void listenForAdLoads() {
        ArrayList<AdDataManager.AdLoadListener> adLoadListeners = AdDataManager.getInstance().adLoadListeners;
        if (!adLoadListeners.contains(this)){
            adLoadListeners.add(this);
        }
    }

    /**
     * The double modulo keeps negative indexes in range: with 3 keys, index -1 gives (-1 % 3) =
     * -1, plus 3 is 2, and 2 % 3 = 2. A null or empty key array yields a generated placeholder
     * name instead.
     */
    private String getAdUnitKey(int index) {
        if (this.adUnitKeys != null && this.adUnitKeys.length > 0) {
            return adUnitKeys[((index % adUnitKeys.length) + adUnitKeys.length) % adUnitKeys.length];
        } else {
            return "unknown_ad_unit_" + index;
        }
    }

    @Override
    public void onAdLoaded(String adUnitId) {
        // While detached, recyclerView is null and load callbacks are ignored; the next bind picks
        // the ad from the cache instead.
        if (recyclerView != null) {
            for (int i = 0; i < adUnitIds.length; i++) {
                if (adUnitIds[i].equals(adUnitId)) {
                    final int position = i;
                    final RecyclerView rv = recyclerView;
                    // Posted so the refresh runs on the view's thread after the load callback
                    // returns. Position i and every shown position that maps onto i are refreshed.
                    rv.post(() -> {
                        notifyItemChanged(position);
                        for (int c = 0; c < rv.getChildCount(); c++) {
                            int pos = rv.getChildAdapterPosition(rv.getChildAt(c));
                            // Example with 3 units where unit 1 loaded: visible positions 4 and 7
                            // satisfy pos % 3 == 1 and are refreshed too. Bound positions are
                            // never negative, so a plain modulo is enough here.
                            if (pos != RecyclerView.NO_POSITION && pos != position && pos % adUnitIds.length == position) {
                                notifyItemChanged(pos);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Number of distinct ad units, unlike getItemCount, which reports the virtual endless length.
     */
    public int getAdUnitCount() {
        return adUnitIds != null ? adUnitIds.length : 0;
    }

    @Override
    public int getItemCount() {
        // The huge count makes the list appear endless; positions wrap onto adUnitIds in
        // onBindViewHolder, which therefore needs a non-empty adUnitIds to avoid a modulo by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView; // Store the RecyclerView
        listenForAdLoads();
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // Example with 3 units: position 7 gives ((7 % 3) + 3) % 3 = 1, so the second ad unit is
        // shown.
        int effectivePosition = ((position % adUnitIds.length) + adUnitIds.length) % adUnitIds.length;
        String currentAdUnitId = adUnitIds[effectivePosition];

        NativeAd loadedAd = AdDataManager.getInstance().getAdFromCache(currentAdUnitId);

        Context cacheActivityContext = context; // Using the stored activity context

        if (loadedAd != null) {
            // Ad is loaded
            holder.adContainer.setVisibility(View.VISIBLE);
            if (holder.shimmerLayout != null) holder.shimmerLayout.setVisibility(View.GONE);

            final NativeAdView finalAdView;
            // A recycled holder that already contains a NativeAdView is reused rather than
            // re-inflating layoutId.
            if (holder.adContainer.getChildCount() > 0 && holder.adContainer.getChildAt(0) instanceof NativeAdView) {
                finalAdView = (NativeAdView) holder.adContainer.getChildAt(0);
            } else {
                holder.adContainer.removeAllViews(); // Clear any previous views
                LayoutInflater inflater = LayoutInflater.from(cacheActivityContext);
                finalAdView = (NativeAdView) inflater.inflate(layoutId, holder.adContainer, false);
                holder.adContainer.addView(finalAdView);
            }

            // Reference comparison: population is skipped when the view's tag already holds this
            // exact NativeAd instance.
            if (finalAdView.getTag() != loadedAd) {
                try {
                    finalAdView.setTag(null); // Clear previous tag if reusing view
                    CommonMethods.populateNativeAdView(loadedAd, finalAdView);
                } catch (Exception e) {
                    // Ad population failures are ignored
                }
            }
        } else {
            // Ad is not loaded, so show shimmer by hiding adContainer.
            holder.adContainer.setVisibility(View.GONE);
            if (holder.shimmerLayout != null) holder.shimmerLayout.setVisibility(View.VISIBLE);

            // If ad is not loaded and not currently being loaded by AdDataManager, try to load it.
            Boolean isLoading = AdDataManager.getInstance().loadingStatus.get(currentAdUnitId);
            // A null status means no load has been recorded for this unit yet, so that case also
            // starts one.
            if (isLoading == null || !isLoading) {
                AdDataManager.getInstance().loadNativeAd(cacheActivityContext, currentAdUnitId, adUnitKeys[effectivePosition], false);
            }
        }
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the stored activity context rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_carousel_item, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregistering and dropping the RecyclerView reference together stop onAdLoaded from
        // posting refreshes to a view no longer attached.
        AdDataManager.getInstance().adLoadListeners.remove(this);
        this.recyclerView = null; // Clear the reference
    }

    @Override
    public void onViewRecycled(@NonNull AdViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.adContainer.getChildCount() > 0 && holder.adContainer.getChildAt(0) instanceof NativeAdView) {
            NativeAdView recycledAdView = (NativeAdView) holder.adContainer.getChildAt(0);
        }
    }

    /**
     * shimmerLayout may be null if the item layout lacks that id, which is why every use of it is
     * null-checked.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;
        public final View shimmerLayout;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            shimmerLayout = itemView.findViewById(R.id.layoutShimmer);
        }
    }
}
