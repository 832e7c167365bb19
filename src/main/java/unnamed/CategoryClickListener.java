package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.teldevan.faceswap.ai.art.avatar.generator.activities.NewMainActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.adaters.GalleryRecentAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.HomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;

/**
 * Row clicks told apart by kind, with the position captured at bind time.
 * Kind 1: a photo of the in-app gallery's "recently used" row becomes the selection (source
 * "recent"), which the Select button then sends to face detection.
 * Kind 2: a category title of the home list opens that category's full template grid
 * (NewMainActivity), whose tab position is the category's index in getCatListToFragment.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public CategoryClickListener(Object owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                GalleryRecentAdapter adapter = (GalleryRecentAdapter) owner;
                if (adapter.items == null || position < 0 || position >= adapter.items.size()) {
                    return;
                }
                SharedImageSelection.setIsRecentImageSelected(true);
                SharedImageSelection.setIsGalleryImageSelected(false);
                SharedImageSelection.setSelectedImageUri(Uri.parse((String) adapter.items.get(position)), false, "recent");
                break;
            }
            case 2: {
                HomeAdapter adapter = (HomeAdapter) owner;
                if (position < 0 || position >= adapter.items.size()) {
                    return;
                }
                String category = (String) adapter.items.get(position);
                Context context = adapter.context;
                int tabPosition = position;
                CommonMethods commonMethods = CommonMethods.getInstance();
                if (commonMethods != null) {
                    commonMethods.setSelectedFragmentNameAsCategory(category);
                    commonMethods.setCategoryNameInInnerAdapter(category);
                    ArrayList<String> tabs = context instanceof Activity ? commonMethods.getCatListToFragment((Activity) context) : null;
                    if (tabs != null && tabs.contains(category)) {
                        tabPosition = tabs.indexOf(category);
                    }
                }
                context.startActivity(new Intent(context, NewMainActivity.class).putExtra("tabposition", tabPosition));
                break;
            }
            default:
                break;
        }
    }
}
