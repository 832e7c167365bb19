/*
 * Hosts the face-pack home screen and places FacePackHomeFragment in its container. onCreate logs
 * a "pack_scr_view" event and may show a collapsible banner through the shared Splash instance.
 * Then it attaches the fragment on first creation, applies edge-to-edge padding and wires the back
 * button. The banner loads only when the CommonMethods singleton exists, ads are not removed,
 * Splash.splashInstance is set and the remote flag is on.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackfragment.FacePackHomeFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

public class FacePacksHomeActivity extends AppCompatActivity {
    public FirebaseAnalytics mFirebaseAnaytics;
    FrameLayout ad_view_banner_pack;
    RelativeLayout bannerFacePack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_face_packs_home);
        ad_view_banner_pack = findViewById(R.id.ad_view_banner_pack);
        ShimmerFrameLayout shimmerLayout = findViewById(R.id.layoutShimmer);
        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(FacePacksHomeActivity.this, "pack_scr_view", null);

        CommonMethods commonMethods = CommonMethods.getInstance();

        if (commonMethods != null && !commonMethods.adsRemoved) {
            // When Splash.splashInstance is null, the banner container is left as laid out,
            // neither loaded nor hidden.
            if (Splash.splashInstance != null) {
                if (RemoteValues.getRemoteValues() != null &&
                        RemoteValues.getRemoteValues().isEnableCollapsingBannerInFacePackHomeScreen()) {

                    String facePackHomeAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
                    Splash.splashInstance.bannerAdShowCollapsible(this, shimmerLayout, ad_view_banner_pack, facePackHomeAdId);
                } else {
                    ad_view_banner_pack.setVisibility(View.GONE);
                }
            }
        }
        else {
            ad_view_banner_pack.setVisibility(View.GONE);
        }

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            loadFragment();
        }
        setStatusBarBackground();
        setOnClics();
    }

    private void loadFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears any fragment already in the container before adding the new one.
        transaction.replace(R.id.fragmentContainer, new FacePackHomeFragment());
        transaction.commit();
    }

    /**
     * Draws behind the system bars with a gradient decor background, then pads the content by the
     * top and bottom system-bar insets. The insets are passed on unconsumed.
     */
    private void setStatusBarBackground() {
        EdgeToEdge.enable(this);

        Drawable statusBarGradient = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (statusBarGradient != null) {
            getWindow().getDecorView().setBackground(statusBarGradient);
        }

        View content = findViewById(android.R.id.content);
        // Pad the content by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(0, systemBars.top, 0, systemBars.bottom);
            return windowInsets;
        });
    }


    /**
     * The backSettings view acts as this screen's back button.
     */
    private void setOnClics() {
        findViewById(R.id.backSettings).setOnClickListener(view -> {
            onBackPressed();
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
