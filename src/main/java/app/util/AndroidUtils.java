/*
 * Static helpers for an Android app: resolving theme colors, color state lists and drawables from
 * styled attributes, reporting the default network interface to a libbox listener, looking up
 * packages, uids and connection owners through the Application's PackageManager and
 * ConnectivityManager, locating a system emoji font provider, and small argument checks, hashing,
 * sizing and formatting routines. The only shared state is the pair appContext and
 * instantAppCache, which isInstantApp reads and writes under the class lock. Subclasses supply the
 * abstract operations at the end; the static helpers do not use them.
 */
package app.util;

import styling.TypedArrayWrapper;

import fonts.FontProviderRequest;

import network.DefaultNetworkMonitor;

import checks.NullChecks;

import offsets.OffsetTarget;

import keys.NamedKey;

import emoji.EmojiFontConfig;
import emoji.EmojiFontLoader;
import emoji.SignatureReaderApi28;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.os.Process;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import futures.ColorResources;
import futures.ListenerNode;
import futures.PendingFuture;
import futures.WaiterLink;

import com.tordatro.vpn.Application;

import compat.CompatUtils;

import signing.SignatureReader;

import io.nekohasekai.libbox.InterfaceUpdateListener;
import io.nekohasekai.libbox.RoutePrefix;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AndroidUtils {
    /**
     * Application context for which instantAppCache was computed; isInstantApp compares it by
     * identity, not equality.
     */
    public static Context appContext;
    /**
     * Cached isInstantApp answer; null before the first call.
     */
    public static Boolean instantAppCache;

    /**
     * The attribute may hold either a color resource reference or an inline color value. If the
     * attribute is missing, the default color is returned.
     */
    public static int getColorAttr(Context context, int attribute, int defaultColor) {
        Integer num;
        // A null TypedValue means the attribute did not resolve, which falls through to
        // defaultColor.
        TypedValue value = common.CommonUtils.resolveAttribute(context, attribute);
        if (value != null) {
            int resourceId = value.resourceId;
            if (resourceId != 0) {
                num = Integer.valueOf(context.getColor(resourceId));
            } else {
                num = Integer.valueOf(value.data);
            }
        } else {
            num = null;
        }
        return num != null ? num.intValue() : defaultColor;
    }

    /**
     * Same resolution as getColorAttr but with no default; the view's canonical class name goes to
     * resolveAttributeOrThrow along with the attribute.
     */
    public static int getViewColor(View view, int attribute) {
        Context context = view.getContext();
        TypedValue value = common.CommonUtils.resolveAttributeOrThrow(attribute, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return context.getColor(resourceId);
        }
        return value.data;
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) Application.connectivityManager.getValue();
    }

    public static IpPrefix toIpPrefix(RoutePrefix routePrefix) throws UnknownHostException {
        // For a literal IPv4 or IPv6 address getByName parses without a lookup; a host name may
        // cause a DNS query and throw UnknownHostException.
        InetAddress address = InetAddress.getByName(routePrefix.address());
        return platform.ApiHelpers.newIpPrefix(address, routePrefix.prefix());
    }

    /**
     * Clears the monitor's shared listener whatever listener is passed; the argument is only
     * null-checked.
     */
    public static void unregisterInterfaceListener(InterfaceUpdateListener interfaceUpdateListener) {
        NullChecks.checkParameterNotNull(interfaceUpdateListener, "listener");
        DefaultNetworkMonitor.listener = null;
    }

    /**
     * Stores the listener on DefaultNetworkMonitor, then reports the current default interface
     * right away. With no default network it reports an empty name and index -1. The retry loop
     * can block the caller for about a second, and an interrupted sleep propagates as
     * InterruptedException.
     */
    public static void registerInterfaceListener(InterfaceUpdateListener interfaceUpdateListener) throws InterruptedException {
        NullChecks.checkParameterNotNull(interfaceUpdateListener, "listener");
        DefaultNetworkMonitor.listener = interfaceUpdateListener;
        Network defaultNetwork = DefaultNetworkMonitor.defaultNetwork;
        if (defaultNetwork != null) {
            // getLinkProperties returns null for a network the system no longer knows; in that
            // case nothing is reported.
            LinkProperties linkProperties = getConnectivityManager().getLinkProperties(defaultNetwork);
            if (linkProperties == null) {
                return;
            }
            String interfaceName = linkProperties.getInterfaceName();
            // The interface may not be visible yet, so lookup is retried up to 10 times with 100
            // ms sleeps, about one second in all. The listener is told once, when it is found; if
            // it never is, the listener is not told, as when the link properties are missing.
            for (int i = 0; i < 10; i++) {
                int index;
                try {
                    // NetworkInterface.getByName returns null for an unknown name, so the
                    // NullPointerException from getIndex is caught here like a SocketException and
                    // counts as one failed attempt.
                    index = NetworkInterface.getByName(interfaceName).getIndex();
                } catch (Exception e) {
                    Thread.sleep(100L);
                    continue;
                }
                interfaceUpdateListener.updateDefaultInterface(interfaceName, index);
                return;
            }
            return;
        }
        interfaceUpdateListener.updateDefaultInterface("", -1);
    }

    /**
     * Prefers loading a referenced resource through ColorResources.getColorStateList; when the
     * index has no value, holds an inline color (resource id 0), or that helper returns null, it
     * falls back to the wrapper's own getColorStateList.
     */
    public static ColorStateList getColorStateListOrDefault(Context context, TypedArrayWrapper wrapper, int i) {
        ColorStateList list;
        int resourceId;
        // The wrapper's field is cast, so it must hold a TypedArray or a ClassCastException
        // follows.
        TypedArray typedArray = (TypedArray) wrapper.typedArray;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (list = ColorResources.getColorStateList(context, resourceId)) != null) {
            return list;
        }
        return wrapper.getColorStateList(i);
    }

    /**
     * Same lookup order as getColorStateListOrDefault, applied to a bare TypedArray.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray typedArray, int i) {
        ColorStateList list;
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0 && (list = ColorResources.getColorStateList(context, resourceId)) != null) {
            return list;
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Only a ColorDrawable, or from API 29 a ColorStateListDrawable, converts; any other drawable,
     * including null, gives null.
     */
    public static ColorStateList toColorStateList(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && (drawable instanceof ColorStateListDrawable)) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

    /**
     * A referenced resource is loaded through CompatUtils.getDrawable; with no reference or a null
     * load, TypedArray.getDrawable decides.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            Drawable drawable = CompatUtils.getDrawable(context, resourceId);
            if (drawable != null) {
                return drawable;
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * An empty list throws NoSuchElementException instead of an index error.
     */
    public static Object getLast(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException();
        }
        return list.get(list.size() - 1);
    }

    /**
     * createKey, createLabel, createNamed and createTag all build a new NamedKey from a non-null
     * name; two calls with the same string give two distinct objects.
     */
    public static final NamedKey createKey(String str) {
        NullChecks.checkParameterNotNull(str, "name");
        return new NamedKey(str);
    }

    public static final NamedKey createLabel(String str) {
        NullChecks.checkParameterNotNull(str, "name");
        return new NamedKey(str);
    }

    public static PackageManager getPackageManager() {
        return (PackageManager) Application.packageManager.getValue();
    }

    /**
     * The key is checked first, and the message names the entry: a null key with value 5 gives
     * "null key in entry: null=5". The extra capacities 24 and 26 are the lengths of the fixed
     * text around the variable part.
     */
    public static void checkKeyValueNotNull(Object key, Object value) {
        if (key == null) {
            String valueText = String.valueOf(value);
            StringBuilder sb = new StringBuilder(valueText.length() + 24);
            sb.append("null key in entry: null=");
            sb.append(valueText);
            throw new NullPointerException(sb.toString());
        }
        if (value == null) {
            String keyText = String.valueOf(key);
            StringBuilder sb = new StringBuilder(keyText.length() + 26);
            sb.append("null value in entry: ");
            sb.append(keyText);
            sb.append("=null");
            throw new NullPointerException(sb.toString());
        }
    }

    /**
     * Adds element hash codes with wrapping int overflow and 0 for null, so the sum does not
     * depend on iteration order, as Set.hashCode requires.
     */
    public static int computeHashCode(iterables.HashedIterable items) {
        int hashCode = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }

    /**
     * Maps a single-bit flag, 1 shifted left by n for n from 0 to 9, back to n: 16 gives 4 and 512
     * gives 9. Zero, a combination such as 3, or any higher bit throws IllegalArgumentException.
     */
    public static int typeToIndex(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 4) {
                    if (i != 8) {
                        if (i != 16) {
                            if (i != 32) {
                                if (i != 64) {
                                    if (i != 128) {
                                        if (i != 256) {
                                            if (i == 512) {
                                                return 9;
                                            }
                                            throw new IllegalArgumentException(text.StringConcat.of("type needs to be >= FIRST and <= LAST, type=", i));
                                        }
                                        return 8;
                                    }
                                    return 7;
                                }
                                return 6;
                            }
                            return 5;
                        }
                        return 4;
                    }
                    return 3;
                }
                return 2;
            }
            return 1;
        }
        return 0;
    }

    // A color counts as light when its relative luminance (Y of CIE XYZ) is above one half
    public static boolean isColorLight(int color) {
        // Color 0 returns false at once; alpha is otherwise ignored, so transparent white
        // (0x00FFFFFF) still counts as light.
        if (color != 0) {
            // A per-thread three-element buffer is reused to hold X, Y and Z; only Y decides the
            // result.
            ThreadLocal threadLocal = colors.ColorMath.tempDoubles;
            double[] xyz = (double[]) threadLocal.get();
            if (xyz == null) {
                xyz = new double[3];
                threadLocal.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Rejects a buffer of another length found in the shared thread-local.
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel goes from sRGB to linear light: below 0.04045 it is divided by 12.92,
            // otherwise it goes through the 2.4 power curve.
            double redValue = red / 255.0;
            double redLinear;
            if (redValue < 0.04045) {
                redLinear = redValue / 12.92;
            } else {
                redLinear = Math.pow((redValue + 0.055) / 1.055, 2.4);
            }
            double greenValue = green / 255.0;
            double greenLinear;
            if (greenValue < 0.04045) {
                greenLinear = greenValue / 12.92;
            } else {
                greenLinear = Math.pow((greenValue + 0.055) / 1.055, 2.4);
            }
            double blueValue = blue / 255.0;
            double blueLinear;
            if (blueValue < 0.04045) {
                blueLinear = blueValue / 12.92;
            } else {
                blueLinear = Math.pow((blueValue + 0.055) / 1.055, 2.4);
            }
            xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0;
            // Y uses weights 0.2126, 0.7152 and 0.0722 on a 0 to 100 scale. White gives 100 and is
            // light; grey 128 gives about 0.216 linear, so Y is about 21.6 and the color is dark.
            double luminance = xyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0;
            xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasInputType(EditText editText) {
        // Input type 0 is InputType.TYPE_NULL, meaning the field takes no typed text.
        return editText.getInputType() != 0;
    }

    public static boolean isLargeFontScale(Context context) {
        Resources resources = context.getResources();
        // A font scale of 1.3 or more, against a default of 1.0, counts as large.
        return resources.getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Reuses the cached answer only while the same application context object is passed; any other
     * context clears the answer and recomputes it. From Oreo the PackageManager answers directly;
     * before that, the answer is whether the instant-apps runtime class loads through the given
     * context's class loader.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context cachedContext = appContext;
        if (cachedContext != null) {
            Boolean cached = instantAppCache;
            if (cached != null && cachedContext == applicationContext) {
                return cached;
            }
        }
        instantAppCache = null;
        if (versions.SdkVersions.isAtLeastOreo()) {
            instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                instantAppCache = Boolean.TRUE;
            } catch (ClassNotFoundException e) {
                instantAppCache = Boolean.FALSE;
            }
        }
        // Recorded after the answer so the next call with this context takes the cached path.
        appContext = applicationContext;
        return instantAppCache.booleanValue();
    }

    public static int blendColor(int background, int overlay, float alpha) {
        // Scales the overlay alpha by alpha, then composites it over background. An opaque overlay
        // at 0.5 gets alpha round(127.5) = 128.
        return colors.ColorMath.compositeColors(colors.ColorMath.setAlpha(overlay, Math.round(Color.alpha(overlay) * alpha)), background);
    }

    /**
     * Replaces each %s, in order, with the next argument; extra arguments are appended in square
     * brackets, and extra placeholders stay as literal text. For example "a %s b" with 1 and 2
     * gives "a 1 b [2]". A null template becomes the text "null".
     */
    public static String lenientFormat(String template, Object... args) {
        template = String.valueOf(template);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    // A throwing toString is logged and replaced by "<ClassName@hexhash threw
                    // ExceptionName>", so one bad argument does not make the message itself fail.
                    arg = arg.toString();
                } catch (Exception e) {
                    String name = arg.getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(arg));
                    StringBuilder sb = new StringBuilder(sizing.SizeUtils.lengthPlus(hexString, name.length() + 1));
                    sb.append(name);
                    sb.append('@');
                    sb.append(hexString);
                    String identity = sb.toString();
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(String.valueOf(identity)), e);
                    String exceptionName = e.getClass().getName();
                    StringBuilder failure = new StringBuilder(exceptionName.length() + sizing.SizeUtils.lengthPlus(identity, 9));
                    failure.append("<");
                    failure.append(identity);
                    failure.append(" threw ");
                    failure.append(exceptionName);
                    failure.append(">");
                    arg = failure.toString();
                }
            }
            // The string forms overwrite args in place, so an array passed in by the caller is
            // modified.
            args[i] = arg;
        }
        // Capacity guesses 16 characters per argument on top of the template.
        StringBuilder builder = new StringBuilder((args.length * 16) + template.length());
        int argIndex = 0;
        int start = 0;
        while (argIndex < args.length) {
            int placeholder = template.indexOf("%s", start);
            if (placeholder == -1) {
                break;
            }
            builder.append(template, start, placeholder);
            builder.append(args[argIndex]);
            start = placeholder + 2;
            argIndex++;
        }
        // Copies whatever follows the last used placeholder, including any unmatched %s.
        builder.append(template, start, template.length());
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int j = argIndex + 1; j < args.length; j++) {
                builder.append(", ");
                builder.append(args[j]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static final NamedKey createNamed(String str) {
        NullChecks.checkParameterNotNull(str, "name");
        return new NamedKey(str);
    }

    /**
     * Capacity comes from chooseTableSize, so expectedSize elements fit under HashSet's default
     * 0.75 load factor without a resize.
     */
    public static HashSet newHashSetWithExpectedSize(int expectedSize) {
        return new HashSet(chooseTableSize(expectedSize));
    }

    public static final boolean arrayRangeEquals(Object[] array, int offset, int length, List list) {
        // Compares array[offset .. offset+length) element by element with list. A size mismatch
        // returns false before any element is read.
        if (length == list.size()) {
            for (int j = 0; j < length; j++) {
                if (!NullChecks.areEqual(array[offset + j], list.get(j))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A uid can be shared by several packages; only the first name returned is used. A null or
     * empty array throws IllegalStateException.
     */
    public static String getPackageNameForUid(int uid) {
        String[] packagesForUid = getPackageManager().getPackagesForUid(uid);
        if (packagesForUid != null && packagesForUid.length != 0) {
            String packageName = packagesForUid[0];
            NullChecks.checkValueNotNull(packageName, "get(...)");
            return packageName;
        }
        throw new IllegalStateException("android: package not found");
    }

    /**
     * Renders array[offset .. offset+length) as "[a, b]"; an element that is the collection itself
     * prints "(this Collection)", which stops a self-containing collection from recursing through
     * toString.
     */
    public static final String collectionToString(Object[] array, int offset, int length, containers.BaseCollection collection) {
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int j = 0; j < length; j++) {
            if (j > 0) {
                sb.append(", ");
            }
            Object obj = array[offset + j];
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String result = sb.toString();
        NullChecks.checkValueNotNull(result, "toString(...)");
        return result;
    }

    /**
     * Looks for a content provider in a system app that answers the LOAD_EMOJI_FONT intent, reads
     * that package's signatures with the reader matching the API level, and builds a font request
     * whose certificates are all those signature bytes in one inner list. Returns null when no
     * such provider is found or its package lookup fails.
     */
    public static EmojiFontConfig createEmojiFontProvider(Context context) {
        FontProviderRequest request;
        SignatureReader signatureReader;
        if (Build.VERSION.SDK_INT >= 28) {
            signatureReader = new SignatureReaderApi28(10);
        } else {
            signatureReader = new SignatureReader(10);
        }
        PackageManager packageManager = context.getPackageManager();
        common.CommonUtils.checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        ProviderInfo providerInfo = null;
        for (ResolveInfo resolveInfo : packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo candidate = resolveInfo.providerInfo;
            // Only the first provider from a system app is used
            if (candidate != null && candidate.applicationInfo != null && (candidate.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                providerInfo = candidate;
                break;
            }
        }
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatures = signatureReader.getSignatures(packageManager, packageName);
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                // The one-element outer list holds every signature as a single group; the two
                // trailing nulls are passed through to FontProviderRequest.
                request = new FontProviderRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList), null, null);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is reported through Log.wtf and turns into a null result
                // instead of an exception.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                request = null;
            }
        } else {
            request = null;
        }
        return request != null ? new EmojiFontConfig(new EmojiFontLoader(context, request)) : null;
    }

    public static final NamedKey createTag(String str) {
        NullChecks.checkParameterNotNull(str, "name");
        return new NamedKey(str);
    }

    /**
     * Negative sizes reach checkNonNegative and throw; 0 to 2 give n+1; below 2^30 the size is
     * n/0.75+1, truncated, so 12 gives 17; from 2^30 up the capacity is capped at
     * Integer.MAX_VALUE.
     */
    public static int chooseTableSize(int i) {
        if (i < 3) {
            checkNonNegative("expectedSize", i);
            return i + 1;
        }
        if (i < 1073741824) {
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Example: ("expectedSize", -1) throws "expectedSize cannot be negative but was: -1"; zero
     * passes.
     */
    public static void checkNonNegative(String name, int value) {
        if (value >= 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(name.length() + 40);
        sb.append(name);
        sb.append(" cannot be negative but was: ");
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * If cause is non-null, a close failure is attached to cause as suppressed and not thrown;
     * the caller is expected to rethrow cause. If cause is null, a close failure propagates.
     */
    public static void closeWithSuppression(Closeable closeable, Throwable cause) {
        try {
            // A null closeable is ignored whether or not cause is set.
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeFailure) {
                    CompatUtils.addSuppressed(cause, closeFailure);
                }
            }
        } catch (Throwable thrown) {
            // close() failures are rethrown without declaring the checked exception
            throw sneakyThrow(thrown);
        }
    }

    public static Application getApplication() {
        Application application = Application.application;
        if (application == null) {
            // If throwUninitialized returns, throw null still raises a NullPointerException, so
            // null is never returned.
            NullChecks.throwUninitialized("application");
            throw null;
        }
        return application;
    }

    public static void ensureParentDirectory(File file) throws IOException {
        // The canonical form gives a relative name a real parent directory, and getCanonicalFile
        // can itself throw IOException. A path at the filesystem root has no parent, and then
        // nothing is done.
        File parentFile = file.getCanonicalFile().getParentFile();
        if (parentFile == null) {
            return;
        }
        // The result of mkdirs is ignored and isDirectory decides instead, so a directory that
        // already existed, or was made by another thread meanwhile, counts as success.
        parentFile.mkdirs();
        if (!parentFile.isDirectory()) {
            StringBuilder sb = new StringBuilder(String.valueOf(file).length() + 39);
            sb.append("Unable to create parent directories of ");
            sb.append(file);
            throw new IOException(sb.toString());
        }
    }

    /**
     * From API 33 the PackageInfoFlags overload is used with flags from ApiHelpers; older levels
     * pass 0. An unknown package becomes an unchecked IllegalStateException rather than
     * NameNotFoundException.
     */
    public static int getPackageUid(String packageName) {
        NullChecks.checkParameterNotNull(packageName, "packageName");
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return getPackageManager().getPackageUid(packageName, platform.ApiHelpers.packageInfoFlags());
            }
            return getPackageManager().getPackageUid(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("android: package not found");
        }
    }

    /**
     * A result of INVALID_UID means no owner was found, and it is turned into an exception.
     */
    public static int getConnectionUid(int protocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) {
        NullChecks.checkParameterNotNull(sourceAddress, "sourceAddress");
        NullChecks.checkParameterNotNull(destinationAddress, "destinationAddress");
        // getConnectionOwnerUid, added in API 29, matches by protocol and both endpoints; building
        // an InetSocketAddress from a host name tries to resolve it.
        int connectionOwnerUid = getConnectivityManager().getConnectionOwnerUid(protocol, new InetSocketAddress(sourceAddress, sourcePort), new InetSocketAddress(destinationAddress, destinationPort));
        if (connectionOwnerUid != Process.INVALID_UID) {
            return connectionOwnerUid;
        }
        throw new IllegalStateException("android: connection owner not found");
    }

    /**
     * Subclasses supply the abstract operations below; none of the static helpers in this class
     * call them.
     */
    public abstract String[] getFieldNames(Class type);

    public abstract Method findMethod(Class type, Field field);

    public abstract Constructor findConstructor(Class type);

    public abstract View findViewByIdRes(int id);

    public abstract WaiterLink getLink(PendingFuture future);

    public abstract ListenerNode getNode(PendingFuture future);

    public abstract boolean isLegacyMode();

    public abstract boolean isSupportedClass(Class type);

    public abstract void notifyThread(WaiterLink link, Thread thread);

    public abstract boolean replaceLink(PendingFuture future, WaiterLink expected, WaiterLink update);

    public abstract boolean replaceNode(PendingFuture future, ListenerNode expected, ListenerNode update);

    public abstract boolean replaceValue(PendingFuture future, Object expected, Object update);

    public abstract void setAutoStart(boolean autoStart);

    public abstract void setOffsets(OffsetTarget target, float x, float y);

    public abstract void setRetainState(boolean retain);

    public abstract InputFilter[] applyInputFilters(InputFilter[] filters);

    public abstract boolean isAvailable();

    public abstract String decodeBytes(byte[] bytes, int offset, int length) throws InvalidProtocolBufferException;

    public abstract void swapCallbacks(WaiterLink first, WaiterLink second);

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);

    public abstract void writeBytes(byte[] bytes, int offset, int length) throws IOException;

    public abstract int sendPacket(String address, byte[] data, int offset, int length);

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is rethrown as-is
     * without a throws clause. The RuntimeException return type lets callers write throw
     * sneakyThrow(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
