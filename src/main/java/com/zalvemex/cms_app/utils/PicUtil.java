/*
 * Sizes the picture before drawing anything. The logo is scaled to the canvas width, and the title
 * is wrapped to learn its height. Those two heights fix where the info column and QR code start.
 * Everything goes onto one white ARGB bitmap, which is written to share.jpg at full JPEG quality
 * and also returned, so the caller gets the bitmap even when saving fails.
 */
package com.zalvemex.cms_app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the product share picture: the logo, the title, platform, prices, coupon and sales, and
 * the coupon link as a QR code, and saves it as share.jpg in the given folder.
 */
public class PicUtil {

    /**
     * Canvas width in px. The logo scale, the title wrap width and the QR position all derive from
     * it.
     */
    private static final int WIDTH = 720;
    private static final int PADDING = 30;
    /**
     * Side of the QR square, which is also the height reserved for the info column below the
     * title.
     */
    private static final int QR_SIZE = 240;

    public static Bitmap getSharePic(Context context, Bitmap logo, String title, String tmTb, String afterCoupon,
                                   String price, String coupon, String sales, String erheyiUrl, String fileDir) {
        // Integer scaling to the canvas width keeps the aspect ratio, so a 1080x540 logo becomes
        // 720x360. The logo width must be above 0.
        int logoHeight = WIDTH * logo.getHeight() / logo.getWidth();

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(32);
        // Wraps at 660px (720 minus padding on each side) with 1.2 line spacing. The layout's
        // height must be known before the bitmap can be created.
        StaticLayout titleLayout = new StaticLayout(title, titlePaint, WIDTH - 2 * PADDING,
                Layout.Alignment.ALIGN_NORMAL, 1.2f, 0f, false);

        int infoTop = logoHeight + PADDING + titleLayout.getHeight() + PADDING;
        // The info area is QR_SIZE tall plus bottom padding. The left column's last baseline is at
        // infoTop + 225, inside the 240px reserved.
        int height = infoTop + QR_SIZE + PADDING;

        Bitmap picture = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);

        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole logo scaled into the destination, and FILTER_BITMAP
        // smooths that scaling.
        canvas.drawBitmap(logo, null, new Rect(0, 0, WIDTH, logoHeight), bitmapPaint);

        // StaticLayout always draws from 0,0, so the canvas is moved to the title position. save
        // and restore undo the move before the absolute coordinates that follow.
        canvas.save();
        canvas.translate(PADDING, logoHeight + PADDING);
        titleLayout.draw(canvas);
        canvas.restore();

        // Left column: platform, price after coupon, original price, coupon, sales.
        Paint grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.GRAY);
        grayPaint.setTextSize(26);
        Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(Color.rgb(0xFF, 0x55, 0x00));
        redPaint.setTextSize(40);
        // Copies the gray paint's size and colour and adds strike-through for the original price.
        Paint strikePaint = new Paint(grayPaint);
        strikePaint.setFlags(strikePaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Baselines step down from infoTop by 30, 90, 135, 180 and 225.
        int y = infoTop + 30;
        canvas.drawText(tmTb, PADDING, y, grayPaint);
        y += 60;
        canvas.drawText("券后价 ￥" + afterCoupon, PADDING, y, redPaint);
        y += 45;
        canvas.drawText(price, PADDING, y, strikePaint);
        y += 45;
        // The same red paint is shrunk for the coupon line, after the price line used 40.
        redPaint.setTextSize(30);
        canvas.drawText("券 " + coupon, PADDING, y, redPaint);
        y += 45;
        canvas.drawText(sales, PADDING, y, grayPaint);

        Bitmap qr = createQRCode(erheyiUrl, QR_SIZE);
        if (qr != null) {
            // The QR code sits at the right inside the padding, x = 720 - 30 - 240 = 450, with its
            // top level with the info column. If encoding failed that area stays white.
            canvas.drawBitmap(qr, WIDTH - PADDING - QR_SIZE, infoTop, null);
        }

        FileOutputStream out = null;
        try {
            // Overwrites any earlier share.jpg. The folder must already exist; otherwise opening
            // the file throws, and only the stack trace is printed.
            out = new FileOutputStream(new File(fileDir, "share.jpg"));
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return picture;
    }

    /**
     * The text as a black on white QR code of size x size pixels, or null when it cannot be
     * encoded.
     */
    private static Bitmap createQRCode(String text, int size) {
        // The UTF-8 hint lets non-ASCII text be encoded, and margin 1 keeps the white border
        // around the code narrow.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // QRCodeWriter scales the modules to the requested 240x240 but can return a larger
            // matrix. The bitmap size is therefore read back from the matrix.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order, index y * width + x, matches setPixels with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
