/*
 * Binds one face tile of the two-face layout to a fixed position and four image views, and on each
 * click hands all of them, unchanged, to the static FacesDialog.selectFaceOfTwo.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FacesDialog;

/**
 * A face of FacesDialog's two-face layout: selects it (FacesDialog.selectFaceOfTwo).
 */
public final class SingleFaceClickListener implements View.OnClickListener {
    public final FacesDialog dialog;
    public final int position;
    public final ImageView selectedBorder, selectedTick, otherBorder, otherTick;

    public SingleFaceClickListener(FacesDialog dialog, int position, ImageView selectedBorder, ImageView selectedTick, ImageView otherBorder, ImageView otherTick) {
        this.dialog = dialog;
        this.position = position;
        this.selectedBorder = selectedBorder;
        this.selectedTick = selectedTick;
        this.otherBorder = otherBorder;
        this.otherTick = otherTick;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not used. The arguments go positionally, so their order here must
        // match selectFaceOfTwo's parameters.
        FacesDialog.selectFaceOfTwo(dialog, position, selectedBorder, selectedTick, otherBorder, otherTick);
    }
}
