/*
 * write checks the first frame's size and then builds three kinds of NAL unit through Bits and
 * nal: a sequence parameter set, a picture parameter set and one IDR slice per frame, whose
 * idr_pic_id alternates 0, 1, 0 so that neighbours differ. idrSlice first converts the frame with
 * toYuv420, which averages the chroma of each 2x2 pixel block, and then writes every macroblock as
 * raw samples; nal inserts a 3 after two zero bytes whenever the next byte is 0 to 3. mp4 wraps
 * the units in ftyp, moov and mdat boxes through Box and gives each sample a 4-byte length prefix.
 * The chunk offset needs moov's length, so moov is built twice, the second time with offset = ftyp
 * + moov + the 8-byte mdat header.
 */
package localbackend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the local stand-in for the app's own backend (see LocalBackend): writes frames as an MP4
 * file with an H.264 Baseline video track, on the JDK only (no encoder can be had here). Every
 * frame is an IDR picture whose macroblocks are all I_PCM (raw 4:2:0 samples), which every H.264
 * decoder must read; the files are large per pixel, so the frames are kept small.
 */
final class Mp4Writer {

    private Mp4Writer() {
    }

    /** Frames must share one size, both sides multiples of 16. */
    static byte[] write(List<BufferedImage> frames, int fps) {
        int w = frames.get(0).getWidth(), h = frames.get(0).getHeight();
        if (w % 16 != 0 || h % 16 != 0) throw new IllegalArgumentException("frame size must be a multiple of 16");
        byte[] sps = nal(3, 7, sps(w, h));
        byte[] pps = nal(3, 8, pps());
        List<byte[]> samples = new ArrayList<>();
        for (int k = 0; k < frames.size(); k++) {
            byte[] slice = nal(3, 5, idrSlice(frames.get(k), k % 2));
            samples.add(slice);
        }
        return mp4(w, h, fps, sps, pps, samples);
    }

    // ---- H.264 bitstream

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        void u(int bits, int value) {
            for (int k = bits - 1; k >= 0; k--) bit((value >>> k) & 1);
        }

        void bit(int b) {
            cur = (cur << 1) | b;
            if (++n == 8) { out.write(cur); cur = 0; n = 0; }
        }

        void ue(int v) {
            int x = v + 1, len = 32 - Integer.numberOfLeadingZeros(x);
            u(len - 1, 0);
            u(len, x);
        }

        void se(int v) {
            ue(v <= 0 ? -2 * v : 2 * v - 1);
        }

        void alignZero() {
            while (n != 0) bit(0);
        }

        void trailing() {
            bit(1);
            alignZero();
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    private static byte[] sps(int w, int h) {
        Bits b = new Bits();
        b.u(8, 66);            // profile_idc: Baseline
        b.u(8, 0xC0);          // constraint_set0_flag, constraint_set1_flag
        b.u(8, 30);            // level_idc 3.0
        b.ue(0);               // seq_parameter_set_id
        b.ue(0);               // log2_max_frame_num_minus4
        b.ue(2);               // pic_order_cnt_type 2 (output order = decoding order)
        b.ue(1);               // max_num_ref_frames
        b.u(1, 0);             // gaps_in_frame_num_value_allowed_flag
        b.ue(w / 16 - 1);      // pic_width_in_mbs_minus1
        b.ue(h / 16 - 1);      // pic_height_in_map_units_minus1
        b.u(1, 1);             // frame_mbs_only_flag
        b.u(1, 1);             // direct_8x8_inference_flag
        b.u(1, 0);             // frame_cropping_flag
        b.u(1, 0);             // vui_parameters_present_flag
        b.trailing();
        return b.bytes();
    }

    private static byte[] pps() {
        Bits b = new Bits();
        b.ue(0);               // pic_parameter_set_id
        b.ue(0);               // seq_parameter_set_id
        b.u(1, 0);             // entropy_coding_mode_flag: CAVLC
        b.u(1, 0);             // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);               // num_slice_groups_minus1
        b.ue(0);               // num_ref_idx_l0_default_active_minus1
        b.ue(0);               // num_ref_idx_l1_default_active_minus1
        b.u(1, 0);             // weighted_pred_flag
        b.u(2, 0);             // weighted_bipred_idc
        b.se(0);               // pic_init_qp_minus26
        b.se(0);               // pic_init_qs_minus26
        b.se(0);               // chroma_qp_index_offset
        b.u(1, 1);             // deblocking_filter_control_present_flag
        b.u(1, 0);             // constrained_intra_pred_flag
        b.u(1, 0);             // redundant_pic_cnt_present_flag
        b.trailing();
        return b.bytes();
    }

    private static byte[] idrSlice(BufferedImage img, int idrPicId) {
        int w = img.getWidth(), h = img.getHeight();
        int[] y = new int[w * h], cb = new int[(w / 2) * (h / 2)], cr = new int[(w / 2) * (h / 2)];
        toYuv420(img, y, cb, cr);
        Bits b = new Bits();
        b.ue(0);               // first_mb_in_slice
        b.ue(7);               // slice_type: I (all slices of the picture)
        b.ue(0);               // pic_parameter_set_id
        b.u(4, 0);             // frame_num
        b.ue(idrPicId);        // idr_pic_id (differs between neighbouring IDR pictures)
        b.u(1, 0);             // no_output_of_prior_pics_flag
        b.u(1, 0);             // long_term_reference_flag
        b.se(0);               // slice_qp_delta
        b.ue(1);               // disable_deblocking_filter_idc: off
        int cw = w / 2;
        for (int my = 0; my < h / 16; my++) {
            for (int mx = 0; mx < w / 16; mx++) {
                b.ue(25);      // mb_type I_PCM
                b.alignZero(); // pcm_alignment_zero_bit
                for (int r = 0; r < 16; r++)
                    for (int c = 0; c < 16; c++) b.u(8, y[(my * 16 + r) * w + mx * 16 + c]);
                for (int r = 0; r < 8; r++)
                    for (int c = 0; c < 8; c++) b.u(8, cb[(my * 8 + r) * cw + mx * 8 + c]);
                for (int r = 0; r < 8; r++)
                    for (int c = 0; c < 8; c++) b.u(8, cr[(my * 8 + r) * cw + mx * 8 + c]);
            }
        }
        b.trailing();
        return b.bytes();
    }

    /** BT.601 limited range; samples kept in 1..254 so that PCM data never holds a zero byte. */
    private static void toYuv420(BufferedImage img, int[] y, int[] cb, int[] cr) {
        int w = img.getWidth(), h = img.getHeight(), cw = w / 2;
        int[] sumB = new int[cb.length], sumR = new int[cr.length];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int p = img.getRGB(i, j);
                int r = (p >> 16) & 255, g = (p >> 8) & 255, bl = p & 255;
                y[j * w + i] = clamp(16 + (65.738 * r + 129.057 * g + 25.064 * bl) / 256);
                sumB[(j / 2) * cw + i / 2] += clamp(128 + (-37.945 * r - 74.494 * g + 112.439 * bl) / 256);
                sumR[(j / 2) * cw + i / 2] += clamp(128 + (112.439 * r - 94.154 * g - 18.285 * bl) / 256);
            }
        }
        for (int k = 0; k < cb.length; k++) {
            cb[k] = (sumB[k] + 2) / 4;
            cr[k] = (sumR[k] + 2) / 4;
        }
    }

    private static int clamp(double v) {
        return (int) Math.max(1, Math.min(254, Math.round(v)));
    }

    /** NAL unit without start code, with emulation prevention bytes. */
    private static byte[] nal(int refIdc, int type, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 8);
        o.write((refIdc << 5) | type);
        int zeros = 0;
        for (byte x : rbsp) {
            int v = x & 255;
            if (zeros >= 2 && v <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(v);
            zeros = v == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    // ---- MP4 boxes

    private static final class Box {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Box i32(long v) {
            b.write((int) (v >>> 24));
            b.write((int) (v >>> 16));
            b.write((int) (v >>> 8));
            b.write((int) v);
            return this;
        }

        Box i16(int v) {
            b.write(v >>> 8);
            b.write(v);
            return this;
        }

        Box i8(int v) {
            b.write(v);
            return this;
        }

        Box bytes(byte[] x) {
            b.write(x, 0, x.length);
            return this;
        }

        Box zeros(int n) {
            return bytes(new byte[n]);
        }

        Box str(String s) {
            return bytes(s.getBytes(StandardCharsets.US_ASCII));
        }

        Box matrix() {
            return i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000);
        }

        byte[] as(String type) {
            byte[] body = b.toByteArray();
            return new Box().i32(body.length + 8).str(type).bytes(body).b.toByteArray();
        }
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static byte[] mp4(int w, int h, int fps, byte[] sps, byte[] pps, List<byte[]> samples) {
        int timescale = 1000, delta = timescale / fps, n = samples.size();
        long duration = (long) n * delta;
        byte[] ftyp = new Box().str("isom").i32(512).str("isom").str("iso2").str("avc1").str("mp41").as("ftyp");

        byte[] avcC = new Box().i8(1).i8(66).i8(0xC0).i8(30).i8(0xFF).i8(0xE1)
                .i16(sps.length).bytes(sps).i8(1).i16(pps.length).bytes(pps).as("avcC");
        byte[] compressor = new byte[32];
        byte[] avc1 = new Box().zeros(6).i16(1).i16(0).i16(0).zeros(12).i16(w).i16(h)
                .i32(0x480000).i32(0x480000).i32(0).i16(1).bytes(compressor).i16(0x18).i16(0xFFFF)
                .bytes(avcC).as("avc1");
        byte[] stsd = new Box().i32(0).i32(1).bytes(avc1).as("stsd");
        byte[] stts = new Box().i32(0).i32(1).i32(n).i32(delta).as("stts");
        byte[] stsc = new Box().i32(0).i32(1).i32(1).i32(n).i32(1).as("stsc");
        Box stszB = new Box().i32(0).i32(0).i32(n);
        long mdatPayload = 0;
        for (byte[] s : samples) {
            stszB.i32(s.length + 4);
            mdatPayload += s.length + 4;
        }
        byte[] stsz = stszB.as("stsz");

        // moov's size does not depend on the chunk offset, so build it once with 0 and again
        byte[] moov = null;
        long offset = 0;
        for (int pass = 0; pass < 2; pass++) {
            byte[] stco = new Box().i32(0).i32(1).i32(offset).as("stco");
            byte[] stbl = new Box().bytes(stsd).bytes(stts).bytes(stsc).bytes(stsz).bytes(stco).as("stbl");
            byte[] url = new Box().i32(1).as("url ");
            byte[] dinf = new Box().bytes(new Box().i32(0).i32(1).bytes(url).as("dref")).as("dinf");
            byte[] vmhd = new Box().i32(1).i16(0).i16(0).i16(0).i16(0).as("vmhd");
            byte[] minf = new Box().bytes(vmhd).bytes(dinf).bytes(stbl).as("minf");
            byte[] hdlr = new Box().i32(0).i32(0).str("vide").zeros(12).str("VideoHandler").i8(0).as("hdlr");
            byte[] mdhd = new Box().i32(0).i32(0).i32(0).i32(timescale).i32(duration).i16(0x55C4).i16(0).as("mdhd");
            byte[] mdia = new Box().bytes(mdhd).bytes(hdlr).bytes(minf).as("mdia");
            byte[] tkhd = new Box().i32(3).i32(0).i32(0).i32(1).i32(0).i32(duration).zeros(8)
                    .i16(0).i16(0).i16(0).i16(0).matrix().i32((long) w << 16).i32((long) h << 16).as("tkhd");
            byte[] trak = new Box().bytes(tkhd).bytes(mdia).as("trak");
            byte[] mvhd = new Box().i32(0).i32(0).i32(0).i32(timescale).i32(duration).i32(0x10000).i16(0x100)
                    .zeros(10).matrix().zeros(24).i32(2).as("mvhd");
            moov = new Box().bytes(mvhd).bytes(trak).as("moov");
            offset = ftyp.length + moov.length + 8;
        }
        Box mdat = new Box().i32(mdatPayload + 8).str("mdat");
        for (byte[] s : samples) mdat.i32(s.length).bytes(s);
        return cat(ftyp, moov, mdat.b.toByteArray());
    }
}
