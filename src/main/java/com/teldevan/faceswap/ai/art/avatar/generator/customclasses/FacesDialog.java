/*
 * Shows a full-screen dialog where the user picks one of up to four detected faces in a photo,
 * then crops and saves the chosen face. The constructor picks the one-, two- or three/four-face
 * layout from the face count. It fills each slot with a padded crop from getFaceAndAddPadding and
 * attaches listeners through the setFaceClickListeners overloads. The static selectFaceOf* methods
 * store the tapped index in selectedPosition, move the green border and tick to that slot, and may
 * notify CommonMethods. saveSelectedFace later reads the same selectedPosition to crop
 * sourceBitmap with remote padding values.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.mlkit.vision.face.Face;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.InAppGalleryActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

import unnamed.CategoryUtils;
import unnamed.DialogClickListener;
import unnamed.QuadFaceClickListener;
import unnamed.SaveSelectedFaceRunnable;
import unnamed.SingleFaceClickListener;
import unnamed.TripleFaceClickListener;

public class FacesDialog extends Dialog {
    /**
     * Full photo the faces were found in; both the preview crops and the saved crop are cut from
     * it, and its bounds clamp every padded box.
     */
    public final Bitmap sourceBitmap;
    /**
     * Raw list whose elements are cast to ML Kit Face; index i here is the position given to
     * listeners and stored in selectedPosition.
     */
    public final ArrayList faces;
    public final InAppGalleryActivity activity;
    /**
     * Index into faces of the chosen face; as an int field it starts at 0, so the single-face
     * case, which never sets it, still saves face 0.
     */
    public int selectedPosition;


    /**
     * Views are built only while the activity is not finishing; the CommonMethods flag at the end
     * is set either way.
     */
    public FacesDialog(InAppGalleryActivity activity, ArrayList faces, Bitmap sourceBitmap) {
        super(activity);
        this.activity = activity;
        this.faces = faces;
        this.sourceBitmap = sourceBitmap;
        if (!activity.isFinishing()) {
            setContentView(R.layout.dialog_faces);

            Window window = getWindow();
            if (window != null) {
                // Clears the default dialog frame and stretches the window to the screen, so the
                // layout alone sets what is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.RatingDialogAnimation);
            }

            if (CommonMethods.getInstance() != null) {
                CommonMethods.getInstance().registerDialog(this);
            }
            CardView oneFaceLayout = findViewById(R.id.face1_1);
            LinearLayout twoFacesLayout = findViewById(R.id.face2LinearL);
            LinearLayout threeFacesLayout = findViewById(R.id.face3LinearLay);
            ImageView face1 = findViewById(R.id.face1);
            ImageView face2_1 = findViewById(R.id.face2_1);
            ImageView face2_2 = findViewById(R.id.face2_2);
            ImageView face3_1 = findViewById(R.id.face3_1);
            ImageView face3_2 = findViewById(R.id.face3_2);
            ImageView face3_3 = findViewById(R.id.face3_3);
            ImageView face3_4 = findViewById(R.id.face3_4);
            ImageView face3Border1 = findViewById(R.id.face3_border_1);
            ImageView face3Tick1 = findViewById(R.id.face3_1_img_tick);
            ImageView face3Border2 = findViewById(R.id.face3_border_3_2);
            ImageView face3Tick2 = findViewById(R.id.face3_2_img_tick);
            ImageView face3Border3 = findViewById(R.id.face3_border_3);
            ImageView face3Tick3 = findViewById(R.id.face3_3_img_tick);
            ImageView face3Border4 = findViewById(R.id.face3_border_4);
            ImageView face3Tick4 = findViewById(R.id.face3_4_img_tick);
            ImageView face2Border1 = findViewById(R.id.face2_border_1);
            ImageView face2Border2 = findViewById(R.id.face2_border_2);
            ImageView face2Tick1 = findViewById(R.id.face2_1_img_tick);
            ImageView face2Tick2 = findViewById(R.id.face2_2_img_tick);
            TextView unlimitedAccessBtn = findViewById(R.id.unlimitedAccessText);
            TextView tryAnotherImageBtn = findViewById(R.id.tryAnotherImage);
            // Only the slot images, the three containers and the two buttons are null-checked; if
            // any is missing, no slot is filled and no button listener is attached.
            if (oneFaceLayout != null && twoFacesLayout != null && threeFacesLayout != null && face1 != null && face2_1 != null && face2_2 != null && face3_1 != null && face3_2 != null && face3_3 != null && face3_4 != null && unlimitedAccessBtn != null && tryAnotherImageBtn != null) {
                // Capped at four because only four slots exist: 6 detected faces take case 4 and
                // show faces 0-3, while an empty list matches no case and sets no visibility or
                // image.
                int numberOfFaces = Math.min(faces.size(), 4);
                switch (numberOfFaces) {
                    case 4:
                        // Preselects face 0 so a save works before any tap.
                        setBitmapSelectedPosition(0);
                        twoFacesLayout.setVisibility(View.GONE);
                        oneFaceLayout.setVisibility(View.GONE);
                        threeFacesLayout.setVisibility(View.VISIBLE);
                        // A null crop from getFaceAndAddPadding leaves that ImageView without an
                        // image.
                        face3_1.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 0));
                        face3_2.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 1));
                        face3_3.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 2));
                        face3_4.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 3));
                        // Each call passes the tapped slot's border and tick first, then the other
                        // pairs, so one slot is highlighted and the rest are cleared.
                        setFaceClickListeners(face3_1, face3Border1, face3Tick1, face3Border2, face3Tick2, face3Border3, face3Tick3, face3Border4, face3Tick4, 0);
                        setFaceClickListeners(face3_2, face3Border2, face3Tick2, face3Border1, face3Tick1, face3Border3, face3Tick3, face3Border4, face3Tick4, 1);
                        setFaceClickListeners(face3_3, face3Border3, face3Tick3, face3Border2, face3Tick2, face3Border1, face3Tick1, face3Border4, face3Tick4, 2);
                        setFaceClickListeners(face3_4, face3Border4, face3Tick4, face3Border3, face3Tick3, face3Border2, face3Tick2, face3Border1, face3Tick1, 3);
                        break;
                    // Three faces reuse the four-slot container; the fourth slot gets no image or
                    // listener here.
                    case 3:
                        setBitmapSelectedPosition(0);
                        threeFacesLayout.setVisibility(View.VISIBLE);
                        twoFacesLayout.setVisibility(View.GONE);
                        oneFaceLayout.setVisibility(View.GONE);
                        face3_1.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 0));
                        face3_2.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 1));
                        face3_3.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 2));
                        setFaceClickListeners(face3_1, face3Border1, face3Tick1, face3Border2, face3Tick2, face3Border3, face3Tick3, 0);
                        setFaceClickListeners(face3_2, face3Border2, face3Tick2, face3Border1, face3Tick1, face3Border3, face3Tick3, 1);
                        setFaceClickListeners(face3_3, face3Border3, face3Tick3, face3Border2, face3Tick2, face3Border1, face3Tick1, 2);
                        break;
                    case 2:
                        setBitmapSelectedPosition(0);
                        oneFaceLayout.setVisibility(View.GONE);
                        threeFacesLayout.setVisibility(View.GONE);
                        twoFacesLayout.setVisibility(View.VISIBLE);
                        face2_1.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 0));
                        face2_2.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 1));
                        setFaceClickListeners(face2_1, face2Border1, face2Tick1, face2Border2, face2Tick2, 0);
                        setFaceClickListeners(face2_2, face2Border2, face2Tick2, face2Border1, face2Tick1, 1);
                        break;
                    // One face needs no choice, so no listener is attached and selectedPosition
                    // keeps its default 0.
                    case 1:
                        twoFacesLayout.setVisibility(View.GONE);
                        threeFacesLayout.setVisibility(View.GONE);
                        oneFaceLayout.setVisibility(View.VISIBLE);
                        face1.setImageBitmap(getFaceAndAddPadding(sourceBitmap, 0));
                        break;
                }
                // Both buttons use DialogClickListener: 0 is passed for the try-another-image
                // button and 1 for the unlimited-access button.
                tryAnotherImageBtn.setOnClickListener(new DialogClickListener(this, 0));
                unlimitedAccessBtn.setOnClickListener(new DialogClickListener(this, 1));
            }
        }
        // Runs even when the activity was finishing and no views were built.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setOpenedInAllGalleryActivity(true);
        }
    }

    /**
     * Stores position, gives the chosen slot the green border and tick, and clears the other
     * slot's. onFaceSelectionChanged runs only if a CommonMethods instance exists, its
     * skipFaceSelectionAction is false, and either no category name is selected for the image or
     * the selected category is not "couple".
     */
    public static void selectFaceOfTwo(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder, ImageView otherTick) {
        dialog.setBitmapSelectedPosition(position);
        AppCompatActivity activity = dialog.activity;
        selectedBorder.setBackground(activity.getResources().getDrawable(R.drawable.green_color_selected));
        selectedTick.setVisibility(View.VISIBLE);
        otherBorder.setBackground(null);
        otherTick.setVisibility(View.GONE);
        if (CommonMethods.getInstance() != null
                && (CommonMethods.getInstance().getSelectedCatNameForImage() == null || !CategoryUtils.isSelectedCategory("couple"))
                && !CommonMethods.getInstance().skipFaceSelectionAction) {
            CommonMethods.onFaceSelectionChanged(activity);
        }
    }

    /**
     * Works like selectFaceOfTwo, but clears two other slots.
     */
    public static void selectFaceOfThree(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder1, ImageView otherBorder2, ImageView otherTick1, ImageView otherTick2) {
        dialog.setBitmapSelectedPosition(position);
        AppCompatActivity activity = dialog.activity;
        selectedBorder.setBackground(activity.getResources().getDrawable(R.drawable.green_color_selected));
        selectedTick.setVisibility(View.VISIBLE);
        otherBorder1.setBackground(null);
        otherBorder2.setBackground(null);
        otherTick1.setVisibility(View.GONE);
        otherTick2.setVisibility(View.GONE);
        if (CommonMethods.getInstance() != null
                && (CommonMethods.getInstance().getSelectedCatNameForImage() == null || !CategoryUtils.isSelectedCategory("couple"))
                && !CommonMethods.getInstance().skipFaceSelectionAction) {
            CommonMethods.onFaceSelectionChanged(activity);
        }
    }

    /**
     * Crops the selected face with the remote padding and saves it; the whole bitmap is saved
     * instead when the crop is smaller than 200px or cannot be created.
     */
    public static void saveSelectedFace(FacesDialog dialog) {
        Bitmap sourceBitmap = dialog.sourceBitmap;
        ArrayList faces = dialog.faces;
        // Does nothing at all, not even the runnable, when the list is empty, the position is past
        // the end, or there is no source bitmap.
        if (!faces.isEmpty() && dialog.getBitmapSelectedPosition() < faces.size() && sourceBitmap != null) {
            int position = dialog.getBitmapSelectedPosition();
            // The same runnable goes to every save path and is run directly on the paths that save
            // nothing.
            SaveSelectedFaceRunnable runnable = new SaveSelectedFaceRunnable(dialog, 2);
            InAppGalleryActivity activity = dialog.activity;
            // Repeats the range check to also reject a negative position, which skips saving and
            // only runs the runnable.
            if (position >= 0 && position < faces.size()) {
                Rect boundingBox = ((Face) faces.get(position)).getBoundingBox();
                if (boundingBox != null) {
                    RemoteValues remoteValues = RemoteValues.getRemoteValues();
                    // Falls back to 20/40/20/30 px when there are no RemoteValues. Example: box
                    // (100,80)-(300,320) in a 1000x1000 photo gives (80,40)-(320,350), a 240x310
                    // crop, at least 200 on both sides, so the cropped face is saved.
                    int paddingLeft = remoteValues != null ? remoteValues.getLeftFacePadding() : 20;
                    int paddingTop = remoteValues != null ? remoteValues.getTopFacePadding() : 40;
                    int paddingRight = remoteValues != null ? remoteValues.getRightFacePadding() : 20;
                    int paddingBottom = remoteValues != null ? remoteValues.getBottomFacePadding() : 30;
                    // Clamping keeps the box inside the bitmap; a box lying fully outside it can
                    // leave a zero or negative width or height.
                    int newLeft = Math.max(boundingBox.left - paddingLeft, 0);
                    int newTop = Math.max(boundingBox.top - paddingTop, 0);
                    int newRight = Math.min(boundingBox.right + paddingRight, sourceBitmap.getWidth());
                    int newBottom = Math.min(boundingBox.bottom + paddingBottom, sourceBitmap.getHeight());
                    int cropWidth = newRight - newLeft;
                    int cropHeight = newBottom - newTop;
                    if (cropWidth > 0 && cropHeight > 0) {
                        // A padded crop under 200 px on either side, e.g. 90x120, is replaced by
                        // the whole photo.
                        if (cropWidth >= 200 && cropHeight >= 200) {
                            Bitmap croppedFaceBitmap;
                            try {
                                croppedFaceBitmap = Bitmap.createBitmap(sourceBitmap, newLeft, newTop, cropWidth, cropHeight);
                            } catch (Exception e) {
                                FaceBitmapSaver.saveBitmapAsync(sourceBitmap, activity, runnable);
                                return;
                            }
                            FaceBitmapSaver.saveBitmapAsync(croppedFaceBitmap, activity, runnable);
                        } else {
                            FaceBitmapSaver.saveBitmapAsync(sourceBitmap, activity, runnable);
                        }
                    } else {
                        FaceBitmapSaver.saveBitmapAsync(sourceBitmap, activity, runnable);
                    }
                } else {
                    // With no bounding box, nothing is saved and the runnable runs at once.
                    runnable.run();
                }
            } else {
                runnable.run();
            }
        }
    }

    public static void selectFaceOfFour(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder1, ImageView otherBorder2, ImageView otherBorder3, ImageView otherTick1, ImageView otherTick2, ImageView otherTick3) {
        dialog.setBitmapSelectedPosition(position);
        AppCompatActivity activity = dialog.activity;
        selectedBorder.setBackground(activity.getResources().getDrawable(R.drawable.green_color_selected));
        selectedTick.setVisibility(View.VISIBLE);
        otherBorder1.setBackground(null);
        otherBorder2.setBackground(null);
        otherBorder3.setBackground(null);
        otherTick1.setVisibility(View.GONE);
        otherTick2.setVisibility(View.GONE);
        otherTick3.setVisibility(View.GONE);
        if (CommonMethods.getInstance() != null
                && (CommonMethods.getInstance().getSelectedCatNameForImage() == null || !CategoryUtils.isSelectedCategory("couple"))
                && !CommonMethods.getInstance().skipFaceSelectionAction) {
            CommonMethods.onFaceSelectionChanged(activity);
        }
    }

    /**
     * Crops the face at position with fixed padding of 30 px on each side, 50 px on top and 40 px
     * below, clamped to the bitmap. Example: box (10,20)-(110,140) in a 120x150 photo clamps to
     * (0,0)-(120,150), the whole photo. Returns null for a null or recycled bitmap, an
     * out-of-range position, a missing box, or a size createBitmap rejects.
     */
    private Bitmap getFaceAndAddPadding(Bitmap originalBitmap, int position) {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            if (position >= 0 && position < faces.size()) {
                Face face = (Face) faces.get(position);
                Rect boundingBox = face.getBoundingBox();
                if (boundingBox != null) {
                    int paddingHorizontal = 30;
                    int paddingVerticalTop = 50;
                    int paddingVerticalBottom = 40;

                    int newLeft = Math.max(boundingBox.left - paddingHorizontal, 0);
                    int newTop = Math.max(boundingBox.top - paddingVerticalTop, 0);
                    int newRight = Math.min(boundingBox.right + paddingHorizontal, originalBitmap.getWidth());
                    int newBottom = Math.min(boundingBox.bottom + paddingVerticalBottom, originalBitmap.getHeight());
                    // The crop is taken from a mutable copy, not cut directly from the bitmap
                    // passed in.
                    Bitmap bitmapToCrop = originalBitmap.copy(originalBitmap.getConfig(), true);

                    try {
                        return Bitmap.createBitmap(bitmapToCrop, newLeft, newTop, newRight - newLeft, newBottom - newTop);
                    } catch (IllegalArgumentException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private int getBitmapSelectedPosition() {
        return selectedPosition;
    }

    private void setBitmapSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Two-slot variant: the listener gets the position, the tapped slot's border and tick, and the
     * other slot's pair.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setFaceClickListeners(ImageView face_1, ImageView faceBorder1, ImageView faceTick1, ImageView faceBorder2, ImageView faceTick2, int position) {
        face_1.setOnClickListener(new SingleFaceClickListener(this, position, faceBorder1, faceTick1, faceBorder2, faceTick2));
    }

    /**
     * Three-slot variant; it reorders to all borders before the remaining ticks, the parameter
     * order selectFaceOfThree takes.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setFaceClickListeners(ImageView face_1, ImageView faceBorder1, ImageView faceTick1, ImageView faceBorder2, ImageView faceTick2, ImageView faceBorder3, ImageView faceTick3, int position) {
        face_1.setOnClickListener(new TripleFaceClickListener(this, position, faceBorder1, faceTick1, faceBorder2, faceBorder3, faceTick2, faceTick3));
    }

    /**
     * Four-slot variant; like the three-slot one, it passes borders before the remaining ticks,
     * matching selectFaceOfFour's order.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setFaceClickListeners(ImageView face_1, ImageView faceBorder1, ImageView faceTick1, ImageView faceBorder2, ImageView faceTick2, ImageView faceBorder3, ImageView faceTick3, ImageView faceBorder4, ImageView faceTick4, int position) {
        face_1.setOnClickListener(new QuadFaceClickListener(this, position, faceBorder1, faceTick1, faceBorder2, faceBorder3, faceBorder4, faceTick2, faceTick3, faceTick4));
    }


}
