/*
 * Holds a method call as a name and arguments, and turns Dart's system-UI enum names from a call's
 * JSON into Android values. Each parser matches names through flag, which gives a bit for the
 * name's position in a fixed list and throws NoSuchFieldException for any other name.
 * parseOrientation ORs those bits into one mask, parseUiMode turns a bit back into its position,
 * and parseOverlayStyle builds a SystemUiConfig from optional fields.
 */
package methodcalls;

import calls.CallPair;
import systemchannels.SystemUiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A method call: first is the method name, second its arguments.
 */
public class MethodCallRequest extends CallPair {
    public MethodCallRequest(Object method, Object arguments) {
        super(method, arguments);
    }

    /**
     * Folds the allowed orientations (portraitUp 1, landscapeLeft 2, portraitDown 4,
     * landscapeRight 8) into the ActivityInfo orientation that allows them; a set with no such
     * orientation falls back to the first one named.
     */
    public static int parseOrientation(MethodCallRequest channel, JSONArray orientations) throws JSONException, NoSuchFieldException {
        int mask = 0;
        int first = 0;
        for (int index = 0; index < orientations.length(); index++) {
            mask |= flag(orientations.getString(index), new String[]{"DeviceOrientation.portraitUp",
                    "DeviceOrientation.landscapeLeft", "DeviceOrientation.portraitDown", "DeviceOrientation.landscapeRight"});
            // first keeps the mask after the first name, which is that name's bit alone, since
            // flag never returns 0.
            if (first == 0) {
                first = mask;
            }
        }
        // Each case is a set of allowed orientations. An empty array gives -1; portraitUp with
        // portraitDown gives 5 and returns 12.
        switch (mask) {
            case 0: return -1;
            case 1: return 1;
            case 2: return 0;
            case 4: return 9;
            case 5: return 12;
            case 8: return 8;
            case 10: return 11;
            case 11: return 2;
            case 15: return 13;
            // Any other set, such as 3 for portraitUp with landscapeLeft, falls back to its first
            // name, here returning 1.
            default: return first == 1 ? 1 : first == 2 ? 0 : first == 4 ? 9 : 8;
        }
    }

    /** The overlays to show: 1 for the top (status bar), 2 for the bottom (navigation bar). */
    public static ArrayList parseOverlays(MethodCallRequest channel, JSONArray overlays) throws JSONException, NoSuchFieldException {
        ArrayList list = new ArrayList<>();
        for (int index = 0; index < overlays.length(); index++) {
            // Each overlay becomes its bit, 1 or 2, and an unknown name throws.
            list.add(flag(overlays.getString(index), new String[]{"SystemUiOverlay.top", "SystemUiOverlay.bottom"}));
        }
        return list;
    }

    /** leanBack 1, immersive 2, immersiveSticky 3, edgeToEdge 4. */
    public static int parseUiMode(MethodCallRequest channel, String mode) throws JSONException, NoSuchFieldException {
        // numberOfTrailingZeros turns the bit back into the name's position; immersiveSticky's bit
        // 4 gives 2, and the result is 3.
        int index = Integer.numberOfTrailingZeros(flag(mode, new String[]{"SystemUiMode.leanBack",
                "SystemUiMode.immersive", "SystemUiMode.immersiveSticky", "SystemUiMode.edgeToEdge"}));
        return index + 1;
    }

    public static SystemUiConfig parseOverlayStyle(MethodCallRequest channel, JSONObject style) throws JSONException, NoSuchFieldException {
        // A missing or null field leaves that color null.
        Integer statusBarColor = style.isNull("statusBarColor") ? null : style.getInt("statusBarColor");
        Integer navigationBarColor = style.isNull("systemNavigationBarColor") ? null : style.getInt("systemNavigationBarColor");
        Boolean darkStatusIcons = null;
        if (!style.isNull("statusBarIconBrightness")) {
            // Brightness.dark maps to bit 2 and so to true, while Brightness.light maps to false.
            darkStatusIcons = flag(style.getString("statusBarIconBrightness"), new String[]{"Brightness.light", "Brightness.dark"}) == 2;
        }
        return new SystemUiConfig(statusBarColor, darkStatusIcons, navigationBarColor);
    }

    // The bit of name's place among names.
    private static int flag(String name, String[] names) throws NoSuchFieldException {
        for (int index = 0; index < names.length; index++) {
            if (names[index].equals(name)) {
                // The bit doubles with each position, so the third name gives 4.
                return 1 << index;
            }
        }
        throw new NoSuchFieldException("No such value: " + name);
    }
}
