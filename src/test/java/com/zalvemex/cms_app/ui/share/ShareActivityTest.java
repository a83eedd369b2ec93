/*
 * Checks the share screen, which builds a share picture from the product extras and a downloaded
 * logo, saves it under external storage and hands it to a chat app. NATIVE graphics mode draws
 * real pixels, so the saved picture can be decoded for its QR code. The second test shows that
 * sharing does nothing while no picture has been saved.
 */
package com.zalvemex.cms_app.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends TestSupport {

    @Test
    public void sharePictureCarriesLinkAsQrCodeAndGoesToWeChat() throws Exception {
        String link = "https://uland.example/coupon?activityId=16c3470c&itemId=568012340017";
        // Nothing in the app starts this screen: the extras are those it reads.
        Intent intent = new Intent()
                .putExtra("logo_url", "http://img.example/share/logo.png").putExtra("title", "夏季新款雪纺连衣裙女中长款")
                .putExtra("tm_tb", "天猫").putExtra("after_coupon", "49.90").putExtra("price", "69.90")
                .putExtra("coupon", "20").putExtra("sales", "49372").putExtra("erheyi", link);
        ShareActivity screen = open(ShareActivity.class, intent);
        // The path the screen writes the picture to.
        final File file = new File(Environment.getExternalStorageDirectory(), "yasd/share.jpg");
        // The file appears only after the logo has been fetched and the picture drawn, so the test
        // waits for it.
        waitFor(() -> file.exists());
        assertEquals(true, requests().contains("/share/logo.png"));

        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        // Reads every ARGB pixel row by row; ZXing turns them into luminance, binarizes them and
        // reads the QR code, which must carry the erheyi extra.
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_logo)).getDrawable()).getBitmap();
        // The bitmap shown on screen has the same size as the saved file.
        assertEquals(w + "x" + h, shown.getWidth() + "x" + shown.getHeight());

        tap(screen.findViewById(R.id.ll_wechat));
        Intent sent = next();
        // The share is an ACTION_SEND to the chat app's package, with the saved file's Uri as the
        // stream.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void chatShareWaitsForThisProductsPicture() {
        // Offline, the logo fetch fails, so no picture for this product is saved.
        offline();
        ShareActivity screen = open(ShareActivity.class, new Intent().putExtra("logo_url", "http://img.example/share/logo.png"));
        settle(300);
        tap(screen.findViewById(R.id.ll_wechat));
        // The tap starts no activity because no picture is ready.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
