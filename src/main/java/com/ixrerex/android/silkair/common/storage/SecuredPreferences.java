package com.ixrerex.android.silkair.common.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Private SharedPreferences whose values are AES-GCM encrypted. The key is the app's own: made at
 * random on first use and kept in the Android key store, or, where there is none, in a second
 * private preferences file. A value that can't be decrypted reads as absent.
 */
public class SecuredPreferences {

    private static final String LOG_TAG = SecuredPreferences.class.getSimpleName();
    private static final String PREFERENCES_NAME = "silkair_secured_preferences";
    private static final String KEY_PREFERENCES_NAME = "silkair_secured_preferences_key";
    private static final String KEY_ALIAS = "silkair_secured_preferences";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;
    private static final int KEY_BYTES = 32;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SharedPreferences preferences;
    private final SecretKey key;

    public SecuredPreferences(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.key = loadKey(context);
    }

    public String getString(String name, String defaultValue) {
        String stored = preferences.getString(name, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            int ivLength = data[0];
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 1, ivLength));
            // The entry's name is bound to its value, so a value moved to another name won't decrypt.
            cipher.updateAAD(name.getBytes(UTF_8));
            return new String(cipher.doFinal(data, 1 + ivLength, data.length - 1 - ivLength), UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.w(LOG_TAG, "Could not read " + name, e);
            return defaultValue;
        }
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    /**
     * Collects changes; nothing is written until apply.
     */
    public class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * A null value removes the entry.
         */
        public Editor putString(String name, String value) {
            if (value == null) {
                editor.remove(name);
            } else {
                editor.putString(name, encrypt(name, value));
            }
            return this;
        }

        public Editor remove(String name) {
            editor.remove(name);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }

    /**
     * Stored form: Base64 of the IV's length, the IV (made by the cipher) and the ciphertext.
     */
    private String encrypt(String name, String value) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipher.updateAAD(name.getBytes(UTF_8));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF_8));
            byte[] iv = cipher.getIV();
            byte[] data = new byte[1 + iv.length + encrypted.length];
            data[0] = (byte) iv.length;
            System.arraycopy(iv, 0, data, 1, iv.length);
            System.arraycopy(encrypted, 0, data, 1 + iv.length, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt " + name, e);
        }
    }

    private static synchronized SecretKey loadKey(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Security.getProvider(ANDROID_KEY_STORE) != null) {
            try {
                return keyStoreKey();
            } catch (GeneralSecurityException | IOException e) {
                Log.w(LOG_TAG, "Android key store not usable, keeping the key in app storage", e);
            }
        }
        return appStorageKey(context);
    }

    private static SecretKey keyStoreKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    private static SecretKey appStorageKey(Context context) {
        SharedPreferences keyPreferences = context.getSharedPreferences(KEY_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String encoded = keyPreferences.getString(KEY_ALIAS, null);
        if (encoded == null) {
            byte[] bytes = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(bytes);
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            keyPreferences.edit().putString(KEY_ALIAS, encoded).commit();
        }
        return new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }
}
