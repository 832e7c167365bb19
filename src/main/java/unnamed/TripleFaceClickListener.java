/*
 * Binds one face tile of the three-face layout to a fixed position and six image views, and on
 * each click hands all of them, unchanged, to the static FacesDialog.selectFaceOfThree.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;

/**
 * A face of FacesDialog's three-face layout: selects it (FacesDialog.selectFaceOfThree).
 */
public final class TripleFaceClickListener implements View.OnClickListener {
    public final FacesDialog dialog;
    public final int position;
    public final ImageView selectedBorder, selectedTick, otherBorder1, otherBorder2, otherTick1, otherTick2;

    public TripleFaceClickListener(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder1, ImageView otherBorder2, ImageView otherTick1, ImageView otherTick2) {
        this.dialog = dialog;
        this.position = position;
        this.selectedBorder = selectedBorder;
        this.selectedTick = selectedTick;
        this.otherBorder1 = otherBorder1;
        this.otherBorder2 = otherBorder2;
        this.otherTick1 = otherTick1;
        this.otherTick2 = otherTick2;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored. The order differs from the field pairing: both other
        // borders come before both other ticks, as the constructor took them, and it must match
        // selectFaceOfThree's parameters.
        FacesDialog.selectFaceOfThree(dialog, position, selectedBorder, selectedTick, otherBorder1, otherBorder2, otherTick1, otherTick2);
    }
}
