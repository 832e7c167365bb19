/*
 * Stand-in for FaceDetector of com.google.mlkit:face-detection, which no registry serves here. It is not
 * ML Kit's model: it reports as faces the skin-coloured regions of the picture, so that a picture with
 * none, one or several faces takes each branch of the app (FaceDetectionHelper, FacesDialog, CommonScreen,
 * Crop).
 *
 * The rule, on the bitmap of the InputImage (InputImage.fromBitmap; rotation and the options' modes are
 * not used):
 * 1. Downscale: one pixel is sampled every `step` pixels in both directions, step = ceil(longer side / 128),
 *    so the sampled grid is at most 128 cells on its longer side.
 * 2. Skin: a sample with red R, green G, blue B (0..255) is skin when R > 95, G > 40, B > 20,
 *    max(R,G,B) - min(R,G,B) > 15, |R - G| > 15, R > G and R > B (a common RGB skin-tone rule).
 * 3. Regions: skin cells joined through their 4 neighbours form one region. A region is a face when it
 *    has at least max(4, 1 % of the grid's cells) cells.
 * 4. Each face's bounding box is its region's cell box scaled back to the bitmap's pixels. Faces come in
 *    the order their first cell is met, row by row from the top left.
 * The work runs on a background thread; the Task gives the list (empty when none is found).
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FaceDetector {
    private static final int GRID_SIDE = 128;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "face-detection");
        thread.setDaemon(true);
        return thread;
    });

    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        return Tasks.call(EXECUTOR, () -> findFaces(bitmap));
    }

    /** Nothing to release: the stand-in keeps no model; the shared thread serves every detector. */
    public void close() {
    }

    private static List<Face> findFaces(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + GRID_SIDE - 1) / GRID_SIDE);
        int gridWidth = (width + step - 1) / step;
        int gridHeight = (height + step - 1) / step;

        boolean[] skin = new boolean[gridWidth * gridHeight];
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                skin[y * gridWidth + x] = isSkin(bitmap.getPixel(x * step, y * step));
            }
        }

        int minCells = Math.max(4, gridWidth * gridHeight / 100);
        List<Face> faces = new ArrayList<>();
        int[] queue = new int[skin.length];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start]) continue;
            // Flood fill of the region that starts here; visited cells are cleared.
            skin[start] = false;
            int head = 0;
            int tail = 0;
            queue[tail++] = start;
            int left = gridWidth, top = gridHeight, right = -1, bottom = -1;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % gridWidth;
                int y = cell / gridWidth;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                if (x > 0 && skin[cell - 1]) { skin[cell - 1] = false; queue[tail++] = cell - 1; }
                if (x < gridWidth - 1 && skin[cell + 1]) { skin[cell + 1] = false; queue[tail++] = cell + 1; }
                if (y > 0 && skin[cell - gridWidth]) { skin[cell - gridWidth] = false; queue[tail++] = cell - gridWidth; }
                if (y < gridHeight - 1 && skin[cell + gridWidth]) { skin[cell + gridWidth] = false; queue[tail++] = cell + gridWidth; }
            }
            if (tail >= minCells) {
                faces.add(new Face(new Rect(left * step, top * step,
                        Math.min(width, (right + 1) * step), Math.min(height, (bottom + 1) * step))));
            }
        }
        return faces;
    }

    private static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
