package unnamed;

import android.app.Dialog;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ExitDialogEdit;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseFailedDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.PurchaseSuccessDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act.NoServerFoundDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addtextonimage.frag_act.TextEditorDialogFragment;

/**
 * One click listener shared by several dialogs' closing buttons; kind selects what the owner does.
 * The kinds written here: the image editor's 0 the watermark sheet's cancel (owner: the
 * dialog), 2 "yes" in ExitDialogEdit (leave the editor), 6 NoServerFoundDialogFragment's cancel,
 * 11 the text editor's "done" (hands the text and colour on); 8 and 9 the button of the face-pack
 * purchase failed and purchase success dialogs (closes the dialog). Other kinds do nothing.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public CancelClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((Dialog) owner).dismiss();
                return;
            case 2: {
                ExitDialogEdit exitDialog = (ExitDialogEdit) owner;
                exitDialog.dialog.dismiss();
                exitDialog.activity.finish();
                return;
            }
            case 6:
                ((NoServerFoundDialogFragment) owner).dismiss();
                return;
            case 8:
                ((PurchaseFailedDialog) owner).dialog.dismiss();
                return;
            case 9:
                ((PurchaseSuccessDialog) owner).dialog.dismiss();
                return;
            case 11: {
                TextEditorDialogFragment textEditor = (TextEditorDialogFragment) owner;
                textEditor.getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
                String inputText = textEditor.getAddTextEditText().getText().toString();
                if (textEditor.getTextEditorListener() != null) {
                    textEditor.getTextEditorListener().onTextEntered(textEditor.getTextColor(), inputText);
                }
                textEditor.dismiss();
                return;
            }
            default:
        }
    }
}
