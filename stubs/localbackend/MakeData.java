/*
 * Reads templates.json from the data folder given as the first argument (default
 * stubs/localbackend/data) and draws its sections in turn: templates, avatars and portraits
 * through draw, then pack pictures per gender and background, then the banner, and the onboarding
 * pages, backgrounds and stickers through shape. For a video template, frame k of n uses f =
 * k/(n-1) both to blend background toward background2 with mix and to slide the light, so 5 frames
 * give f = 0, 0.25, 0.5, 0.75 and 1; those frames then go to Mp4Writer. Before writing a file,
 * write creates its missing parent folders.
 */
package localbackend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the app's own backend (see LocalBackend): draws the placeholder
 * pictures of its data folder from templates.json, once, by hand:
 * {@code java -cp <classes> localbackend.MakeData [dataDir]}. Each picture is a plain background,
 * clothes and one skin-tone oval ("face") per face box, with dark eyes and mouth; the video template
 * gets frames (the background fades and a light moves) and the MP4 made from them; the onboarding
 * pages, backgrounds and stickers are one solid shape each in their colour.
 */
public final class MakeData {

    private MakeData() {
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/localbackend/data");
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dir.resolve("templates.json")), StandardCharsets.UTF_8));
        List<Map<String, Object>> all = new ArrayList<>((List<Map<String, Object>>) data.get("templates"));
        all.addAll((List<Map<String, Object>>) data.get("avatars"));
        all.addAll((List<Map<String, Object>>) data.get("portraits"));
        for (Map<String, Object> t : all) {
            String id = (String) t.get("id");
            if ("video".equals(t.get("content"))) {
                String base = id.substring(0, id.lastIndexOf('.'));
                int frames = ((Number) t.get("frames")).intValue(), fps = ((Number) t.get("fps")).intValue();
                List<BufferedImage> list = new ArrayList<>();
                for (int k = 0; k < frames; k++) {
                    float f = frames > 1 ? k / (float) (frames - 1) : 0;
                    BufferedImage img = draw(t, mix(color(t.get("background")), color(t.get("background2")), f),
                            (String) t.get("clothes"), f);
                    write(img, dir.resolve("templates/" + base + "/frame_" + k + ".png"));
                    list.add(img);
                }
                Files.write(dir.resolve("templates/" + id), Mp4Writer.write(list, fps));
            } else {
                write(draw(t, color(t.get("background")), (String) t.get("clothes"), -1), dir.resolve("templates/" + id));
            }
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) data.get("packs")).entrySet()) {
            Map<String, Object> p = (Map<String, Object>) e.getValue();
            List<Object> backgrounds = (List<Object>) p.get("backgrounds");
            Map<String, Object> clothes = (Map<String, Object>) p.get("clothes");
            for (String gender : new String[]{"Male", "Female"}) {
                for (int i = 1; i <= backgrounds.size(); i++) {
                    BufferedImage img = draw(p, color(backgrounds.get(i - 1)), (String) clothes.get(gender), -1);
                    write(img, dir.resolve("packs/" + e.getKey() + "/" + gender + "/" + i + ".png"));
                    if (i == 1 && gender.equals("Female")) {
                        write(img, dir.resolve("packs/" + e.getKey() + "/thumb.png"));
                        write(img, dir.resolve("packs/" + e.getKey() + "/info.png"));
                        write(img, dir.resolve("packs/" + e.getKey() + "/purchase.png"));
                    }
                }
            }
        }
        BufferedImage banner = new BufferedImage(320, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = banner.createGraphics();
        g.setPaint(new GradientPaint(0, 0, color("#4A148C"), 320, 100, color("#0D47A1")));
        g.fillRect(0, 0, 320, 100);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        g.drawRoundRect(10, 10, 300, 80, 24, 24);
        g.dispose();
        write(banner, dir.resolve("templates/promo/banner.png"));
        for (Map<String, Object> page : (List<Map<String, Object>>) data.get("onboarding")) {
            write(shape(240, 240, color(page.get("color")), true), dir.resolve((String) page.get("picture")));
        }
        for (String kind : new String[]{"backgrounds", "stickers"}) {
            for (Object category : ((Map<String, Object>) data.get(kind)).values()) {
                for (Map.Entry<String, Object> p : ((Map<String, Map<String, Object>>) category).get("pictures").entrySet()) {
                    boolean sticker = kind.equals("stickers");
                    write(shape(sticker ? 160 : 240, sticker ? 160 : 320, color(p.getValue()), sticker), dir.resolve(p.getKey()));
                }
            }
        }
    }

    /** One solid shape: an oval on a transparent picture, or the whole picture filled. */
    private static BufferedImage shape(int w, int h, Color color, boolean oval) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        if (oval) g.fillOval(0, 0, w, h);
        else g.fillRect(0, 0, w, h);
        g.dispose();
        return img;
    }

    /** phase in 0..1 moves a light across a video frame; -1 for a still picture. */
    @SuppressWarnings("unchecked")
    private static BufferedImage draw(Map<String, Object> t, Color background, String clothes, float phase) {
        List<Object> size = (List<Object>) t.get("size");
        int w = ((Number) size.get(0)).intValue(), h = ((Number) size.get(1)).intValue();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        if (phase >= 0) {
            g.setColor(color("#00E5FF"));
            int r = w / 6;
            g.fillOval((int) (phase * (w - 2 * r)), h - 3 * r, 2 * r, 2 * r);
        }
        List<Object> faces = (List<Object>) t.get("faces");
        List<Object> skins = (List<Object>) t.get("skin");
        for (int k = 0; k < faces.size(); k++) {
            List<Object> b = (List<Object>) faces.get(k);
            int x = ((Number) b.get(0)).intValue(), y = ((Number) b.get(1)).intValue();
            int fw = ((Number) b.get(2)).intValue(), fh = ((Number) b.get(3)).intValue();
            g.setColor(color(clothes));
            g.fillRoundRect(x - fw * 6 / 10, y + fh * 9 / 10, fw * 22 / 10, h, fw / 2, fw / 2);
            g.setColor(color(skins.get(Math.min(k, skins.size() - 1))));
            g.fillOval(x, y, fw, fh);
            g.setColor(color("#2B1B10"));
            int eye = Math.max(2, fw / 10);
            g.fillOval(x + fw * 3 / 10 - eye / 2, y + fh * 4 / 10, eye, eye);
            g.fillOval(x + fw * 7 / 10 - eye / 2, y + fh * 4 / 10, eye, eye);
            g.setStroke(new BasicStroke(Math.max(1, fw / 24f)));
            g.drawArc(x + fw * 35 / 100, y + fh * 6 / 10, fw * 3 / 10, fh / 8, 200, 140);
        }
        g.dispose();
        return img;
    }

    private static Color color(Object hex) {
        return new Color(Integer.parseInt(((String) hex).substring(1), 16));
    }

    private static Color mix(Color a, Color b, float f) {
        return new Color(Math.round(a.getRed() + (b.getRed() - a.getRed()) * f),
                Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * f),
                Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * f));
    }

    private static void write(BufferedImage img, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, Images.png(img));
    }
}
