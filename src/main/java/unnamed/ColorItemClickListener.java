package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogEdit;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.adapter.ColorPickerAdapter;

/**
 * One click listener shared by unrelated lists and dialogs; kind selects the case, and owner and
 * item are cast per kind. Written here: 1 a swatch of ColorPickerAdapter (item: its ViewHolder)
 * picks that colour, 3 "no" in ExitDialogEdit closes the dialog. Other kinds do nothing.
 */
public final class ColorItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ColorItemClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                ColorPickerAdapter adapter = (ColorPickerAdapter) owner;
                int position = ((ColorPickerAdapter.ViewHolder) item).getBindingAdapterPosition();
                if (adapter.onColorPickerClickListener != null && position != RecyclerView.NO_POSITION) {
                    adapter.onColorPickerClickListener.onColorPicked(adapter.getColors().get(position));
                }
                return;
            }
            case 3:
                ((ExitDialogEdit) owner).dialog.dismiss();
                return;
            default:
        }
    }
}
