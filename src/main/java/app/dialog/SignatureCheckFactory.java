/*
 * Checks an installed package's signing certificate against known signatures, and maps subtitle
 * MIME types to a category number, a decoder instance and a support flag. It also picks container
 * objects according to the type field. The same nine MIME types appear in getFormatType,
 * createDecoder and supportsFormat, and these three lists must stay in step. If they differ, a
 * format reported as supported can make the other two methods throw. Most remaining interface
 * methods do nothing or return fixed values.
 */
package app.dialog;

import extractor.Mp4VttDecoder;
import extractor.SeekIndex;
import extractor.TrackSink;
import extractor.ExtractorSink;
import extractor.NoOpTrackSink;

import codec.Tile;
import codec.BitmapSubtitleDecoder;

import decoding.DecoderFactory;
import decoding.ParserDecoder;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.media3.common.Format;

import menu.MenuHost;
import menu.TrackDialog;

import app.decode.CacheKey;
import app.decode.FileCache;
import app.emoji.EmojiSupport;
import app.viewholder.FormatDecoder;
import app.viewholder.Source;

import bitmaps.BitmapOwner;
import dvb.DvbDecoder;
import hashing.KeyUpdater;
import imaging.ImageHandler;
import ssa.SsaDecoder;
import subrip.SubripDecoder;
import ttml.TtmlDecoder;
import tx3g.Tx3gDecoder;
import writers.EntryWriter;

import androidx.media3.extractor.text.webvtt.WebvttParser;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

public final class SignatureCheckFactory implements FileCache, ExtractorSink, ImageHandler, DecoderFactory, Source, com.google.gson.internal.ObjectConstructor, KeyUpdater, TrackDialog,
        EmojiSupport {
    /**
     * Starts as null, and nothing in this class assigns it.
     */
    public static SignatureCheckFactory sharedInstance = null;

    /**
     * Tries to find if {@param packageInfo} matches one of the known Google signatures.
     *
     * @param packageInfo               a PackageInfo representing the app to check against the list
     *                                  of known Google Signatures
     * @param knownSignaturesToCompareTo signature(s) to use in the comparisons
     * @return the matching signature, or null if none matches.
     */
    public static KnownSignature matchesSignature(PackageInfo packageInfo, KnownSignature... knownSignaturesToCompareTo) {
        // A package with a null signatures array falls through to null, the same result as no
        // match. An empty list of known signatures also gives null.
        if (packageInfo.signatures != null) {
            // A package with more than one signature never matches.
            if (packageInfo.signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }

            // Only the single signature's bytes are wrapped. Whether they match is decided by each
            // KnownSignature's equals against this wrapper.
            GenreDialog packageCert = new GenreDialog(packageInfo.signatures[0].toByteArray());
            // The first match in argument order is returned, so an earlier entry wins over a later
            // equal one.
            for (int n = 0; n < knownSignaturesToCompareTo.length; n++) {
                if (knownSignaturesToCompareTo[n].equals(packageCert)) {
                    return knownSignaturesToCompareTo[n];
                }
            }
        }

        return null;
    }

    public static boolean isGoogleSignedPackage(PackageInfo info) {
        // The Play Store and Play services only match the full set when installed as system apps.
        boolean matchAll = true;
        // For the two named packages, the full list is used only when the system or updated-system
        // flag is set. Otherwise only values[0] is tried. Every other package is checked against
        // the full list.
        if (info != null
                && ("com.android.vending".equals(info.packageName)
                || "com.google.android.gms".equals(info.packageName))) {
            matchAll = info.applicationInfo != null
                    && (info.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        }
        // A null info would fail inside matchesSignature, so it is turned away here first.
        if (info == null || info.signatures == null) {
            return false;
        }

        // Example: the Play Store installed without system flags has matchAll false, so it passes
        // only if its certificate equals values[0].
        return (matchAll ? matchesSignature(info, KnownSignatures.values) : matchesSignature(info, KnownSignatures.values[0])) != null;
    }

    /**
     * Fixed at construction; create and construct branch on it.
     */
    public final int type;

    public SignatureCheckFactory(Object k, FragmentManager fragment) {
        // Both arguments are ignored. 21 matches no case, so create returns an ArrayList and
        // construct returns a TreeMap.
        type = 21 ;
    }

    public SignatureCheckFactory(int type) {
        this.type = type;
    }

    @Override
    public final void configure() {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    @Override
    public void clear() {

    }

    @Override
    public Bitmap transform(Bitmap source, float v) {
        // The bitmap is returned unchanged and v is ignored.
        return source;
    }

    @Override
    public void onBitmapLoaded(BitmapOwner adapter, Bitmap resource) {

    }

    @Override
    public void update(byte[] str, Object bArr, MessageDigest digest) {

    }

    @Override
    public File getFile(CacheKey key) {
        return null;
    }

    @Override
    public void putFile(CacheKey key, EntryWriter file) {

    }

    @Override
    public int getFormatType(Format format) {
        // The four MIME types in the first group give 1 and the five in the second give 2.
        // Example: "text/vtt" gives 1 and "application/pgs" gives 2. A null or unlisted MIME type
        // skips the switch and throws.
        if (format.sampleMimeType != null) {
            switch (format.sampleMimeType) {
                case "text/vtt":
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                case "application/dvbsubs":
                case "application/pgs":
                case "application/vobsub":
                case "application/x-mp4-vtt":
                case "application/x-quicktime-tx3g":
                    return 2;
            }
        }
        throw new IllegalArgumentException("Unsupported MIME type: " + format.sampleMimeType);
    }

    @Override
    public FormatDecoder createDecoder(Format format) {
        if (format.sampleMimeType != null) {
            // Each call builds a new decoder, and some are seeded with the format's
            // initializationData. PGS and VobSub both use BitmapSubtitleDecoder but through
            // different constructors. A null or unlisted type throws, as in getFormatType.
            switch (format.sampleMimeType) {
                case "text/x-ssa":
                    return new SsaDecoder(format.initializationData);
                case "text/vtt":
                    return new ParserDecoder(new WebvttParser());
                case "application/x-mp4-vtt":
                    return new Mp4VttDecoder(1);
                case "application/x-subrip":
                    return new SubripDecoder();
                case "application/x-quicktime-tx3g":
                    return new Tx3gDecoder(format.initializationData);
                case "application/pgs":
                    return new BitmapSubtitleDecoder(6);
                case "application/dvbsubs":
                    return new DvbDecoder(format.initializationData);
                case "application/vobsub":
                    return new BitmapSubtitleDecoder(format.initializationData);
                case "application/ttml+xml":
                    return new TtmlDecoder();
            }
        }
        throw new IllegalArgumentException("Unsupported MIME type: " + format.sampleMimeType);
    }

    @Override
    public Object create() {
        // Only type 5 gives a Tile; every other type gives a new empty ArrayList.
        switch (type){
            case 5:
                return new Tile();
        }
        return new ArrayList<>();
    }

    @Override
    public final Object construct() {

        // 22 gives a TreeSet, 23 an ArrayList, and anything else a TreeMap. Example: an instance
        // built with type 5 gets a Tile from create but a TreeMap here.
        switch (type){
            case 22 :
                return new TreeSet<>();
            case 23: return new ArrayList<>();

        }
        return new TreeMap<>();
    }

    @Override
    public TrackSink track(int id, int type) {
        // A fresh NoOpTrackSink is returned for every call, whatever the id and type.
        return new NoOpTrackSink();
    }

    @Override
    public boolean supportsFormat(Format format) {
        // Objects.equals makes a null MIME type give false instead of throwing, unlike the two
        // switch-based methods.
        return Objects.equals(format.sampleMimeType, "text/x-ssa") || Objects.equals(format.sampleMimeType, "text/vtt") || Objects.equals(format.sampleMimeType, "application/x-mp4-vtt") || Objects.equals(format.sampleMimeType, "application/x-subrip") || Objects.equals(format.sampleMimeType, "application/x-quicktime-tx3g") || Objects.equals(format.sampleMimeType, "application/pgs") || Objects.equals(format.sampleMimeType, "application/vobsub") || Objects.equals(format.sampleMimeType, "application/dvbsubs") || Objects.equals(format.sampleMimeType, "application/ttml+xml");
    }
    @Override
    public void onMenuClosed(MenuHost info, boolean selected) {

    }

    @Override
    public void seekMap(SeekIndex seekMap) {

    }
    @Override
    public void endTracks() {
    }


    @Override
    public void flush() {
    }

    @Override
    public boolean onMenuOpened(MenuHost m2) {
        return false;
    }
}
