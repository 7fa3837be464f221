/*
 * Static helpers that encrypt text with AES in CBC mode with PKCS5 padding, hash text with
 * SHA-256, and return both as Base64 text. They also build the JSON body of a subtitle download
 * request.
 */
package app.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The crypto of the requests to the maker's backend: AES/CBC/PKCS5 with the app's fixed key and
 * IV, Base64-encoded (Base64.DEFAULT, so long values carry line breaks, which the callers strip).
 * Also builds the subtitle download request body.
 */
public final class Codec {

    /** The app's AES-128 key (16 bytes). */
    public static final String KEY = "f4kIptvB4ckEnd16";
    /** The app's AES IV (16 bytes). */
    public static final String IV = "0fourkInitVect0!";

    private Codec() {
    }

    /** AES encryption of the text, Base64-encoded. */
    public static String encode(String value) {
        try {
            // A new Cipher on every call, so concurrent callers never share cipher state.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            // Padding rounds the output up to whole 16-byte blocks. A 5-byte text gives 16 bytes,
            // and a 16-byte text gives 32.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so 16 bytes
            // become 24 characters followed by a line break.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("AES is not available", e);
        }
    }

    /** The encrypted JSON text of the object. */
    public static String encodeJson(JSONObject object) {
        return encode(object.toString());
    }

    /** SHA-256 of the text, Base64-encoded. */
    public static String hash(String value) {
        try {
            // The digest is always 32 bytes, which gives 44 Base64 characters plus the trailing
            // newline.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    /** The JSON body {"file_id": fileId} of a subtitle download request. */
    public static RequestBody fileRequest(int fileId) {
        // fileId is an int, so the body is always valid JSON, for example {"file_id":42}.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                "{\"file_id\":" + fileId + "}");
    }
}
