/*
 * Forwards a tap on one face of a four-face picker to FacesDialog.selectFaceOfFour. It passes the
 * tapped face's position, its border and tick views, and those of the other three faces. The
 * listener keeps no state of its own, so every click repeats the same call.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;

/**
 * A face of FacesDialog's four-face layout: selects it (FacesDialog.selectFaceOfFour).
 */
public final class QuadFaceClickListener implements View.OnClickListener {
    public final FacesDialog dialog;
    public final int position;
    /**
     * The tapped face's border and tick come first, then the three other borders, then the three
     * other ticks, the order selectFaceOfFour takes them in.
     */
    public final ImageView selectedBorder, selectedTick, otherBorder1, otherBorder2, otherBorder3, otherTick1, otherTick2, otherTick3;

    public QuadFaceClickListener(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder1, ImageView otherBorder2, ImageView otherBorder3, ImageView otherTick1, ImageView otherTick2, ImageView otherTick3) {
        this.dialog = dialog;
        this.position = position;
        this.selectedBorder = selectedBorder;
        this.selectedTick = selectedTick;
        this.otherBorder1 = otherBorder1;
        this.otherBorder2 = otherBorder2;
        this.otherBorder3 = otherBorder3;
        this.otherTick1 = otherTick1;
        this.otherTick2 = otherTick2;
        this.otherTick3 = otherTick3;
    }

    @Override
    public final void onClick(View view) {
        FacesDialog.selectFaceOfFour(dialog, position, selectedBorder, selectedTick, otherBorder1, otherBorder2, otherBorder3, otherTick1, otherTick2, otherTick3);
    }
}
