package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

/**
 * The settings screen (written from its callers: the home, NewMainActivity, both MainActivity
 * copies, the paywall, BillingSubscription and ReviewLoginActivity). Its rows run the handlers
 * that the older settings fragment (fragments/Settings) already has: the fragment is added
 * without a container, so its row views exist but are not shown, and each row here clicks the
 * fragment's row. The go-pro row opens the current paywall. The views that a purchase switches
 * are statics, as BillingSubscription reaches them.
 */
public class Settings extends AppCompatActivity {
    public static Settings settingsInstance;
    public static View pro_image_shapable, goPro, proCompleteLay, app_name, normal_image_shapable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        settingsInstance = this;
        pro_image_shapable = findViewById(R.id.pro_image_shapable);
        goPro = findViewById(R.id.goPro);
        proCompleteLay = findViewById(R.id.proCompleteLay);
        app_name = findViewById(R.id.app_name);
        normal_image_shapable = findViewById(R.id.normal_image_shapable);
        // A premium user sees what a purchase leaves (BillingSubscription.onPurchaseSuccess).
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance().isPremium) {
            pro_image_shapable.setVisibility(View.GONE);
            goPro.setVisibility(View.GONE);
            proCompleteLay.setVisibility(View.GONE);
            app_name.setVisibility(View.VISIBLE);
            normal_image_shapable.setVisibility(View.VISIBLE);
        }

        com.teldevan.faceswap.ai.art.avatar.generator.fragments.Settings rows = addRows(this);
        findViewById(R.id.backSettings).setOnClickListener(v -> finish());
        findViewById(R.id.rateUsSettings).setOnClickListener(v -> rows.rateUsLayout.performClick());
        findViewById(R.id.shareSettings).setOnClickListener(v -> rows.shareLayout.performClick());
        findViewById(R.id.privacypolicySettings).setOnClickListener(v -> rows.privacyPolicyLayout.performClick());
        findViewById(R.id.termsSettings).setOnClickListener(v -> rows.termsLayout.performClick());
        findViewById(R.id.languageSettings).setOnClickListener(v -> rows.languageLayout.performClick());
        findViewById(R.id.tutorialSettings).setOnClickListener(v -> rows.tutorialLayout.performClick());
        findViewById(R.id.goProSettings).setOnClickListener(v -> startActivity(new Intent(this, PremiumScreenCat.class)));
    }

    /**
     * The rating dialog of the settings fragment, over the given activity (a FragmentActivity):
     * four or five stars open the store page, fewer the feedback mail.
     */
    public void ratingDialog(Activity activity) {
        addRows((FragmentActivity) activity).rateUsLayout.performClick();
    }

    private static com.teldevan.faceswap.ai.art.avatar.generator.fragments.Settings addRows(FragmentActivity activity) {
        com.teldevan.faceswap.ai.art.avatar.generator.fragments.Settings rows = new com.teldevan.faceswap.ai.art.avatar.generator.fragments.Settings();
        activity.getSupportFragmentManager().beginTransaction().add(rows, null).commitNow();
        return rows;
    }
}
