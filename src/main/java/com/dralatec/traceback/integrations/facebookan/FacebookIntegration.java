/*
 * Connects the Facebook Audience Network ad SDK to the Traceback listener interface. It reports
 * fixed listener name and version strings, reads the SDK's own version by reflection, sorts URLs
 * by prefix, searches ad objects by reflection for a URL string, and writes ad details into a JSON
 * event. Most of its string constants are rebuilt at run time by decodeString from STRING_DATA.
 * Java initialises static fields in textual order, so STRING_DATA and keyBase are set before
 * eventParamKeys is built. The tracker fields stay null until initialize runs.
 */
package com.dralatec.traceback.integrations.facebookan;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.internal.AdSdkVersion;
import com.facebook.ads.internal.DisplayAdController;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.IntegrationUtils;
import com.dralatec.traceback.LocalEventConsts;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.TracebackListener;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link TracebackListener} for the Facebook Audience Network integration.
 */
class FacebookIntegration implements TracebackListener {

    // Packed string table read by decodeString
    private static final byte[] STRING_DATA = {27, -15, 114, -58, 4, 1, -3, 42, 11, 0, -64, -1, 11, -9, 15, -13, 3, -5, 3, 44,
            -45, 3, -5, 3, 46, -43, -12, 0, 4, -3, 57, 11, 0, -62, 63, -56, 5, -2, -2, 3, -13, 0, 4, 61, -53, -12, 2,
            62, -50, -3, -15, 68, -50, -3, 5, -4, -5, -7, 6, 6, -2, -14, 4, 1, -3, 42, 11, 0, -64, -1, 11, -9, 15, -13,
            3, -5, 3, 0, 0, 0, 0, -107, 18, 25, -36, -3, 44, -29, -19, 19, 6, 52, 4, 1, -3, 42, 11, 0, -64, -1, 11, -9,
            15, -13, 3, -5, 3, 44, -45, 3, -5, 3, 46, -43, -12, 0, 4, 54, 11, 0, -62, 63, -56, 5, -2, -2, 3, -13, 0, 4,
            61, -53, -12, 2, 62, -50, -3, -15, 68, -50, -3, 5, -4, -5, -7, 6, 6, -2, -14, 0, -116, 93, -67, 2, -19, 17,
            -5, 72, -8, -76, 75, 9, -91, -2, 54, -52, -8, 57, -52, 3, -8, 57, 2, -5, 4, 0, 0, 0, -96, 3, 70, -8, -76,
            -5, 9, 11, -10, 9, 62, -76, 18, 28, -35, -5, 13, -11, 23, -29, 6, 67, 9, -1, -28, 0, 29, -7, -78, 7, 10, -1,
            -1, -3, -5, 9, 1, 61, -2, 9, -91, -45, 0, 3, -3, 82, -67, -15, 13, 4, -19, 11, -5, 7, 71, -69, -17, 17, -9,
            -6, 84, -74, -9, 4, 1, 52, 26, 0, 0, -106, -1, 18, -2, -16, 0, 84, -29, 29, -7, 1, -1, 7, -11, 11, -69, -9,
            11, -12, 11, -1, 16, 3, 9, 6, -44, 2, -3, 1, 1, 9, -9, -6, 76, -34, -9, 4, 1, 32, -69, -1, 2, 9, -5, 7, -2,
            3, -19, 81, -76, 18, 25, -36, -3, 44, -29, -19, 19, 56, 0, -18, -116, 66, 5, -2, -2, 3, -13, 0, 4, 14, -5,
            10, -11, -8, 73, -69, 14, -15, 32, -21, -4, 8, -10, -6, 1, 76, -62, -15, 7, 11, -17, 11, -6, 1, 70, -1, 9,
            -91, 114, -109, 21, -17, 82, -84, 18, 28, -28, 25, -36, -3, 80, -29, 29, -84, 18, 25, -36, -3, 53, 50, -107,
            18, 25, -36, -3, 80, -29, 29, -70, -15, 7, 11, -17, 11, -6, 1, 70, -75, -1, 18, -2, -16, 0, 75, 9, -91, 114,
            0, -107, 2, -7, 89, -91, 114, 0, 0, -109, 21, -17, 82, -84, 18, 28, -28, 15, -33, 5, -3, 13, 69, -29, 29,
            -15, -55, 4, 1, -3, 42, -33, 44, -46, 2, 44, -46, -22, -1, 5, -3, 13, 10, 28, -30, 2, -3, 2, 58, -5, -54,
            50, -4, -56, 44, 50, 0, 0, -109, 21, -17, 82, -84, 18, 28, -28, 19, -33, 11, -9, 34, -29, -5, 3, 75, -29,
            29, -15, -55, 4, 1, -3, 42, -33, 44, -46, 2, 44, -46, -18, -1, 11, -9, 15, -13, 3, -5, 3, 16, 28, -30, 2,
            -3, 2, 58, -5, -54, 50, -4, -56, 44, 50, 0, 0, -109, 21, -17, 82, -84, 18, 21, -20, -19, 17, -5, 3, -14, 83,
            -29, 29, -68, -11, 12, -18, 8, 8, -9, -6, 70, -57, 2, -15, 47, -39, 7, -8, 8, -9, -6, 1, 49, -55, 37, -13,
            -6, 25, -19, -12, 8, 61, 1, -65, -12, 7, 1, 69, -2, -50, 43, -45, 47, -59, -5, 0, 9, -13, 42, -12, 7, 1, 30,
            -63, 12, -19, 17, -5, 64, -76, 18, 28, -28, 15, -33, 5, -3, 13, 60, -18, 50, 0, 0, -96, 3, 70, -8, 7, -83,
            18, 21, -20, -19, 17, -5, 3, -14, 74, 9, -91, 114, 0, 0, 0, -107, 18, 21, -20, -19, 17, -5, 3, -14, 83, -29,
            29, -68, -11, 12, -18, 8, 8, -9, -6, 70, -57, 2, -15, 47, -39, 7, -8, 8, -9, -6, 1, 49, -55, 37, -13, -6,
            25, -19, -12, 8, 61, 1, -65, -12, 7, 1, 69, -2, -50, 43, -45, 47, -59, -5, 0, 9, -13, 42, -12, 7, 1, 30,
            -63, 12, -19, 17, -5, 64, -76, 18, 28, -28, 19, -33, 11, -9, 34, -29, -5, 3, 66, -18, 50, 0, 0, 0, -96, 3,
            70, -8, -76, 18, 21, -20, -19, 17, -5, 3, -14, 74, 9, -91, 114, 0, 0, 0, 0, -109, 21, -17, 82, -84, 18, 28,
            -35, -5, 13, -11, 23, -29, 6, 76, -29, 29, -68, -1, 2, -12, 11, -1, 16, 3, 9, 6, -44, 2, -3, 1, 1, 9, -9,
            -6, 76, -76, 18, 21, -20, -19, 17, -5, 3, -14, 24, 43, -45, 47, -69, -2, 19, -17, -1, 2, 9, -5, 7, 63, -76,
            18, 21, -20, -19, 17, -5, 3, -14, 24, 43, -45, 47, -59, -5, 10, -1, -19, 41, -23, 62, 1, -69, 3, -5, 3, 46,
            22, -2, 9, -11, 11, -21, 12, 0, -18, 50, 0, 0, 0, -116, 116, 0, 0, -116, 116, 0, 0, -96, 3, 70, -8, -76, 18,
            21, -20, -19, 17, -5, 3, -14, 74, 9, -91, 114, 0, 0, 0, -107, 18, 25, -36, -3, 44, -29, -19, 19, 6, 52, 4,
            -3, 3, -6, 1, 14, 25, -11, 4, 1, -3, 42, 11, 0, -68, -1, 5, -3, 13, -12, 2, 63, -56, 5, -2, -2, 3, -13, 0,
            4, 61, 4, 0, 2, 1, 11, 33, -38, -27, -2, -2, 3, -13, 0, 4, 42, -35, 24, -29, -10, -1, 15, -9, 9, -13, 4, 11,
            -2, -2, -8, 8, -9, -6, 43, -27, 6, -4, -4, 8, -3, 0, 0, 0, -116, 0, 0, -116, 6, -4, 0, 4, -2, 0, 0, 0, -107,
            18, 25, -36, -3, 44, -29, -19, 19, 6, 52, 0, -107, 18, 28, -28, 25, -36, -3, 72, -75, -1, 18, -2, -16, 0,
            75, -18, -54, 61, -29, 29, -7, -67, -9, 76, -20, -54, 61, -29, 29, -84, 18, 21, -20, -19, 17, -5, 3, -14,
            24, 43, -45, 34, 81, 12, -16, 7, -18, -54, 61, -29, 29, -84, 18, 28, -35, -5, 13, -11, 23, -29, 6, 49};
    /**
     * Mixed into several decodeString arguments by bit operations: with 120, keyBase | 0x282 is
     * 762, keyBase & 0xb4 is 48, keyBase & 0xae is 40 and keyBase + 5 is 125. It is not final, so
     * these arguments are only as shown while it still holds 120.
     */
    private static int keyBase = 120;

    /**
     * Built once during class initialisation by joining decoded pieces and three LocalEventConsts
     * keys in a fixed order. Table entries passed as arguments are signed bytes widened to short,
     * so each supplies its raw signed value.
     */
    final static String eventParamKeys = decodeString(690, (short) 544, (byte) STRING_DATA[58])
            + LocalEventConsts.EVENT_KEY_DESTINATION_URL
            + decodeString((short) STRING_DATA[811], (short) STRING_DATA[14], (short) 86)
            + decodeString(832, (short) STRING_DATA[7], (byte) STRING_DATA[825])
            + decodeString(930, (short) STRING_DATA[194], (byte) STRING_DATA[825])
            + LocalEventConsts.EVENT_KEY_FINAL_URL
            + decodeString((short) STRING_DATA[9], (short) STRING_DATA[194], (short) 86)
            + decodeString((short) STRING_DATA[610], (short) STRING_DATA[46], (byte) STRING_DATA[825])
            + decodeString((short) STRING_DATA[47], (short) STRING_DATA[527], (byte) STRING_DATA[825])
            + LocalEventConsts.EVENT_KEY_CLICK_SOURCE
            + decodeString((short) (STRING_DATA[285] - 1), (short) STRING_DATA[207], (short) 86)
            + decodeString((short) STRING_DATA[180], (short) STRING_DATA[5], (byte) STRING_DATA[825])
            + decodeString((short) (keyBase | 0x282), (short) STRING_DATA[43], (byte) STRING_DATA[825])
            + decodeString(858, (short) STRING_DATA[194], (byte) STRING_DATA[825])
            + decodeString((short) (keyBase & 0xb4), (short) STRING_DATA[14], (byte) STRING_DATA[825])
            + decodeString(699, (short) STRING_DATA[9], (byte) STRING_DATA[825])
            + decodeString((short) STRING_DATA[36], (short) STRING_DATA[16], (byte) STRING_DATA[9]);

    HashMap cache = new HashMap();
    /**
     * This field and the two trackers below are assigned only by initialize.
     */
    private FacebookBannerIntegration adEventSender;
    private EventTracker eventTracker;
    private SessionTracker sessionTracker;

    /**
     * Rebuilds a string from the packed table: each following character is the previous one minus the next table byte.
     */
    private static String decodeString(int offset, short length, short seed) {
        // The result holds length + 3 bytes, so a length of -2 yields one character; anything
        // lower makes the allocation or the first store throw.
        int size = length + 3;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[size];
        int last = size - 1;
        // The first byte is 125 - seed; each later byte is the previous one minus the next table
        // entry.
        int value = 125 - seed;
        // Counts from the table's end. Offset 690 starts index at 316, and because index is
        // incremented before each read, the first entry used is STRING_DATA[317]. Reads continue
        // for size - 1 entries, and running past the table's end throws
        // ArrayIndexOutOfBoundsException.
        int index = 1006 - offset;
        int pos = 0;
        while (true) {
            // The int is cut to its low byte on store, so value may drift outside the byte range
            // between steps without harm.
            chars[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor puts 0 in the high byte of each char, so
                // byte -1 becomes char 255. intern makes repeated calls return the same instance.
                return new String(chars, 0).intern();
            }
            index++;
            value -= data[index];
            pos++;
        }
    }

    /**
     * Creates the trackers used by this integration.
     *
     * @param context application context
     */
    @Override
    public void initialize(Context context) {
        // The context is ignored. A second call replaces the earlier trackers with new instances.
        eventTracker = new EventTracker();
        adEventSender = new FacebookBannerIntegration();
        sessionTracker = new SessionTracker();
    }

    /**
     * Returns the name associated with this {@link TracebackListener}.
     */
    @Override
    public String getListenerName() {
        // Decoded again on every call rather than cached. putAdDetails stores this value under the
        // integration key.
        return decodeString(697, (short) STRING_DATA[36], (byte) STRING_DATA[196]);
    }

    /**
     * Returns the version of this {@link TracebackListener} as a String.
     */
    @Override
    public String getListenerVersion() {
        // putAdDetails stores this value under the IV key.
        return decodeString(144, (short) STRING_DATA[46], (byte) STRING_DATA[160]);
    }

    /**
     * Returns the minimum supported version of the ad platform SDK, as a String.
     */
    @Override
    public String getMinSdkVersion() {
        // Uses the same length and seed as getMaxSdkVersion and differs only in offset, so both
        // strings have STRING_DATA[16] + 3 characters.
        return decodeString((short) STRING_DATA[199], (short) STRING_DATA[16], (byte) STRING_DATA[322]);
    }

    /**
     * Returns the maximum supported version of the ad platform SDK, as a String.
     */
    @Override
    public String getMaxSdkVersion() {
        return decodeString((short) (STRING_DATA[358] - 1), (short) STRING_DATA[16], (byte) STRING_DATA[322]);
    }

    /**
     * Asks IntegrationUtils for a String-typed field of AdSdkVersion and reads it with a null
     * receiver, as a static field.
     */
    @Override
    public String getSdkVersion() {
        String version = null;
        // Catching Throwable also covers NoClassDefFoundError when the ad SDK is absent, and any
        // failure of the field lookup or read. In each of these cases the caller gets null rather
        // than an exception.
        try {
            Field adSdkVersionField = IntegrationUtils.getFirstFieldOfType(AdSdkVersion.class, String.class);
            version = (String) adSdkVersionField.get(null);
        } catch (Throwable e) {
            // version stays null when it cannot be read
        }
        return version;
    }

    @Override
    public void shutdown() {
    }

    // Package private

    static boolean isAdUrl(String url) {
        // Null or empty input returns false without any prefix check.
        boolean isAdUrl = false;

        if (!TextUtils.isEmpty(url)) {
            // True only when the raw URL starts with one of two decoded prefixes and
            // isDecodedAdUrl rejects it. For example, a URL matching the first prefix whose
            // decoded form matches one of isDecodedAdUrl's prefixes returns false.
            isAdUrl = (url.startsWith(decodeString(136, (short) STRING_DATA[161], (byte) STRING_DATA[196])) ||
                    url.startsWith(decodeString(945, (short) STRING_DATA[194], (byte) STRING_DATA[196]))) &&
                    !isDecodedAdUrl(url);
        }

        return isAdUrl;
    }

    static boolean isDecodedAdUrl(String url) {
        try {
            // The charset name is decoded from the table. An unsupported charset, a malformed
            // percent sequence or null input throws, and the empty catch keeps the undecoded value
            // so the checks below still run on it.
            url = URLDecoder.decode(url, decodeString(140, (short) STRING_DATA[46], (byte) (keyBase & 0xae)));
        } catch (Exception ignored) { }

        // Reached with null when the input was null, since decode threw and url was left
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith(decodeString(915, (short) -STRING_DATA[421], (byte) STRING_DATA[196])) ||
                url.startsWith(decodeString(1003, (short) STRING_DATA[305], (byte) STRING_DATA[196]));
    }

    private static String extractUrlString(Object value) {
        // The pattern's length comes from one table entry, and its seed is that same value OR'ed
        // with 0x16, so both depend on STRING_DATA[161].
        short patternLength = (short) STRING_DATA[161];
        final String needle = decodeString(843, patternLength, (byte) (patternLength | 0x16));
        String urlString;
        try {
            // Resolving DisplayAdController.class throws NoClassDefFoundError when the ad SDK is
            // not on the classpath, which the catch below handles.
            if (DisplayAdController.class.isInstance(value)) {
                urlString = IntegrationUtils.getFirstString(value, needle);
            } else {
                // While the SDK is present, any value that is not a controller yields null,
                // including a plain String.
                urlString = null;
            }
        } catch (NoClassDefFoundError ignored) {
            // Ad SDK classes are missing: only a plain matching string is accepted
            if (String.class.isInstance(value)) {
                urlString = String.class.cast(value);
                // matches() requires the whole string to fit the pattern, not only a substring.
                if (!Pattern.compile(needle).matcher(urlString).matches()) {
                    urlString = null;
                }
            } else {
                urlString = null;
            }
        }
        return urlString;
    }

    // Use reflection

    final String findAdUrl(Object object) {
        // A field qualifies only if extractUrlString finds a string in its value. Extraction
        // therefore runs once per candidate and again on the winning field at the end.
        IntegrationUtils.ObjectFieldChecker checker = new IntegrationUtils.ObjectFieldChecker() {
            @Override
            public boolean check(IntegrationUtils.ObjectField field) {
                return field.getValue() != null && extractUrlString(field.getValue()) != null;
            }
        };

        IntegrationUtils.FieldGetter getter = new IntegrationUtils.FieldGetter() {
            @Override
            public Field[] get(Object object) {
                // getDeclaredFields lists only fields declared on the object's runtime class, not
                // inherited ones.
                return object.getClass().getDeclaredFields();
            }
        };

        // A single field name to skip, decoded with keyBase + 5, which is 125, as its offset.
        List<String> unwantedNames = Arrays.asList(
                decodeString((short) (keyBase + 5), (short) STRING_DATA[208], (byte) STRING_DATA[244])
        );
        // IntegrationUtils searches with the checker, the getter, the skip list and the value 4. A
        // null result means no field qualified, and the method then returns null.
        IntegrationUtils.ObjectField adUrlField = IntegrationUtils.getObjectField(object, checker, getter, unwantedNames, 4);

        // The ObjectField holds the field's raw value, so the URL string has to be extracted from
        // it again.
        return adUrlField == null ? null : extractUrlString(adUrlField.getValue());
    }

    final JSONObject putAdDetails(JSONObject details, Advertising.AdType adType, String placementId) {
        // Alias of details: the caller's object is changed in place and the same object is
        // returned.
        JSONObject updatedDetails = details;
        try {
            // In org.json, put with a null value removes the key. A null placementId, adType or
            // SDK version therefore leaves that key absent rather than set to null.
            updatedDetails.put(decodeString((short) STRING_DATA[399], (short) STRING_DATA[329], (byte) STRING_DATA[194]),
                    placementId);
            updatedDetails.put(LocalEventConsts.EVENT_KEY_AD_TYPE,
                    adType != null ? adType.getValue() : null);
            updatedDetails.put(LocalEventConsts.EVENT_KEY_INTEGRATION, getListenerName());
            updatedDetails.put(LocalEventConsts.EVENT_KEY_IV, getListenerVersion());
            updatedDetails.put(LocalEventConsts.EVENT_KEY_SIV, getSdkVersion());
        } catch (JSONException e) {
            // A JSONException skips the remaining puts. Keys written before the failure stay in
            // the returned object, and the error is logged with a decoded tag and a decoded
            // message prefix.
            LogUtils.LogError(decodeString((short) (STRING_DATA[2] - 1), (short) STRING_DATA[811], (byte) STRING_DATA[7]),
                    decodeString(788, (short) STRING_DATA[770], (byte) STRING_DATA[305]) + e.getLocalizedMessage());
        }
        return updatedDetails;
    }
}
