/*
 * Stand-in for the game's map and image hosts (part of the stand-in game server), written for
 * local runs and tests. Map pieces are built from the World's seeded coastline polygons, help
 * pictures are plain one-colour placeholder PNGs of the size named in the request.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

final class Pieces {
    private Pieces() {}

    static final int UG3_MAGIC = 0x554733;   // parse/ShapeReader MAGIC 5588787
    static final int UG3_SCALE = 20000;      // degrees x 20000

    /**
     * Piece map_<letter><digit>.ug3: letter a..l = column c covering lon [-180+30c, -150+30c),
     * digit 0..5 = row r covering lat [-90+30r, -60+30r) (as MercatorMath.longitudeZone /
     * latitudeBand). Layout (every field a 3-byte big-endian int): magic, polygon count, then per
     * polygon: point count N and N x (y = lat*20000, x = lon*20000), absolute degrees. Each
     * polygon is clipped to the piece; a piece without land is just magic + count 0.
     */
    static byte[] ug3(List<double[][]> coast, int column, int row) {
        double lonMin = -180 + 30 * column, latMin = -90 + 30 * row;
        List<List<double[]>> parts = new ArrayList<>();
        for (double[][] poly : coast) {
            List<double[]> p = new ArrayList<>(List.of(poly));
            p = clip(p, 0, latMin, true); p = clip(p, 0, latMin + 30, false);
            p = clip(p, 1, lonMin, true); p = clip(p, 1, lonMin + 30, false);
            if (p.size() >= 3) parts.add(p);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int24(out, UG3_MAGIC);
        int24(out, parts.size());
        for (List<double[]> p : parts) {
            int24(out, p.size());
            for (double[] v : p) { int24(out, (int) Math.round(v[0] * UG3_SCALE)); int24(out, (int) Math.round(v[1] * UG3_SCALE)); }
        }
        return out.toByteArray();
    }

    private static void int24(ByteArrayOutputStream out, int v) {
        out.write(v >> 16); out.write(v >> 8); out.write(v);
    }

    /** One Sutherland-Hodgman step: keep the side of the line (axis 0 = lat, 1 = lon) = bound. */
    private static List<double[]> clip(List<double[]> in, int axis, double bound, boolean keepAbove) {
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < in.size(); i++) {
            double[] cur = in.get(i), prev = in.get((i + in.size() - 1) % in.size());
            boolean ci = keepAbove ? cur[axis] >= bound : cur[axis] <= bound;
            boolean pi = keepAbove ? prev[axis] >= bound : prev[axis] <= bound;
            if (ci != pi) {
                double t = (bound - prev[axis]) / (cur[axis] - prev[axis]);
                out.add(new double[]{prev[0] + t * (cur[0] - prev[0]), prev[1] + t * (cur[1] - prev[1])});
            }
            if (ci) out.add(cur);
        }
        return out;
    }

    /** A PNG of the given size in one colour. */
    static byte[] png(int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x9FC5E8));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
