package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackapibprocessing;

/**
 * Posted on the UI thread when an abort push (no face found, or aborted for another reason) reaches
 * the face pack processing sheet: the sheet closes.
 */
class AbortProcessingRunnable implements Runnable {

    public final FacePackBottomProcessesing sheet;

    public AbortProcessingRunnable(FacePackBottomProcessesing sheet) {
        this.sheet = sheet;
    }

    @Override
    public void run() {
        if (sheet.isAdded()) {
            sheet.dismiss();
        }
    }
}
