package localbackend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the local stand-in for the app's own backend (see LocalBackend): the picture work it does
 * in place of the real service's models, with java.awt and javax.imageio of the JDK (the server runs
 * in the test JVM or a plain java process, never on Android).
 */
final class Images {

    private Images() {
    }

    /** Decodes JPEG, PNG, GIF or BMP; null when the bytes are no picture. */
    static BufferedImage read(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] jpeg(BufferedImage img) {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return encode(rgb, "jpg");
    }

    static byte[] png(BufferedImage img) {
        return encode(img, "png");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static BufferedImage copy(BufferedImage img) {
        BufferedImage c = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = c.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return c;
    }

    /**
     * Splits the uploaded face picture into one picture per template face: the app sends two face
     * crops side by side for a couple template (faceswapmagic CommonScreen), so a picture wider than
     * high is split in equal parts (left part to the first face); otherwise every face gets the
     * whole picture.
     */
    static BufferedImage[] facesFromUpload(BufferedImage upload, int faceCount) {
        BufferedImage[] faces = new BufferedImage[faceCount];
        boolean sideBySide = faceCount > 1 && upload.getWidth() > upload.getHeight();
        for (int k = 0; k < faceCount; k++) {
            if (sideBySide) {
                int part = upload.getWidth() / faceCount;
                faces[k] = upload.getSubimage(k * part, 0, part, upload.getHeight());
            } else {
                faces[k] = upload;
            }
        }
        return faces;
    }

    /**
     * The swap: each face picture is scaled into the bounding box {x, y, w, h} of one face oval of
     * the template and drawn inside that oval, so the template's skin oval becomes the user's face.
     */
    static BufferedImage putFaces(BufferedImage template, List<int[]> boxes, BufferedImage upload) {
        BufferedImage out = copy(template);
        BufferedImage[] faces = facesFromUpload(upload, boxes.size());
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        for (int k = 0; k < boxes.size(); k++) {
            int[] b = boxes.get(k);
            g.setClip(new Ellipse2D.Double(b[0], b[1], b[2], b[3]));
            g.drawImage(faces[k], b[0], b[1], b[2], b[3], null);
        }
        g.dispose();
        return out;
    }

    /**
     * Background removal by a plain rule: the background is what touches the border and stays
     * close to the mean border colour; it is found by a flood fill from the border and made
     * transparent. The subject (anything of another colour) is kept.
     */
    static BufferedImage removeBackground(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        long sr = 0, sg = 0, sb = 0, n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int p = px[y * w + x];
                sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255; n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int p = px[y * w + x];
                sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255; n++;
            }
        }
        int br = (int) (sr / n), bg = (int) (sg / n), bb = (int) (sb / n);
        final int tolerance = 60 * 60;
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) { queue.add(x); queue.add((h - 1) * w + x); }
        for (int y = 0; y < h; y++) { queue.add(y * w); queue.add(y * w + w - 1); }
        while (!queue.isEmpty()) {
            int k = queue.poll();
            if (seen[k]) continue;
            seen[k] = true;
            int p = px[k];
            int dr = ((p >> 16) & 255) - br, dg = ((p >> 8) & 255) - bg, db = (p & 255) - bb;
            if (dr * dr + dg * dg + db * db > tolerance) continue;
            px[k] = 0; // transparent
            int x = k % w, y = k / w;
            if (x > 0) queue.add(k - 1);
            if (x < w - 1) queue.add(k + 1);
            if (y > 0) queue.add(k - w);
            if (y < h - 1) queue.add(k + w);
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }
}
