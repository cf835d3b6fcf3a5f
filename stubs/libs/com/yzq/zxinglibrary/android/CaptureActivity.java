// Stand-in for the yzq zxing library's camera scanner (com.yzq.zxinglibrary.android), which no
// registry serves: there is no camera scanner here, so it hands back at once the text a test or a
// run put in handOver, under the extra "codedContent", or cancels when there is none.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** The text the next scan "reads"; null makes the scan cancel. */
    public static String handOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handOver != null) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", handOver));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
