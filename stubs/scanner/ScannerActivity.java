// Stand-in for the phone's QR code scanner app (a camera device): started for a result with the
// action com.google.zxing.client.android.SCAN, it hands back at once, as SCAN_RESULT, the text of
// the code held in front of the camera (the field seen).
package scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScannerActivity extends Activity {

    /** The text of the code in front of the camera. */
    public static String seen = "http://owner.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", seen));
        finish();
    }
}
