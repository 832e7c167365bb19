/*
 * Builds the settings screen, a fragment whose rows each open another screen, a share sheet, a
 * mail composer or the store listing. onCreateView inflates the layout, looks up every row and
 * label, hides the premium card when the shared CommonMethods instance reports portrait mode, and
 * then attaches one click listener per row. The rate row opens a star dialog that records the
 * chosen rating in a fragment field. Low ratings go to the static feedback-mail helper, and high
 * ratings go to the store-page helper.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.LanguageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.PrivacyPolicy;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Tutorial;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import unnamed.UiHelper;

public class Settings extends Fragment {
    public static final int placeholder = 0;

    public RelativeLayout rateUsLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout privacyPolicyLayout;
    public RelativeLayout versionLayout;
    public RelativeLayout tutorialLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout languageLayout;
    public CardView goProCard;
    public TextView goProText, rateUsText, shareText, languageText, privacyPolicyText, versionText, tutorialText, termsText;
    /**
     * Star count chosen in the rate dialog, from 1 to 5, or 0 when nothing is chosen yet; it lives
     * on the fragment rather than the dialog, so it keeps its value after a dialog closes and when
     * the next one opens.
     */
    public int selectedRating = 0;

    /**
     * Fragments must keep a public no-argument constructor, because the framework re-creates them
     * through it after process death or a configuration change.
     */
    public Settings() {
        // Required empty public constructor
    }

    /**
     * Every view lookup and listener setup happens here, so the fields above are only valid after
     * this has run for the current view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would add it twice.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        rateUsLayout = view.findViewById(R.id.rateUsFrag);
        shareLayout = view.findViewById(R.id.shareFrag);
        privacyPolicyLayout = view.findViewById(R.id.privacypolicyFrag);
        termsLayout = view.findViewById(R.id.termsFrag);
        versionLayout = view.findViewById(R.id.versionFrag);
        tutorialLayout = view.findViewById(R.id.tutorialFrag);
        languageLayout = view.findViewById(R.id.language);
        goProCard = view.findViewById(R.id.goProFrag);
        goProText = view.findViewById(R.id.goProText);
        rateUsText = view.findViewById(R.id.rateUsText);
        shareText = view.findViewById(R.id.shareText);
        languageText = view.findViewById(R.id.languageText);
        privacyPolicyText = view.findViewById(R.id.privacyPolicyText);
        termsText = view.findViewById(R.id.termsText);
        versionText = view.findViewById(R.id.versionText);
        tutorialText = view.findViewById(R.id.tutorialText);

        // Applying marquee
        goProText.setSelected(true);
        rateUsText.setSelected(true);
        shareText.setSelected(true);
        languageText.setSelected(true);
        privacyPolicyText.setSelected(true);
        termsText.setSelected(true);
        versionText.setSelected(true);
        tutorialText.setSelected(true);

        // CommonMethods.instance is a shared static that may not have been set yet, so a null
        // instance leaves the premium card visible.
        CommonMethods commonMethods =CommonMethods.instance;
        if(commonMethods!=null){
            if(commonMethods.isPortraitMode){
                goProCard.setVisibility(View.GONE);
            }
        }

        // Each tap on the rate row builds a fresh dialog with new star listeners, but they all
        // write the same selectedRating field.
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog rateUsDialog = new Dialog(getContext());
                rateUsDialog.setContentView(R.layout.rating_dialog);
                rateUsDialog.show();
                // The window is fetched after show() and then resized to full width and
                // wrap-content height, with a transparent background, so the layout's own card
                // shape shows instead of the default dialog frame.
                Window window = rateUsDialog.getWindow();
                rateUsDialog.setCanceledOnTouchOutside(true);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView star1 = rateUsDialog.findViewById(R.id.one_star);
                ImageView star2 = rateUsDialog.findViewById(R.id.two_star);
                ImageView star3 = rateUsDialog.findViewById(R.id.three_star);
                ImageView star4 = rateUsDialog.findViewById(R.id.four_star);
                ImageView star5 = rateUsDialog.findViewById(R.id.five_star);
                CardView rateUs = rateUsDialog.findViewById(R.id.rate_us);
                TextView close = rateUsDialog.findViewById(R.id.close);

                // Every star listener fills the stars up to and including its own and empties the
                // rest, stores its count, routes the user and closes the dialog, so one tap
                // completes the rating.
                star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star1);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star2);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star3);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star4);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star5);
                        // Ratings 1 to 3 lead to the feedback mail and 4 to 5 to the store page;
                        // for example, tapping star2 stores 2, fills star1 and star2, and opens
                        // the mail composer.
                        selectedRating = 1;
                        sendFeedbackEmail(Settings.this);
                        rateUsDialog.dismiss();
                    }
                });

                star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star1);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star2);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star3);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star4);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star5);
                        selectedRating = 2;
                        sendFeedbackEmail(Settings.this);
                        rateUsDialog.dismiss();
                    }
                });

                star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star1);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star2);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star3);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star4);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star5);
                        selectedRating = 3;
                        sendFeedbackEmail(Settings.this);
                        rateUsDialog.dismiss();
                    }
                });

                star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star1);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star2);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star3);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star4);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.empty_star, star5);
                        selectedRating = 4;
                        // Star 4 and star 5 send the user to the store listing instead of the
                        // feedback mail.
                        openPlayStore(Settings.this);
                        rateUsDialog.dismiss();
                    }
                });

                star5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star1);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star2);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star3);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star4);
                        UiHelper.setSettingsImage(Settings.this, R.drawable.full_star, star5);
                        selectedRating = 5;
                        openPlayStore(Settings.this);
                        rateUsDialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rateUsDialog.dismiss();
                    }
                });

                // The rate button applies the same split as the stars, using whatever value
                // selectedRating holds when it is pressed.
                rateUs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A value of 0 means no star has been picked, so a toast is shown and the
                        // dialog stays open.
                        if (selectedRating == 0) {
                            Toast.makeText(getContext(), "Please Rate One of the Stars", Toast.LENGTH_SHORT).show();
                        } else {
                            // Values 1 to 3 go to the feedback mail; 4, 5 and any other value
                            // reach the default branch and open the store page. The dialog is
                            // dismissed only after one of these branches runs.
                            switch (selectedRating) {
                                case 1:
                                case 2:
                                case 3:
                                    sendFeedbackEmail(Settings.this);
                                    break;
                                case 4:
                                case 5:
                                default:
                                    openPlayStore(Settings.this);
                                    break;
                            }
                            rateUsDialog.dismiss();
                        }
                    }
                });
            }
        });

        // Shares a plain-text link to this app's store page through the system chooser, so the
        // user picks the target app.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                         Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The link is built from the runtime package name, so it follows whatever
                // application ID the build uses.
                String shareBody = "Check out the App at: https://play.google.com/store/apps/details?id="+getContext().getPackageName();
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share."));
            }
        });

        // The privacy-policy and terms rows open the same activity; only the "FROM" extra tells it
        // which page to show.
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(getContext(), PrivacyPolicy.class);

                i.putExtra("FROM","PRIVACY_POLICY");
                startActivity(i);
                }
        });
        // This row passes "T&C" as the "FROM" value, in the same way the privacy row passes
        // "PRIVACY_POLICY".
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(getContext(), PrivacyPolicy.class);

                i.putExtra("FROM","T&C");
                startActivity(i);
            }
        });

        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), LanguageSelection.class);
                startActivity(i);
            }
        });

        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // Opens the tutorial screen as a new activity on top of this one.
        tutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), Tutorial.class);
                startActivity(i);
            }
        });

        // The premium card opens the premium screen; in portrait mode the card is gone, so it
        // cannot be tapped.
        goProCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), PremiumScreen.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Composes a feedback email whose subject is the app name followed by " Feedback ", with a
     * fixed body text. It is static and takes the fragment explicitly, which lets the star
     * listeners and the rate button share it.
     */
    public static void sendFeedbackEmail(Settings settings) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, settings.getString(R.string.app_name) + " Feedback ");
            intent.putExtra(Intent.EXTRA_TEXT, "Please give us your feedback we will improve");
            // The message/rfc822 type asks for an email-capable target rather than any text
            // receiver.
            intent.setType("message/rfc822");
            // Pinning the intent to a single mail app package means startActivity throws
            // ActivityNotFoundException when that app is not installed, instead of showing a
            // chooser.
            intent.setPackage("com.google.android.gm");
            settings.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(settings.getContext(), "Gmail app not found..!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens this app's store page through an https ACTION_VIEW intent, which the device resolves
     * to a store app or a browser.
     */
    public static void openPlayStore(Settings settings) {
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + settings.getContext().getPackageName())));
    }
}
