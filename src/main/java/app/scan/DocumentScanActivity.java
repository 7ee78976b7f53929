/*
 * Scan activity that builds a ScanUi screen from a strings bundle and a style number, both stored
 * under keys built for "DocumentScanActivity", and reports itself as not legacy.
 */
package app.scan;

import android.content.Intent;

import androidx.annotation.NonNull;

import documentui.ScanUi;
import documentui.StringsBundle;
import scan.config.ScanController;

public class DocumentScanActivity extends BaseScanActivity {

    private static final String STYLE_KEY = SettingsKeys.buildKey("DocumentScanActivity", "style");
    private static final String STRINGS_KEY = SettingsKeys.buildKey("DocumentScanActivity", "strings");

    public DocumentScanActivity(@NonNull Intent intent) {
        super(intent);
    }

    @NonNull
    @Override
    protected ScanController createScreen() {
        // A ClassCastException follows if the extra stored under this key is not a StringsBundle.
        StringsBundle strings = (StringsBundle) getExtra(STRINGS_KEY);
        int style = getInt(STYLE_KEY, 0);
        return new ScanUi(strings, style);
    }

    @Override
    protected boolean isLegacy() {
        return false;
    }

}
