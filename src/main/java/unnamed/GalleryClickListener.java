package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.teldevan.faceswap.ai.art.avatar.generator.adaters.GalleryImageAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.SharedImageSelection;

import java.io.File;

/**
 * A tile of the in-app gallery grid. Position 0 is the camera tile (asks for the camera permission
 * first, request code 1001, which InAppGalleryActivity answers by opening the camera), position 1
 * the system picker tile, and every later tile a photo, which becomes the selection (source
 * "main").
 */
public final class GalleryClickListener implements View.OnClickListener {
    public final GalleryImageAdapter adapter;
    public final int position;
    public final Object item;

    public GalleryClickListener(GalleryImageAdapter adapter, int position, Object item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (position == 0) {
            if (ContextCompat.checkSelfPermission(adapter.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                adapter.launchCamera(adapter.activity);
            } else {
                ActivityCompat.requestPermissions(adapter.activity, new String[]{Manifest.permission.CAMERA}, 1001);
            }
        } else if (position == 1) {
            adapter.pickFromGallery();
        } else {
            SharedImageSelection.setIsGalleryImageSelected(true);
            SharedImageSelection.setIsRecentImageSelected(false);
            SharedImageSelection.setSelectedImageUri(Uri.fromFile(new File((String) item)), false, "main");
        }
    }
}
