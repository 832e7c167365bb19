package unnamed;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.ProcesessingFlipTextView;

import java.util.List;

/**
 * The nested helper that ProcesessingFlipTextView chains to fill its message list: adds the text of
 * one string resource to the list and gives back the context for the next call.
 */
public final class FlipTextLoader {

    private FlipTextLoader() {
    }

    public static Context addFlipText(Context context, int textRes, List<String> texts, ProcesessingFlipTextView view) {
        texts.add(context.getString(textRes));
        return context;
    }
}
