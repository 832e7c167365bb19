/*
 * A FrameLayout shown to non-premium users when CommonMethods has an instance. It inflates
 * view_shimmer_circle into itself, starts the shimmer animation and opens PremiumScreenCat when
 * clicked. The from extra sent to that screen depends on the simple class name of the view's
 * context.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreenCat;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

public class ShimmerCircleView extends FrameLayout {
   public ShimmerCircleView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // When CommonMethods has no instance or the user is premium, the view stays empty and gets
      // no click handler.
      if (CommonMethods.getInstance() == null || CommonMethods.getInstance().isPremiumUser) {
         return;
      }

         LayoutInflater inflater = LayoutInflater.from(context);
         View circularview = inflater.inflate(R.layout.view_shimmer_circle, this, true);
         ShimmerFrameLayout shimmerLayout = circularview.findViewById(R.id.shimmerLay);
         shimmerLayout.startShimmer();
         setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Context context = getContext();
               if (context != null) {
                  Intent intent = new Intent(context, PremiumScreenCat.class);
                  // The context's class name picks the tag: CommonShimmerLay by default,
                  // MainScreenPurchase for the four listed screens, and CommonScreenPurchase for
                  // CommonScreen, each later putExtra replacing the earlier value. A view in
                  // HomeActivity sends MainScreenPurchase. If the context is a wrapper such as
                  // ContextThemeWrapper, the wrapper's class name is used and the default stays.
                  String from = context.getClass().getSimpleName();
                  intent.putExtra("from", "CommonShimmerLay");
                  if (from.equals("HomeActivity") || from.equals("FacePacksHomeActivity")
                          || from.equals("MainActivity") || from.equals("SearchTags")) {
                     intent.putExtra("from", "MainScreenPurchase");
                  }

                  if (from.equals("CommonScreen")) {
                     intent.putExtra("from", "CommonScreenPurchase");
                  }
                  context.startActivity(intent);
                  // The fade transition is applied only when the context is an Activity.
                  if (context instanceof Activity) {
                     ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                  }
               }
            }
         });
      }
   }
