/*
 * Blurs bitmaps in two ways. blurBitmap runs the RenderScript intrinsic Gaussian blur into a new
 * ARGB_8888 bitmap of the same size. doBlur sends API 17 and later to blurBitmap with the
 * application context. On older devices doBlur runs a software stack blur that averages each
 * pixel's neighbours with triangular weights: first along rows into separate red, green and blue
 * arrays, then along columns from those arrays back into the pixel array. The software path keeps
 * each pixel's alpha and writes into the given bitmap or a mutable copy of it.
 */
package com.zendetor.photovideomaker.StaticdataCommonClass.ImageCreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

public class FastBlur {
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
        // The output uses ARGB_8888 so that its allocation matches the four-byte U8_4 element the
        // script is created with.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        // ScriptIntrinsicBlur accepts only radii greater than 0 and at most 25; other values make
        // setRadius throw.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        renderScript.destroy();
        return output;
    }

    // Stack blur in software: a horizontal pass followed by a vertical pass
    public static Bitmap doBlur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // This branch ignores canReuseInBitmap and skips the radius check below, always returning
        // a new bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return blurBitmap(bitmap, radius, AllAppControllerdata.getContext());
        }
        if (!canReuseInBitmap) {
            bitmap = bitmap.copy(bitmap.getConfig(), true);
        }
        // A radius below 1 gives null instead of a bitmap.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int wh = width * height;
        int[] pix = new int[wh];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        int wm = width - 1;
        int hm = height - 1;
        int twoRadius = radius * 2;
        int div = twoRadius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(width, height)];
        // divsum is radius + 1, and its square equals the sum of the weights radius + 1 - |k|, so
        // dv turns a weighted channel sum into its average by lookup; with radius 2 the weights 1,
        // 2, 3, 2, 1 add to 9, and a sum of 1800 maps to 200.
        int divsum = (twoRadius + 2) >> 1;
        int divsumSq = divsum * divsum;
        int[] dv = new int[(divsumSq * 256)];
        for (int index = 0; index < divsumSq * 256; index++) {
            dv[index] = index / divsumSq;
        }
        // Circular buffer of the 2*radius + 1 RGB samples currently in the window; the slot of the
        // sample leaving the window is reused for the one entering.
        int[][] stack = new int[div][3];
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // The in sums cover samples right of the centre, and the out sums cover the centre and
            // the samples left of it. Each step adds the in sums to the weighted total and
            // subtracts the out sums, which shifts every weight by one position.
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int k = -radius;
            while (k <= radius) {
                // yi is the index of this row's first pixel here; clamping k to 0..wm repeats the
                // edge pixel for positions beyond either side.
                int p = pix[Math.min(wm, Math.max(k, 0)) + yi];
                int[] sir = stack[k + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 255;
                int rbs = r1 - Math.abs(k);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (k > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                k++;
            }
            int rTotal = rsum;
            int bTotal = bsum;
            int stackpointer = radius;
            int gTotal = gsum;
            int x = 0;
            while (x < width) {
                r[yi] = dv[rTotal];
                g[yi] = dv[gTotal];
                b[yi] = dv[bTotal];
                int rRest = rTotal - routsum;
                int gRest = gTotal - goutsum;
                int bRest = bTotal - boutsum;
                // This slot holds the leftmost sample, which drops out of the window and is
                // overwritten by the pixel at x + radius + 1, clamped to the last column.
                int[] sir = stack[((stackpointer - radius) + div) % div];
                int rOutLeft = routsum - sir[0];
                int gOutLeft = goutsum - sir[1];
                int bOutLeft = boutsum - sir[2];
                if (y == 0) {
                    // The clamped column of the entering pixel is the same for every row, so it is
                    // computed only on the first row and reused.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int pixel = pix[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 255;
                int rNew = rRest + rinsum + sir[0];
                int gNew = gRest + ginsum + sir[1];
                int bNew = bRest + binsum + sir[2];
                stackpointer++;
                // The sample at the new centre passes from the in sums to the out sums.
                int nextPointer = stackpointer % div;
                int[] nextSir = stack[nextPointer];
                int rOutNew = rOutLeft + nextSir[0];
                int gOutNew = gOutLeft + nextSir[1];
                int bOutNew = bOutLeft + nextSir[2];
                rinsum = rinsum + sir[0] - nextSir[0];
                ginsum = ginsum + sir[1] - nextSir[1];
                binsum = binsum + sir[2] - nextSir[2];
                rTotal = rNew;
                bTotal = bNew;
                stackpointer = nextPointer;
                gTotal = gNew;
                x++;
                yi++;
                routsum = rOutNew;
                goutsum = gOutNew;
                boutsum = bOutNew;
            }
            yw += width;
        }
        int x = 0;
        while (x < width) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int k = -radius;
            // yp is the offset of row k relative to the top; negative offsets clamp to row 0, and
            // because yp stops advancing once k reaches hm, rows past the bottom reuse the last
            // row.
            int yp = -radius * width;
            while (k <= radius) {
                int sample = Math.max(0, yp) + x;
                int[] sir = stack[k + radius];
                sir[0] = r[sample];
                sir[1] = g[sample];
                sir[2] = b[sample];
                int rbs = r1 - Math.abs(k);
                rsum += r[sample] * rbs;
                gsum += g[sample] * rbs;
                bsum += b[sample] * rbs;
                if (k > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (k < hm) {
                    yp += width;
                }
                k++;
            }
            int rTotal = rsum;
            int bTotal = bsum;
            int stackpointer = radius;
            int gTotal = gsum;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Keep alpha, replace RGB with the blurred values
                pix[pixelIndex] = (pix[pixelIndex] & 0xff000000) | (dv[rTotal] << 16) | (dv[gTotal] << 8) | dv[bTotal];
                int rRest = rTotal - routsum;
                int gRest = gTotal - goutsum;
                int bRest = bTotal - boutsum;
                int[] sir = stack[((stackpointer - radius) + div) % div];
                int rOutLeft = routsum - sir[0];
                int gOutLeft = goutsum - sir[1];
                int bOutLeft = boutsum - sir[2];
                if (x == 0) {
                    // Holds the offset of the entering row y + radius + 1, clamped to the last
                    // row; it is computed on the first column and reused for the others.
                    vmin[y] = Math.min(y + r1, hm) * width;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                int rNew = rRest + rinsum + sir[0];
                int gNew = gRest + ginsum + sir[1];
                int bNew = bRest + binsum + sir[2];
                stackpointer++;
                int nextPointer = stackpointer % div;
                int[] nextSir = stack[nextPointer];
                routsum = rOutLeft + nextSir[0];
                goutsum = gOutLeft + nextSir[1];
                boutsum = bOutLeft + nextSir[2];
                rinsum = rinsum + sir[0] - nextSir[0];
                ginsum = ginsum + sir[1] - nextSir[1];
                binsum = binsum + sir[2] - nextSir[2];
                rTotal = rNew;
                bTotal = bNew;
                gTotal = gNew;
                stackpointer = nextPointer;
                pixelIndex += width;
            }
            x++;
        }
        // When canReuseInBitmap is true this writes into the caller's bitmap, which setPixels
        // requires to be mutable.
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
