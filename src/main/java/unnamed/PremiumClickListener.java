/*
 * Click listener that opens PremiumScreen from the clicked view's context, with the extra
 * enablePremiumFlowAndChooseAction set to homeProTopRight.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.PremiumScreen;

public final class PremiumClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), PremiumScreen.class);
        intent.putExtra("enablePremiumFlowAndChooseAction", "homeProTopRight");
        view.getContext().startActivity(intent);
    }
}
