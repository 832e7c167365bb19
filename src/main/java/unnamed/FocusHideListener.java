/*
 * Focus listener shared by a group of EditTexts. On any focus change it passes the changed view to
 * ViewUtils.e, but only when no field in the group holds focus.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.ViewUtils;

public final class FocusHideListener
        implements View.OnFocusChangeListener {
    public final EditText[] views;

    public FocusHideListener(EditText[] editTexts) {
        this.views = editTexts;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditText[] editTexts = this.views;
        int n = editTexts.length;
        for (int i = 0; i < n; ++i) {
            // One focused field is enough to skip the call; with an empty array the call is always
            // made.
            if (!editTexts[i].hasFocus()) continue;
            return;
        }
        ViewUtils.e(view);
    }
}
