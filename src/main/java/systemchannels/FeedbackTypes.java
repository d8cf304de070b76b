package systemchannels;

import android.view.HapticFeedbackConstants;

/** Dart's sound and haptic type names, as Android's constants. */
public final class FeedbackTypes {
    /** 1 for a click, 2 for an alert. */
    public static int parseSoundType(String name) throws NoSuchFieldException {
        switch (name) {
            case "SystemSoundType.click":
                return 1;
            case "SystemSoundType.alert":
                return 2;
            default:
                throw new NoSuchFieldException("No such SoundType: " + name);
        }
    }

    /** The HapticFeedbackConstants value for the type; null is the standard feedback. */
    public static int parseHapticType(String name) throws NoSuchFieldException {
        if (name == null) {
            return HapticFeedbackConstants.LONG_PRESS;
        }
        switch (name) {
            case "HapticFeedbackType.lightImpact":
                return HapticFeedbackConstants.VIRTUAL_KEY;
            case "HapticFeedbackType.mediumImpact":
                return HapticFeedbackConstants.KEYBOARD_TAP;
            case "HapticFeedbackType.heavyImpact":
                return HapticFeedbackConstants.CONTEXT_CLICK;
            case "HapticFeedbackType.selectionClick":
                return HapticFeedbackConstants.CLOCK_TICK;
            default:
                throw new NoSuchFieldException("No such HapticFeedbackType: " + name);
        }
    }
}
