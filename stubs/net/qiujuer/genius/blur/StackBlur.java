// Stand-in for Genius-Android blur (net.qiujuer.genius.blur.StackBlur): a small working
// replacement. Blurs the pixels with three passes of a horizontal and vertical box blur (close to
// a gaussian blur of the given radius), in Java.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * @param original         the picture to blur
     * @param radius           blur radius in pixels (below 1: unchanged copy)
     * @param canReuseInBitmap true: blur into original itself (it must be mutable)
     * @return the blurred bitmap
     */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, 1, w);   // 横向: 同一行相邻像素间隔 1
            boxBlur(temp, pixels, h, w, radius, w, 1);   // 纵向: 同一列相邻像素间隔 w
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its radius neighbours along one direction (edges repeat the border
     * pixel), with a running sum per line.
     *
     * @param lineLength pixels per line in that direction
     * @param lines      number of lines
     * @param step       index distance of neighbours in a line
     * @param lineStep   index distance between the first pixels of two lines
     */
    private static void boxBlur(int[] in, int[] out, int lineLength, int lines, int radius, int step, int lineStep) {
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, lineLength) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < lineLength; i++) {
                out[base + i * step] = (int) ((a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div));
                // 窗口右移一格: 加入新像素, 去掉最左边的
                int pIn = in[base + clamp(i + radius + 1, lineLength) * step];
                int pOut = in[base + clamp(i - radius, lineLength) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
