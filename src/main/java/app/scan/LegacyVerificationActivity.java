/*
 * Deprecated scan activity that builds a VerificationUi from a VerificationStrings extra and a
 * style number, both read under keys built from "LegacyDocumentVerificationUISettings", and
 * reports itself as legacy.
 */
package app.scan;

import android.content.Intent;

import androidx.annotation.NonNull;

import scan.config.ScanController;
import verificationui.VerificationStrings;
import verificationui.VerificationUi;

@Deprecated
public class LegacyVerificationActivity extends BaseScanActivity {

    private static final String STYLE_KEY = SettingsKeys.buildKey("LegacyDocumentVerificationUISettings", "style");
    private static final String STRINGS_KEY = SettingsKeys.buildKey("LegacyDocumentVerificationUISettings", "strings");

    public LegacyVerificationActivity(@NonNull Intent intent) {
        super(intent);
    }

    @NonNull
    @Override
    protected ScanController createScreen() {
        // A ClassCastException follows if the extra stored under this key is not a
        // VerificationStrings object.
        VerificationStrings strings = (VerificationStrings) getExtra(STRINGS_KEY);
        int style = getInt(STYLE_KEY, 0);
        return new VerificationUi(true, strings, style, null);
    }

    @Override
    protected boolean isLegacy() {
        return true;
    }

}
