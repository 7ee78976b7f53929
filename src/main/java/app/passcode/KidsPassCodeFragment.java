/*
 * Shared base for the kids locator PIN screens. It builds an AES/CBC/PKCS7 key in the Android
 * Keystore that needs user authentication, and binds a cipher on that key to a fingerprint scan. A
 * successful scan replays the saved kid PIN through the same onPasscodeComplete and
 * onPasscodeValid steps as typed input. It also supplies the blocked, error and fingerprint-offer
 * dialogs, plus onPasscodeVerified, which either opens the map in kid locator mode or closes the
 * screen depending on inAldaTroFlow.
 */
package app.passcode;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.KeyboardUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.fragment.map.brinovo.MapMasterFragment;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.brinovo.CheckPinStatus;
import com.msccruises.mscforme.R;

import app.fingerprint.FingerprintAuthHandler;
import app.fragment.PasscodeDialogFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;
import app.session.FingerprintAuthenticator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/*
    Common routines for:
    a) Biometry authentication using Android Keystore
    b) Blocked during PIN input dialog (kids locator)
 */
public abstract class KidsPassCodeFragment extends PasscodeDialogFragment {

    /**
     * Alias under which createKey stores the key and initCipher reads it back; both must use the
     * same value.
     */
    private static final String STORE_ALIAS = "com.accenture.msc.fragment.map.brinovo.kidsLocalization.yourKey";

    /**
     * Assigned only by createKey, so initCipher depends on createKey having run first, as
     * authenticateWithFingerprint arranges.
     */
    private KeyStore keyStore;
    /**
     * Set by initCipher and wrapped in the CryptoObject handed to the fingerprint scan.
     */
    private Cipher cipher;

    /**
     * True when no map state is found above this fragment; set in onViewCreated, so it is valid
     * from then on, including in onResume.
     */
    protected boolean inAldaTroFlow;

    // ------------------------------------------------------------------------
    // region private

    private void createKey() {
        // Keystore key generation with these parameters needs API 23; on older devices nothing is
        // created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeyGenerator keyGenerator = null;
                int purpose = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;

                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyStore.load(null);
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder(STORE_ALIAS,
                        purpose)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            } catch (KeyStoreException
                    | NoSuchAlgorithmException
                    | NoSuchProviderException
                    | InvalidAlgorithmParameterException
                    | CertificateException
                    | IOException e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * OK handler of the blocked dialog: hides the keyboard and pops back to the parent, leaving
     * the PIN screen.
     */
    private void onBlockedDialogOk(DialogInterface dialog, int which) {
        KeyboardUtils.hideKeyboard(getActivity());
        FragmentUtils.requestFocusOnUiThread(this);
        FragmentHelper.popToParent(this);
    }

    /**
     * Run by scheduleClose after its delay; the same exit as the blocked dialog, but with the
     * fragment's own hideKeyboard.
     */
    private void closeAndGoBack() {
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
        FragmentHelper.popToParent(this);
    }

    /**
     * Saving the PIN is what later lets authenticateWithFingerprint find a code to replay after a
     * scan.
     */
    private void savePinAndProceed(String pin, CheckPinStatus.ServiceResult result, DialogInterface dialog, int which) {
        ShipConfiguration.savePinKidCode(pin);
        onPasscodeVerified(result);

    }

    /**
     * Remind-me-later path: the saved PIN is cleared but the touch ID setting is left as it is,
     * unlike the cancel path below.
     */
    private void proceedWithoutTouchId(CheckPinStatus.ServiceResult result, DialogInterface dialog, int which) {
        ShipConfiguration.savePinKidCode(null);
        onPasscodeVerified(result);

    }

    /**
     * Cancel path: clears the PIN and also switches the touch ID setting off.
     */
    private void disableTouchIdAndProceed(CheckPinStatus.ServiceResult result, DialogInterface dialog, int which) {
        ShipConfiguration.savePinKidCode(null);
        ShipConfiguration.setActiveTouchIdPinCode(false);
        onPasscodeVerified(result);
    }

    // endregion

    // --------------------------------------------------------------------------
    // region protected

    protected void showPasscodeBlocked() {
        // Reached when the server returns a status the screen does not handle itself.
        DialogHelper.createBuilder(getContext())
                .setMessage(R.string.kids_locator_passcode_blocked)
                .setPositiveAction((dialog, which) -> onBlockedDialogOk(dialog, which))
                .show();
    }

    /**
     * Builds a cipher matching createKey's key parameters and initialises it for encryption with
     * the stored key. Returns true only when that works on API 23 or later. A permanently
     * invalidated key, any keystore or key error, or an older device gives false, and the caller
     * then starts no scan.
     */
    public boolean initCipher() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                cipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                Logger2.logException(e);
                Logger2.errorWithTag("KidsPassCode", "Failed to get Cipher", e);
            }
            try {
                // Reloads the store and reads the key back by the alias createKey used.
                keyStore.load(null);
                SecretKey key = (SecretKey) keyStore.getKey(STORE_ALIAS, null);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return true;
            } catch (KeyPermanentlyInvalidatedException e) {
                //the key was invalidated after changes in FingerPrint in the system
                return false;
            } catch (KeyStoreException | CertificateException
                    | UnrecoverableKeyException | IOException
                    | NoSuchAlgorithmException | InvalidKeyException e) {
                Logger2.errorWithTag("KidsPassCode", "Failed to init Cipher", e);
                Logger2.logException(e);
                return false;
            }
        }
        return false;
    }

    /**
     * Final step after a PIN is accepted. Example: a fragment opened with no map state above it
     * (inAldaTroFlow true) navigates to the map in KIDLOCATOR mode with the result's user token.
     * One opened from inside the map just closes after the short delay.
     */
    protected void onPasscodeVerified(CheckPinStatus.ServiceResult result) {
        if (inAldaTroFlow) {
            FragmentUtils.navigateAnimated(this, MapMasterFragment.newInstanceWithToken(MapMasterFragment.MapMode.KIDLOCATOR, result.getUserToken()));
        } else {
            scheduleClose();
        }
    }

    /**
     * A null result marks a local mismatch, as from SetPasscodeFragment's confirmation step, and
     * restores the create-passcode texts with a not-matching line. A non-null result is a server
     * rejection.
     */
    protected void showPasscodeError(CheckPinStatus.ServiceResult result) {
        resetPasscodeInput();
        // Focus returns to the input so the next attempt can be typed straight away.
        if (!passcodeInput.hasFocus())
            passcodeInput.requestFocus();
        subtitleText2.setVisibility(View.VISIBLE);
        if (result == null) {
            headerText.setText(R.string.create_kids_locator_passcode_title);
            subtitleText.setText(R.string.kids_locator_passcode_subtitle);
            subtitleText2.setText(R.string.kids_locator_passcode_subtitle_2);
            wrongPasscodeText.setVisibility(View.VISIBLE);
            wrongPasscodeText.setText(getString(R.string.passcode_not_matching));
        } else {
            subtitleText.setText(R.string.kids_locator_passcode_subtitle_error);
            headerText.setText(R.string.wrong_passcode);
            // Example: with getRetry() returning 2, the placeholder {attemptsNumber} in the error
            // text becomes 2.
            subtitleText2.setText(getString(R.string.kids_locator_passcode_subtitle_2_error).replace("{attemptsNumber}", String.valueOf(result.getRetry())));
        }
    }

    /*
        Schedules fragment closing and returning to caller
     */
    protected void scheduleClose() {
        // new Handler() binds to the calling thread's looper, so closeAndGoBack runs on that
        // thread 250 ms later.
        new Handler().postDelayed(() -> closeAndGoBack(), 250);
    }

    /**
     * Three exits, each ending in onPasscodeVerified: activate saves the PIN, remind-me-later
     * clears it, and cancel clears it and turns touch ID off.
     */
    protected void offerTouchIdActivation(String pin, CheckPinStatus.ServiceResult result) {
        DialogHelper.createBuilder(getContext())
                .setTitle(R.string.login_touch_id)
                .setMessage(R.string.kid_activate_touch_id_for_next_login)
                .setNeutralButton(getString(R.string.activate_touch_id),
                        (dialog, which) -> savePinAndProceed(pin, result, dialog, which))
                .setNegativeButton(getString(R.string.remind_me_later),
                        (dialog, which) -> proceedWithoutTouchId(result, dialog, which))
                .setCancelAction((dialog, which) -> disableTouchIdAndProceed(result, dialog, which))
                .show();
    }


    /**
     * Reset to true each time the fingerprint dialog opens. The dialog's negative button sets it
     * false, so a scan that still completes afterwards is ignored.
     */
    private boolean fingerprintEnabled = true;


    protected void authenticateWithFingerprint() {
        // The authenticator's onSuccess here means fingerprint login can be attempted; the actual
        // scan is run by FingerprintAuthHandler below.
        FingerprintAuthenticator.authenticate(new FingerprintAuthenticator.FingerprintCallback() {

            @Override
            public void onSuccess(final FingerprintManager manager) {
                String pinCode = ShipConfiguration.getPinKidCode();
                // Without a saved kid PIN there is nothing to replay, so no prompt is shown and
                // the user types the code.
                if (pinCode == null) {
                    return;
                }
                fingerprintEnabled = true;
                final AppCompatDialog touchDialog = DialogHelper.createBuilder(getContext())
                        .setTitle(R.string.use_touch_id)
                        .setMessage(R.string.kids_locator_login)
                        .setNegativeAction((dialog, which) -> disableFingerprintLogin(dialog, which))
                        .show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    createKey();
                    if (initCipher()) {
                        final FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        FingerprintAuthHandler authHandler = new FingerprintAuthHandler(getContext(),
                                new FingerprintAuthHandler.AuthCallback() {
                                    @Override
                                    public void onError() {
                                        Logger2.warnWithTag("FingerPrint", "On Error");
                                        if (touchDialog != null) {
                                            touchDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onAttemptFailed() {
                                        Logger2.warnWithTag("FingerPrint", "On Failed");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Logger2.warnWithTag("FingerPrint", "On success");
                                        if (touchDialog != null) {
                                            touchDialog.dismiss();
                                        }
                                        if (fingerprintEnabled) {
                                            // Same path as typed input, using the saved PIN. A
                                            // screen whose onPasscodeComplete returns false
                                            // handles the code itself, as PasscodeVerifyFragment
                                            // does with its server check.
                                            if (onPasscodeComplete(pinCode))
                                                onPasscodeValid(pinCode);
                                        }
                                    }
                                });
                        authHandler.startAuthentication(manager, cryptoObject);
                    }
                }
            }

            @Override
            public void onFallback() {
            }

            private void disableFingerprintLogin(DialogInterface dialog, int which) {
                fingerprintEnabled = false;
            }
        }, this, true);
    }


    // endregion

    // ------------------------------------------------------------------------
    // region lifecycle

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the registered callback undoes the back-press handler PasscodeVerifyFragment
        // registers in onResume.
        FragmentHelper.setVisibleState(this, false);
        FragmentHelper.registerCallback(this, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Decided once per view; subclasses read it in onResume, onPasscodeVerified and
        // saveTouchIdPin.
        inAldaTroFlow = MapMasterFragment.findMapState(this) == null;
    }
    // endregion
}
