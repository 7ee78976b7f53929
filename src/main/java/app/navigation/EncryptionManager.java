/*
 * Encrypts and decrypts strings for the database and shared preferences with a key held in the
 * Android key store, and reads configuration values from a bundled properties asset whose entries
 * are themselves AES-GCM ciphertext. The constructor runs init, which opens the key store and
 * makes sure a key exists. On Android M and later that is an AES-GCM secret key under the
 * configured alias; below M it is an RSA key pair plus a random AES key, wrapped with that pair
 * and kept in shared preferences. Every key store type, alias and preference key is itself
 * obtained through readSecureProperty, whose AES key comes from the first 32 characters of a
 * bundled certificate that is cached after the first read. The public encrypt methods use GCM with
 * the IV appended as {{...}} on M and later, or AES-ECB with the unwrapped key below M, and the
 * matching decrypt methods reverse that choice. Failures are logged and the input string is
 * returned as is.
 */
package app.navigation;

import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

import app.common.BaseApplication;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;

@SuppressWarnings("FieldCanBeLocal")
public class EncryptionManager {
    private static final String TAG = "EncryptionManager";

    /**
     * ANDROID_KEY_STORE, ALIAS and AESKEYSHARE are property names, not the values used: each is
     * passed through readSecureProperty to get the real key store type, alias or preference key.
     */
    private static final String ANDROID_KEY_STORE = "A_K_S";
    private static final String ALIAS = "A_K_S_A";
    private static final String AESECB = "AES/ECB/PKCS7Padding";
    private static final String AESECBPROV = "BC";
    private static final String AESGCM = "AES/GCM/NoPadding";
    private static final String RSAPROV = "AndroidOpenSSL";
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AESKEYSHARE = "A_K_S_A_E_S_E_K";
    /**
     * These brackets enclose the Base64 IV appended after the GCM ciphertext, giving text shaped
     * like "<ciphertext>\n{{<iv>\n}}".
     */
    private static final String GCMSEPARATORO = "{{";
    private static final String GCMSEPARATORC = "}}";
    /**
     * init sets this field, and every loadSecretKey call replaces it; rsaEncrypt and rsaDecrypt
     * read entries from whichever instance was set last.
     */
    private KeyStore keyStore;
    /**
     * Holds the certificate text cached by loadCertificate; it stays null until the first
     * successful read.
     */
    private String certificateText;

    /**
     * Any failure in init, such as an unknown key store type, is only logged, so the instance is
     * still created and keyStore may stay null.
     */
    public EncryptionManager(){
        try{
            init();
        }catch (Exception exception){
            Logger2.logException(exception);
        }
    }

    @Nullable
    private static String decryptGcm(final byte[] src, Key key, byte[] iv) throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // The 128-bit tag length must match the one encryptGcm uses. doFinal verifies the tag and
        // throws a BadPaddingException subtype if the ciphertext, IV or key does not match.
        Cipher c = Cipher.getInstance(AESGCM);
        GCMParameterSpec s = new GCMParameterSpec(128, iv);
        c.init(Cipher.DECRYPT_MODE, key, s);
        return new String(c.doFinal(src), "UTF-8");
    }

    @Nullable
    private static String decryptGcmZeroIv(final byte[] src, SecretKey key) throws
            UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher c = Cipher.getInstance(AESGCM);
        // A fixed 12-byte IV is used, so only ciphertext produced with this same IV and key, such
        // as the values in the properties asset, decrypts here.
        GCMParameterSpec s = new GCMParameterSpec(128, new byte[12]);
        c.init(Cipher.DECRYPT_MODE, key, s);

        return new String(c.doFinal(src), "UTF-8");
    }

    /**
     * Decrypt using the pre-Android M method.
     */
    @Nullable
    private String decryptLegacy(String string) {
        if (string == null) {
            return null;
        }
        String finalText;
        try {
            // This is the path below M. The Base64 text is decrypted with AES/ECB through the BC
            // provider, using the AES key that getWrappingKey unwraps from shared preferences with
            // the RSA private key on every call.
            byte[] messageBytes = Base64.decode(string, Base64.DEFAULT);
            Cipher c = Cipher.getInstance(AESECB, AESECBPROV);
            c.init(Cipher.DECRYPT_MODE, getWrappingKey());
            byte[] byteString = c.doFinal(messageBytes);
            // The result keeps every character of the original text, newlines included.
            finalText = new String(byteString, "UTF-8");
        }
        catch (Exception e) {
            Logger2.logException(e);
            // Any failure, including input that was never encrypted, returns the original string
            // unchanged.
            finalText = string;
        }
        return finalText;
    }
    @Nullable
    private static String decryptWithKey(final String string, SecretKey mConfuseKey) {
        // Only values from the security properties asset come here; a missing property arrives as
        // null and is returned as null.
        if (string == null) {
            log(TAG,"Messaggio criptato: nullo");
            return null;
        }
        String finalText;
        try {
            byte[] messageBytes = Base64.decode(string, Base64.DEFAULT);
            // The space-separated byte dump is passed only to log, which discards it.
            StringBuilder msg= new StringBuilder();
            for (byte i : messageBytes) {
                msg.append(i).append(" ");
            }
            log(TAG,"Messaggio criptato byte array: " + msg.toString());
            try {
                String decipherString = decryptGcmZeroIv(messageBytes, mConfuseKey);
                log(TAG, "Messaggio decriptato: " + decipherString);
                finalText = decipherString;
            }
            catch (Exception e) {
                // A decryption failure, such as a wrong key or a tag mismatch, returns the Base64
                // input itself.
                finalText = string;
                Logger2.logException(e);
            }
        }
        catch (Exception e) {
            Logger2.logException(e);
            finalText = string;
        }
        return finalText;
    }

    @Nullable
    private static String decryptEmbeddedIv(final String string, Key key) {
        if (string == null) {
            log(TAG,"Messaggio criptato: nullo");
            return null;
        }
        String finalText;
        try {
            // Splits text made by encryptGcm. For "AAAA\n{{BBBB\n}}", from is 5 and to is 12.
            // substring(5, 12) is "{{BBBB\n", and the replaces leave "BBBB\n". substring(0, 4)
            // drops the newline that Base64.DEFAULT wrote before the brackets and leaves "AAAA".
            int from = string.indexOf(GCMSEPARATORO);
            int to = string.indexOf(GCMSEPARATORC);
            // If "{{" is absent, from is -1 and substring throws, so plain or legacy text reaches
            // the outer catch and is returned unchanged.
            String iv = string.substring(from, to);
            String pure = iv.replace(GCMSEPARATORO,"").replace(GCMSEPARATORC,"");
            String cipiedMsg = string.substring(0, from-1);
            byte[] messageBytes = Base64.decode(cipiedMsg, Base64.DEFAULT);
            StringBuilder msg= new StringBuilder();
            for (byte i : messageBytes) {
                msg.append(i).append(" ");
            }
            log(TAG,"Messaggio criptato byte array: " + msg.toString());
            try {
                // Base64.decode skips the newline still left at the end of the IV text.
                byte[] pureEncoded = Base64.decode(pure, Base64.DEFAULT);
                String decipherString = decryptGcm(messageBytes, key, pureEncoded);
                log(TAG, "Messaggio decriptato: " + decipherString);
                finalText = decipherString;
            }
            catch (Exception e) {
                finalText = string;
                Logger2.logException(e);
            }
        }
        catch (Exception e) {
            Logger2.logException(e);
            finalText = string;
        }
        return finalText;
    }

    @Nullable
    private static String encryptGcm(final String string, Key key) {
        if (string == null) {
            log(TAG,"Messaggio da criptare: nullo");
            return null;
        }
        log(TAG,"Messaggio iniziale: " + string);
        String finalText;
        try {
            Cipher c = Cipher.getInstance(AESGCM);
            // Below M an explicit fixed IV is supplied and no suffix is written. From M on, the
            // key store key picks its own IV, which getIV reads back so it can be appended between
            // the brackets for decryptEmbeddedIv.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, new byte[12]));
            } else {
                c.init(Cipher.ENCRYPT_MODE, key);
            }
            byte[] encodedText = c.doFinal(string.getBytes("UTF-8"));
            // When the ciphertext encodes to "AAAA" and the IV to "BBBB", the result is
            // "AAAA\n{{BBBB\n}}", because each Base64.DEFAULT part ends in a newline.
            finalText = Base64.encodeToString(encodedText, Base64.DEFAULT) + (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? "" : GCMSEPARATORO + Base64.encodeToString(c.getIV(), Base64.DEFAULT) + GCMSEPARATORC);
            log(TAG,"Messaggio criptato string: " + finalText);
        }catch (Exception e){
            // On any failure the input is returned unchanged.
            finalText = string;
            Logger2.logException(e);
        }
        return finalText;

    }
    /**
     * Encrypt using the pre-Android M method.
     */
    private String encryptLegacy(final String string) {
        if (string == null) {
            return null;
        }
        String finalText;
        try {
            // This mirrors decryptLegacy with the same cipher, provider and unwrapped key; the
            // output is Base64 with a trailing newline.
            Cipher c = Cipher.getInstance(AESECB, AESECBPROV);
            c.init(Cipher.ENCRYPT_MODE, getWrappingKey());
            byte[] encodedText = c.doFinal(string.getBytes("UTF-8"));
            finalText = Base64.encodeToString(encodedText, Base64.DEFAULT);
        }catch (Exception e){
            finalText = string;
            Logger2.logException(e);
        }
        return finalText;
    }

    /**
     * Generate a random key, RSA encrypt it, and store it in SharedPreferences.
     */
    private void storeWrappedKey()
            throws IOException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            NoSuchPaddingException {
        // Generate a new key
        SharedPreferences.Editor editor;
        SharedPreferences shared = BaseApplication.getPreferences();
        // An existing wrapped key is kept, since replacing it would leave text encrypted with the
        // earlier key undecryptable.
        String aesKey = shared.getString(readSecureProperty(AESKEYSHARE), null) ;
        if (aesKey == null) {
            // 16 random bytes form an AES-128 key, which is wrapped with the RSA public key so
            // that only the key store's private key can unwrap it.
            byte[] keyBytes = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(keyBytes);

            // Encrypt it
            byte[] wrappedKey = rsaEncrypt(keyBytes);

            // Convert to String
            String wrappedKeyStr = Base64.encodeToString(wrappedKey, Base64.DEFAULT);

            // Store it
            editor = shared.edit();
            editor.putString(readSecureProperty(AESKEYSHARE), wrappedKeyStr);
            // apply saves the value asynchronously; the in-memory preferences see it at once, so
            // getWrappingKey can read it straight away.
            editor.apply();
        }
    }

    /**
     * Uses the string's bytes in the platform default charset as key material, so 32 ASCII
     * characters from getKeySeed give a 256-bit key.
     */
    private static SecretKey buildAesKey(String key) {
        return new SecretKeySpec(key.getBytes(), "AES");
    }

    /**
     * Create a RSA key for the Keystore to wrap the AES key.
     */
    private void createRsaKeyPair() {
        try {
            // Generation is skipped when the alias already exists, and nothing happens if init
            // never obtained a key store.
            if (keyStore!=null && !keyStore.containsAlias(readSecureProperty(ALIAS))) {
                // Create a start and end time, for the validity range of the key pair that's about to be
                // generated.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid for 30 years from now; the serial number and subject
                // are fixed values the spec builder needs.
                end.add(Calendar.YEAR, 30);
                KeyPairGenerator kpg;
                KeyPairGeneratorSpec spec =
                        new KeyPairGeneratorSpec.Builder(MscApplication.getInstance().getApplicationContext())
                                .setAlias(readSecureProperty(ALIAS))
                                .setSubject(new X500Principal("CN=" + readSecureProperty(ALIAS)))
                                .setSerialNumber(BigInteger.TEN)
                                .setStartDate(start.getTime())
                                .setEndDate(end.getTime())
                                .build();

                // generateKeyPair stores the pair in the key store under the alias, so the
                // returned pair is not kept here.
                kpg = KeyPairGenerator.getInstance("RSA", readSecureProperty(ANDROID_KEY_STORE));
                kpg.initialize(spec);
                kpg.generateKeyPair();

            }
        }
        catch (Exception exception) {
            Logger2.logException(exception);
        }
    }

    private void initKey() {
        try{
            Key key = loadSecretKey();
            // A null key means there is no AES entry yet on M and later, and it is always the case
            // below M, where loadSecretKey loads nothing. The legacy branch relies on
            // createRsaKeyPair and storeWrappedKey each skipping work that is already done.
            if (key == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, readSecureProperty(ANDROID_KEY_STORE));
                    KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(readSecureProperty(ALIAS),
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build();
                    // The generated key stays in the key store under the alias, and loadSecretKey
                    // fetches it again for each encrypt or decrypt.
                    keyGenerator.init(keyGenParameterSpec);
                    keyGenerator.generateKey();
                }
                else {
                    createRsaKeyPair();
                    storeWrappedKey();
                }
            }
        }catch (Exception exception){
            Logger2.logException(exception);
        }
    }

    private Key loadSecretKey() {
        Key key = null;
        try {
            // Reopens the key store on every call. If the alias has no entry, getEntry returns
            // null and getSecretKey throws; that is caught, so the method returns null.
            keyStore = KeyStore.getInstance(readSecureProperty(ANDROID_KEY_STORE));
            keyStore.load(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry) keyStore.getEntry(readSecureProperty(ALIAS), null);
                key = entry.getSecretKey();
            } else {
                // Nothing to do. Keys loaded when needed using rsa.
            }
        }catch (Exception exception){
            Logger2.logException(exception);
        }
        return key;
    }

    private Key getWrappingKey()
            throws IOException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableEntryException,
            NoSuchPaddingException {
        // Get the encrypted key
        SharedPreferences shared = BaseApplication.getPreferences();
        // Reverses storeWrappedKey: it Base64-decodes the preference value and RSA-decrypts it
        // back to the raw AES key bytes.
        String wrappedKeyStr = shared.getString(readSecureProperty(AESKEYSHARE), null);
        byte[] wrappedKey = Base64.decode(wrappedKeyStr, Base64.DEFAULT);
        // Decrypt it
        byte[] key = rsaDecrypt(wrappedKey);

        // Create the AES Key
        return new SecretKeySpec(key, "AES");
    }

    private void init() throws IOException,
            KeyStoreException,
            NoSuchAlgorithmException,
            CertificateException{
        // The key store must be loaded with a null parameter before its entries can be read or
        // created; initKey then makes sure a key exists.
        keyStore = KeyStore.getInstance(readSecureProperty(ANDROID_KEY_STORE));
        keyStore.load(null);
        initKey();
    }

    /**
     * The body is empty, so every message passed here is discarded.
     */
    private static void log(String tag, String message){
    }

    private byte[] rsaDecrypt(byte[] encrypted)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableEntryException, NoSuchPaddingException {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(readSecureProperty(ALIAS), null);
        Cipher c = Cipher.getInstance(RSA, RSAPROV);
        c.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
        // Reads the decrypted stream one byte at a time into a list, then copies it to an array;
        // for a key wrapped by storeWrappedKey the result is 16 bytes.
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(encrypted), c);
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }

    private byte[] rsaEncrypt(byte[] secret) throws IOException, InvalidKeyException, KeyStoreException,
                NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
                NoSuchPaddingException {
        KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(readSecureProperty(ALIAS), null);
        // Encrypt the key bytes
        Cipher inputCipher = Cipher.getInstance(RSA, RSAPROV);
        // Encrypts with the public key from the entry's certificate; the private key is needed
        // only by rsaDecrypt.
        inputCipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, inputCipher);
        cipherOutputStream.write(secret);
        // close must run before toByteArray: it calls doFinal on the cipher, and RSA writes no
        // output until then.
        cipherOutputStream.close();
        return outputStream.toByteArray();
    }
    private String getKeySeed(){
        try{
            String cer = loadCertificate();
            // The first 32 characters of the certificate file become the AES key material; if the
            // text is shorter, substring throws and the fixed fallback string is returned.
            return cer.substring(0,32);
        } catch (Exception e) {
            Logger2.logException(e);
            return "ex_345";
        }
    }
    @WorkerThread
    public String loadCertificate(){
        // The text is cached after the first successful read; a failed read is not cached, so the
        // next call tries the asset again.
        if(this.certificateText!=null){
            return this.certificateText;
        }
        String text;
        try(InputStream is = new BufferedInputStream(MscApplication.getInstance()
                .getAssets().open("certificate/certificate_ship_01.crt"))){
            final ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1){
                bo.write((byte) i);
                i = is.read();
            }
            is.close();
            byte[]bs= bo.toByteArray();
            // Decoded with the platform default charset.
            text = new String(bs);
            log(TAG,"key from certificate: "+text);
            this.certificateText = text;
        }catch (Exception e){
            Logger2.logException(e);
            text = "ex_345";
        }
        return text;
    }
    @WorkerThread
    public String readSecureProperty(String property){
        // Each call rereads the properties asset and rebuilds the key, though the certificate text
        // itself comes from the cache.
        String cert = getKeySeed();
        SecretKey key = buildAesKey(cert);
        Properties properties = new Properties();
        try (InputStream in = MscApplication.getInstance().getAssets().open("security/security.properties")) {
            properties.load(in);
        } catch (IOException e) {
            // If the asset fails to load, properties stays empty, getProperty returns null and the
            // method returns null.
            Logger2.errorWithTag(TAG, "Error load property", e);
        }
        String encrypted = properties.getProperty(property);
        log(TAG, "Messaggio criptato: " + encrypted);
        // A property holding Base64 GCM ciphertext made with this key and the fixed IV comes back
        // as plaintext. An unknown name gives null, and a value that cannot be decrypted comes
        // back as its stored Base64 text.
        return decryptWithKey(encrypted, key);
    }
    // Names callers use: getValue/getString read a secure property; encrypt/decrypt are for values
    // kept in the shared preferences.
    public String getValue(String property) {
        return readSecureProperty(property);
    }

    public String getString(String property) {
        return readSecureProperty(property);
    }

    /**
     * Delegates to encryptToPreferences, whose logic matches encryptToDb.
     */
    public String encrypt(String string) {
        return encryptToPreferences(string);
    }

    /**
     * Delegates to decryptFromPreferences, whose logic matches decryptFromDb.
     */
    public String decrypt(String string) {
        return decryptFromPreferences(string);
    }

    public String decryptFromDb(String string){
        log(TAG," DBString String cripted from DB: "+string);
        String text;
        // The scheme follows the running SDK level: M and later expect the {{IV}} suffix format,
        // and earlier versions expect legacy ECB text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            text = decryptEmbeddedIv(string,loadSecretKey());
        }else{
            text = decryptLegacy(string);
        }
        log(TAG,"DBString String from DB: "+text);
        return text;
    }
    public String decryptFromPreferences(String string){
        log(TAG," SharedPreference String cripted from DB: "+string);
        String text;
        // Decodes exactly as decryptFromDb does; the two differ only in messages that log
        // discards.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            text = decryptEmbeddedIv(string,loadSecretKey());
        }else{
            text = decryptLegacy(string);
        }
        log(TAG,"SharedPreference String from DB: "+text);
        return text;
    }

    public String encryptToDb(String string){
        log(TAG,"DBString String to DB: "+string);
        String text;
        // On M and later the key is reloaded from the key store on each call before encryptGcm
        // uses it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            text = encryptGcm(string, loadSecretKey());
        }else{
            text = encryptLegacy(string);
        }
        log(TAG,"DBString String cripted to DB: "+text);
        return text;
    }
    public String encryptToPreferences(String string){
        log(TAG,"SharedPreference String to DB: "+string);
        String text;
        // Encodes exactly as encryptToDb does, so values written by either one can be read by
        // either decrypt method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            text = encryptGcm(string, loadSecretKey());
        }else{
            text = encryptLegacy(string);
        }
        log(TAG,"SharedPreference String cripted to DB: "+text);
        return text;
    }
}
