package unnamed;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.FaceDetectionHelper;

/**
 * Lambdas that capture nothing, told apart by kind. Kind 23 is CommonScreen's face-detection
 * "single face" callback for a couple template, which has nothing to do: the faces themselves
 * arrive through FaceDetectionResultCallback.
 */
public final class WindowInsetsListener implements FaceDetectionHelper.SingleFace {
    public final int kind;

    public WindowInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFaceDetected() {
    }
}
