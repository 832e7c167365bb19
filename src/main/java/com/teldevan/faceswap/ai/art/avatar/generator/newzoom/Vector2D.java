package com.teldevan.faceswap.ai.art.avatar.generator.newzoom;

import android.graphics.PointF;

public class Vector2D extends PointF {
    // Normalizes both vectors in place and returns the angle from self to v in degrees.
    public static float getAngle(Vector2D self, Vector2D v) {
        float selfLength = (float) Math.sqrt((self.y * self.y) + (self.x * self.x));
        if (selfLength != 0f) {
            self.x /= selfLength;
            self.y /= selfLength;
        }

        float vLength = (float) Math.sqrt((v.y * v.y) + (v.x * v.x));
        if (vLength != 0f) {
            v.x /= vLength;
            v.y /= vLength;
        }

        // 57.29577951308232 is 180/π. Example: from (1,0) to (0,1) gives 90.
        return (float) ((Math.atan2(v.y, v.x) - Math.atan2(self.y, self.x)) * 57.29577951308232d);
    }
}
