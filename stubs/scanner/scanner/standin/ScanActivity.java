/*
 * Stand-in for the barcode scanner app (a camera and a scanner: a device). It answers the intent
 * com.google.zxing.client.android.SCAN by decoding a picture file with zxing core, in place of a
 * camera frame, and returns what a scan returns: SCAN_RESULT, SCAN_RESULT_FORMAT, SCAN_RESULT_TYPE.
 * The picture is the file named by the system property scanner.picture, by default scan.png in
 * the app's files folder. Nothing readable in it cancels the scan.
 */
package scanner.standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String picture = System.getProperty("scanner.picture", new File(getFilesDir(), "scan.png").getPath());
        Bitmap bitmap = BitmapFactory.decodeFile(picture);
        setResult(RESULT_CANCELED);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                Result result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
                Intent data = new Intent("com.google.zxing.client.android.SCAN");
                data.putExtra("SCAN_RESULT", result.getText());
                data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
                data.putExtra("SCAN_RESULT_TYPE", "TEXT");
                setResult(RESULT_OK, data);
            } catch (Exception e) {
                // nothing readable: the scan is cancelled
            }
        }
        finish();
    }
}
