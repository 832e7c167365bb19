/*
 * Shows the description screen for one face pack and copies the pack details it was launched with
 * into the CommonMethods singleton for the later generation steps. onCreate fills the views from
 * intent extras, decides whether a banner ad is shown, and stores the category name, subscription
 * key, purchase-dialog image, free and total item counts, and an image name taken from the pack
 * image URL. The generate button opens the in-app gallery and closes this screen. A static field
 * exposes the live instance while it exists.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Splash;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FirebaseLogger;
import com.teldevan.faceswap.ai.art.avatar.generator.data.PhotoData;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import unnamed.InsetsPaddingListener;

public class FacePackDescActivity extends AppCompatActivity {

    private TextView catDesc;
    private ImageView packDeatilsImage;
    private ImageView selectedImage;
    public FirebaseAnalytics mFirebaseAnaytics;
    private PhotoData photoData;
    private TextView packCatNameText;
    private CardView generatePackCardView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to that same instance.
     */
    public static FacePackDescActivity facePackDescActivityInstance;

    /**
     * Pads the view top and bottom by the system bar insets, with zero side padding, and returns
     * the insets unconsumed so child views still receive them.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return applyStatusBarInsets(view, insets);
    }

    private static WindowInsetsCompat applyStatusBarInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, systemBars.top, 0, systemBars.bottom);
        return insets;
    }

    /**
     * Draws edge to edge with the gradient drawable behind the status bar, then lets an
     * InsetsPaddingListener on the content root handle padding whenever insets are applied.
     */
    private void setStatusBarBackground() {

        EdgeToEdge.enable(this);
        Drawable background = ContextCompat.getDrawable(this, R.drawable.status_bar_gradient);
        if (background != null) {
            getWindow().getDecorView().setBackground(background);
        }

        // Apply padding to avoid overlap with status bar
        View rootView = findViewById(android.R.id.content);
        InsetsPaddingListener listener = new InsetsPaddingListener(17);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);

    }

    public String extractSegmentAfterSecondSlash(String value) {
        String[] parts = value.split("/");
        // Check if there are at least 5 segments
        if (parts.length > 4) {
            return parts[4]; // Return the 5th segment (index 4)
        }
        return ""; // Return empty if condition not met
    }

    /**
     * Finishes with a slide to the right, the reverse of the slide used when opening the gallery.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the field alone if a newer instance has already replaced it.
        if (facePackDescActivityInstance == this) {
            facePackDescActivityInstance = null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_pack_desc);
        // Registered before any other setup so other code can reach this screen through the static
        // field as soon as onCreate runs.
        facePackDescActivityInstance = this;
        photoData = new PhotoData(this);

        setStatusBarBackground();

        catDesc = findViewById(R.id.catDesc);
        packDeatilsImage = findViewById(R.id.packDeatilsImage);
        selectedImage = findViewById(R.id.selectedImage);
        packCatNameText = findViewById(R.id.packCatName);
        generatePackCardView = findViewById(R.id.generatePackCardView);

        mFirebaseAnaytics = FirebaseAnalytics.getInstance(this);
        FirebaseLogger.logEvent(this, "pack_single_cat_sel_scr_view", null);

        ad_view_banner_single = findViewById(R.id.ad_view_banner_single);
        // The banner is shown only when the user is not ad-free, the Splash instance is still
        // alive, remote values are loaded and the face-description banner flag is on; every other
        // case hides the container.
        if (CommonMethods.getInstance() != null) {
            if (!CommonMethods.getInstance().isAdFree) {
                if (Splash.splashInstance != null) {
                    if (RemoteValues.getRemoteValues() != null) {
                        if (RemoteValues.getRemoteValues().isEnableBannerAdInFaceDesc()) {
                            Splash.splashInstance.bannerAdShowAdUnit(ad_view_banner_single, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", null);
                        } else ad_view_banner_single.setVisibility(View.GONE);
                    } else ad_view_banner_single.setVisibility(View.GONE);
                } else ad_view_banner_single.setVisibility(View.GONE);
            } else ad_view_banner_single.setVisibility(View.GONE);
        } else ad_view_banner_single.setVisibility(View.GONE);


        Intent intent = getIntent();
        if (intent != null) {
            // All extras are ignored when the CommonMethods singleton is missing, and each extra
            // is stored only if present, so values from an earlier pack stay in place for any
            // extra that is absent.
            if (CommonMethods.getInstance() != null) {
                String packInfoImage = intent.getStringExtra("packInfoImage");
                String dialogPurchaseImage = intent.getStringExtra("dialogPurchaseImage");
                String packDesc = intent.getStringExtra("packDesc");
                String packCatName = intent.getStringExtra("packCatName");
                String freePackCountUpto = intent.getStringExtra("freePackCountUpto");
                String totalItemCount = intent.getStringExtra("totalItemCount");
                String subscriptionKey = intent.getStringExtra("subscriptionKey");
                if (packCatName != null) {
                    packCatNameText.setText(packCatName);
                    CommonMethods.getInstance().setFacePackSelectedCatName(packCatName);
                }
                if (subscriptionKey != null) {
                    CommonMethods.getInstance().setSubscriptionKey(subscriptionKey);
                }

                if (dialogPurchaseImage != null) {
                    CommonMethods.getInstance().setDialogPurchaseImage(dialogPurchaseImage);
                }

                if (freePackCountUpto != null) {
                    // Stored under both keys; FaceSwapApiCall later takes its starting pack index
                    // from the after-pro copy, while its constructor may overwrite the plain copy
                    // with the total count for pro users.
                    CommonMethods.getInstance().setFreePackCountUpto(freePackCountUpto);
                    CommonMethods.getInstance().setFreePackCountUptoAfterPro(freePackCountUpto);
                }
                if (totalItemCount != null) {
                    CommonMethods.getInstance().setTotalPackItemCount(totalItemCount);
                }
                if (packInfoImage != null) {
                    // The extracted segment becomes the image name that FaceSwapApiCall sends as
                    // the first request parameter.
                    CommonMethods.getInstance().setUserSelectedImageName(extractSegmentAfterSecondSlash(packInfoImage));
                    Glide.with(this).load(packInfoImage).into(packDeatilsImage);
                }
                if (packDesc != null) {
                    catDesc.setText(packDesc);
                } else {
                    catDesc.setText(R.string.description_not_available);
                }
            }
        }

        // Marks that the gallery was opened to pick an image for a face pack, then finishes this
        // screen so it is not left on the back stack behind the gallery.
        generatePackCardView.setOnClickListener(v -> {
            if (CommonMethods.getInstance() != null)
                CommonMethods.getInstance().setUserClickedOnFacePackToPickGalleryImage(true);
            FirebaseLogger.logEvent(FacePackDescActivity.this, "pack_desc_sel_generate_click_in_app_started", null);
            Intent galleryIntent = new Intent(FacePackDescActivity.this, InAppGalleryActivity.class);
            startActivity(galleryIntent);
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });

        View backView = findViewById(R.id.backFacePacjAct);
        backView.setOnClickListener(v -> onBackPressed());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Container for the banner ad, found in onCreate and hidden whenever the banner conditions are
     * not met.
     */
    FrameLayout ad_view_banner_single;
}
