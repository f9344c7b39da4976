/*
 * Gathers static helpers for a proxy-profile app alongside small Android compatibility shims.
 * Profile JSON enters through parseProfiles (strict) or parseProfileArray (lenient). Each entry
 * goes through parseProfile, which rejects unsupported options and then builds a VmessWsProfile
 * that validateProfile checks through collectErrors. profileToJson, buildCoreConfig and
 * profileFingerprint turn a validated profile into stored JSON, a core config string or a SHA-256
 * digest string. Rejections surface as ProfileException carrying ValidationError lists, and
 * several helpers wrap thrown exceptions with failureOf, then test for ResultFailure instead of
 * catching. The remaining statics cover edge-effect pulls, emoji font lookup and metadata reading,
 * tracing, text views and ViewModel creation, and subclasses supply the abstract callbacks.
 */
package app.support;

import androidx.activity.ComponentActivity;

import builders.ErrorList;

import compat.SuppressedSupport;

import edge.EdgeEffectApi31;
import edge.EdgeEffectBase;

import flatbuffer.FontMetadata;

import hooks.LifecycleHooks;

import job.FailedState;
import job.JobStates;

import app.model.ParseResult;
import app.model.ProfileException;
import app.model.ValidationError;
import app.model.VmessWsProfile;

import platform.ApiLevel;

import app.profile.ProfileSupplier;

import ranges.IntSpan;
import ranges.Progression;
import ranges.ProgressionIterator;

import result.ResultFailure;
import result.ResultUtils;
import result.ValuePair;

import scope.ScopeJob;

import transform.Transforms;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.widget.EdgeEffect;
import android.widget.TextView;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.MetadataRepo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.IDN;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class SupportUtils implements LifecycleHooks {
    /**
     * Cached value of Trace.TRACE_TAG_APP, read by reflection in isTraceEnabled on releases below
     * API 29.
     */
    public static long traceTagApp;
    /**
     * Filled on the first reflective lookup in isTraceEnabled. While it is null, both it and
     * traceTagApp are (re)loaded on the next call.
     */
    public static Method isTagEnabledMethod;
    public static String defaultText = "";
    public static long defaultLong;

    /**
     * On API 31 and above, delegates to EdgeEffectApi31 and returns the distance it reports as
     * consumed. On older releases, applies the pull through EdgeEffectBase and reports the whole
     * deltaDistance as consumed.
     */
    public static float pullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectBase.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    public abstract void onLoaded(MetadataRepo repository);

    /**
     * Writes the text and both selection offsets under the androidx EditorInfoCompat extra keys,
     * creating the extras Bundle when absent. Non-null text is copied into a
     * SpannableStringBuilder. Null text stores null under the text key, but both offsets are still
     * written.
     */
    public static void setSurroundingText(EditorInfo editorInfo, CharSequence text, int selectionHead, int selectionEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        SpannableStringBuilder surroundingText = null;
        if (text != null) {
            surroundingText = new SpannableStringBuilder(text);
        }
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd);
    }

    /**
     * Runs block at once with receiver and scope, turning anything it throws into a FailedState
     * result. A suspended block returns the suspension marker untouched. Otherwise the result goes
     * to scope.makeCompletingOnce: COMPLETING_ALREADY also yields the marker, a FailedState
     * rethrows its cause, and any other state is unboxed and returned.
     */
    public static final Object startUndispatched(ScopeJob scope, ScopeJob receiver, Function2 block) throws Throwable {
        Object result;
        try {
            result = block.invoke(receiver, scope);
        } catch (Throwable failure) {
            result = new FailedState(failure, false);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (result != suspended) {
            Object state = scope.makeCompletingOnce(result);
            if (state == JobStates.COMPLETING_ALREADY) {
                return suspended;
            }
            if (state instanceof FailedState) {
                throw ((FailedState) state).cause;
            }
            return JobStates.unbox(state);
        }
        return suspended;
    }

    /**
     * Rethrows the exception held by a ResultFailure; any other value, null included, returns
     * normally. sneakyThrow lets a checked exception escape without a throws clause.
     */
    public static final void throwOnFailure(Object value) {
        try {
            if (value instanceof ResultFailure) {
                throw ((ResultFailure) value).exception;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * For example, a 200-character name is cut to its first 127 characters before the section
     * opens; shorter names pass unchanged.
     */
    public static void beginSection(String sectionName) {
        // Trace section names are limited to 127 characters.
        Trace.beginSection(sectionName.length() > 127 ? sectionName.substring(0, 127) : sectionName);
    }

    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Bounds are tested before ordering. fromIndex=-1 with toIndex=0 raises
     * IndexOutOfBoundsException, while fromIndex=5, toIndex=3, size=10 raises
     * IllegalArgumentException. fromIndex equal to toIndex is accepted as an empty range.
     */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /**
     * Asks the package manager for content providers answering the LOAD_EMOJI_FONT action and
     * takes the first one whose application has FLAG_SYSTEM set, skipping results without provider
     * info. That provider's authority, package and signatures form the FontRequest. Returns null
     * when no such provider exists or its package lookup fails.
     */
    public static FontRequestEmojiCompatConfig createEmojiConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        requireNonNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
        ProviderInfo providerInfo = null;
        // Only a provider shipped with the system image is trusted.
        while (iterator.hasNext()) {
            ProviderInfo candidate = iterator.next().providerInfo;
            if (candidate == null) {
                continue;
            }
            ApplicationInfo applicationInfo = candidate.applicationInfo;
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                providerInfo = candidate;
                break;
            }
        }
        FontRequest fontRequest;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Each signature's bytes go into one inner list, which is wrapped as a one-element
                // list of certificate sets for the FontRequest.
                Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                ArrayList certificates = new ArrayList<>();
                for (int i = 0; i < signatures.length; i++) {
                    certificates.add(signatures[i].toByteArray());
                }
                List certificateSets = Collections.singletonList(certificates);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException notFound) {
                // A missing package is logged with Log.wtf instead of thrown, so the caller
                // receives null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", notFound);
                fontRequest = null;
            }
        } else {
            fontRequest = null;
        }
        return fontRequest != null ? new FontRequestEmojiCompatConfig(context, fontRequest) : null;
    }

    /**
     * Reads from a duplicate, so the caller's buffer position and byte order stay as they were.
     * The font header is read big-endian: 4 bytes are skipped, then the table count is read as an
     * unsigned short, and more than 100 tables ends the search.
     */
    public static FontMetadata readMetadata(MappedByteBuffer fontBuffer) throws IOException {
        ByteBuffer duplicate = fontBuffer.duplicate();
        duplicate.order(ByteOrder.BIG_ENDIAN);
        duplicate.position(duplicate.position() + 4);
        int tableCount = duplicate.getShort() & 65535;
        if (tableCount <= 100) {
            // Skips the rest of the 12-byte header (4 + 2 + 6 bytes). Each loop pass then consumes
            // one 16-byte record: tag, a skipped int, the unsigned offset and another skipped int.
            duplicate.position(duplicate.position() + 6);
            long metaOffset = -1;
            for (int i = 0; i < tableCount; i++) {
                int tag = duplicate.getInt();
                duplicate.position(duplicate.position() + 4);
                long offset = duplicate.getInt() & 4294967295L;
                duplicate.position(duplicate.position() + 4);
                // OpenType 'meta' table
                if (1835365473 == tag) {
                    metaOffset = offset;
                    break;
                }
            }
            // Moves to metaOffset and skips 12 header bytes to reach the unsigned entry count. It
            // then scans 12-byte entries of tag, data offset and a skipped int.
            if (metaOffset != -1) {
                duplicate.position(((int) (metaOffset - duplicate.position())) + duplicate.position());
                duplicate.position(duplicate.position() + 12);
                long entryCount = duplicate.getInt() & 4294967295L;
                for (int i = 0; i < entryCount; i++) {
                    int tag = duplicate.getInt();
                    long dataOffset = duplicate.getInt() & 4294967295L;
                    duplicate.getInt();
                    // 'Emji' or 'emji' metadata entry
                    if (1164798569 == tag || 1701669481 == tag) {
                        // Entry data offsets are relative to the start of that table, hence
                        // dataOffset + metaOffset.
                        duplicate.position((int) (dataOffset + metaOffset));
                        FontMetadata fontMetadata = new FontMetadata();
                        // The embedded data is read as a little-endian FlatBuffer. Its first int
                        // is the distance from here to the root table. The int stored at the table
                        // start is subtracted from the table position to find the vtable, whose
                        // first short is the vtable size.
                        duplicate.order(ByteOrder.LITTLE_ENDIAN);
                        int tablePosition = duplicate.getInt(duplicate.position()) + duplicate.position();
                        fontMetadata.buffer = duplicate;
                        fontMetadata.position = tablePosition;
                        int vtableStart = fontMetadata.vtableStart = tablePosition - duplicate.getInt(tablePosition);
                        fontMetadata.vtableSize = ((ByteBuffer) fontMetadata.buffer).getShort(vtableStart);
                        return fontMetadata;
                    }
                }
            }
        }
        // Reached when the table count exceeds 100, no matching table exists, or its entries hold
        // no matching tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Checks every field on its own and appends one ValidationError per failing field, so a
     * profile can collect up to seven errors at once. Port 0 or 65536 fails, while 1 and 65535
     * pass.
     */
    public static ErrorList collectErrors(VmessWsProfile profile) {
        ErrorList errors = new ErrorList(10);
        if (StringsKt.isBlank(profile.id)) {
            errors.add(new ValidationError("id", "\u8282\u70b9\u6807\u8bc6\u4e0d\u80fd\u4e3a\u7a7a"));
        }
        String name = profile.name;
        // Length is measured after trimming, but the control-character scan runs on the untrimmed
        // name. A 40-character name passes, 41 fails, and "   " trims to length 0 and fails.
        int length = StringsKt.trim((CharSequence) name).toString().length();
        boolean nameValid = false;
        if (1 <= length && length < 41) {
            nameValid = true;
            for (int i = 0; i < name.length(); i++) {
                if (Character.isISOControl(name.charAt(i))) {
                    nameValid = false;
                    break;
                }
            }
        }
        if (!nameValid) {
            errors.add(new ValidationError("name", "\u8282\u70b9\u540d\u9700\u4e3a 1 \u5230 40 \u4e2a\u5b57\u7b26"));
        }
        if (!isValidHost(profile.server)) {
            errors.add(new ValidationError("server", "\u670d\u52a1\u5668\u5fc5\u987b\u662f\u57df\u540d\u6216 IPv4 \u5730\u5740"));
        }
        int port = profile.port;
        if (1 > port || port >= 65536) {
            errors.add(new ValidationError("port", "\u7aef\u53e3\u9700\u5728 1 \u5230 65535"));
        }
        // The regex demands hex groups of 8-4-4-4-12 characters. UUID.fromString must then also
        // succeed, and its failure is captured as a ResultFailure instead of propagating.
        Pattern uuidPattern = Pattern.compile("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}");
        String uuid = profile.uuid;
        boolean uuidValid = false;
        if (uuidPattern.matcher(uuid).matches()) {
            Object parsed;
            try {
                parsed = UUID.fromString(uuid);
            } catch (Throwable failure) {
                parsed = failureOf(failure);
            }
            if (!(parsed instanceof ResultFailure)) {
                uuidValid = true;
            }
        }
        if (!uuidValid) {
            errors.add(new ValidationError("uuid", "UUID \u683c\u5f0f\u65e0\u6548"));
        }
        if (!isValidHost(profile.wsHost)) {
            errors.add(new ValidationError("wsHost", "WebSocket Host \u5fc5\u987b\u662f\u57df\u540d\u6216 IPv4 \u5730\u5740"));
        }
        String wsPath = profile.wsPath;
        boolean pathValid = false;
        // For example "/ws" passes, while "ws", "/a b" or a 257-character path fail.
        if (StringsKt.startsWith(wsPath, "/", false) && wsPath.length() <= 256) {
            pathValid = true;
            for (int i = 0; i < wsPath.length(); i++) {
                char ch = wsPath.charAt(i);
                if (CharsKt.isWhitespace(ch) || Character.isISOControl(ch)) {
                    pathValid = false;
                    break;
                }
            }
        }
        if (!pathValid) {
            errors.add(new ValidationError("wsPath", "WebSocket \u8def\u5f84\u5fc5\u987b\u4ee5 / \u5f00\u5934\u3001\u4e0d\u542b\u7a7a\u767d\u4e14\u4e0d\u8d85\u8fc7 256 \u5b57\u7b26"));
        }
        // After checkMutable passes, the list is marked read-only. When nothing failed, the shared
        // ErrorList.EMPTY is returned instead of this instance.
        errors.checkMutable();
        errors.isReadOnly = true;
        if (errors.length <= 0) {
            return ErrorList.EMPTY;
        }
        return errors;
    }

    /**
     * optString turns a missing key into text, and blank values count as missing as well. Either
     * case raises ProfileException through fail, naming the key, so the throw null below is never
     * reached.
     */
    public static final String requireString(JSONObject json, String key) {
        String value = json.optString(key);
        if (StringsKt.isBlank(value)) {
            value = null;
        }
        if (value == null) {
            fail(key, "\u7f3a\u5c11\u53c2\u6570");
            throw null;
        }
        return value;
    }

    /**
     * Always throws; the exception carries exactly one ValidationError for the given field.
     */
    public static void fail(String field, String message) {
        throw new ProfileException(CollectionsKt.listOf(new ValidationError(field, message)));
    }

    /**
     * Lenient bulk import: non-object entries and entries failing parseProfile are dropped
     * silently, then later duplicates of an id are removed, keeping the first. The result carries
     * the survivors, the first survivor's id as selection (null when none survive), and the
     * dropped count. For example, 5 entries with one invalid and one repeated id give 3 profiles
     * and a count of 2.
     */
    public static ParseResult parseProfileArray(JSONArray entries) {
        int length = entries.length();
        Progression indices = length <= Integer.MIN_VALUE ? IntSpan.EMPTY : new IntSpan(0, length - 1, 1);
        ArrayList profiles = new ArrayList<>();
        Iterator iterator = indices.iterator();
        // The progression iterator is advanced by hand. Reaching the last index clears hasMore to
        // end the loop; any other index steps nextValue forward by step.
        while (((ProgressionIterator) iterator).hasMore) {
            ProgressionIterator indexIterator = (ProgressionIterator) iterator;
            int index = indexIterator.nextValue;
            if (index == indexIterator.last) {
                if (!indexIterator.hasMore) {
                    throw new NoSuchElementException();
                }
                indexIterator.hasMore = false;
            } else {
                indexIterator.nextValue = indexIterator.step + index;
            }
            Object parsed;
            try {
                JSONObject entry = entries.getJSONObject(index);
                parsed = parseProfile(entry);
            } catch (Throwable failure) {
                parsed = failureOf(failure);
            }
            // Entries that fail to parse are skipped.
            if (!(parsed instanceof ResultFailure)) {
                VmessWsProfile profile = (VmessWsProfile) parsed;
                if (profile != null) {
                    profiles.add(profile);
                }
            }
        }
        // HashSet.add returns false for an id already seen, so only the first profile per id is
        // kept, in input order.
        HashSet seenIds = new HashSet<>();
        ArrayList uniqueProfiles = new ArrayList<>();
        int size = profiles.size();
        for (int i = 0; i < size; i++) {
            Object next = profiles.get(i);
            if (seenIds.add(((VmessWsProfile) next).id)) {
                uniqueProfiles.add(next);
            }
        }
        VmessWsProfile firstProfile = (VmessWsProfile) CollectionsKt.firstOrNull(uniqueProfiles);
        String selectedId = firstProfile == null ? null : firstProfile.id;
        return new ParseResult(uniqueProfiles, selectedId, entries.length() - uniqueProfiles.size());
    }

    /**
     * Validation runs first, so an invalid profile throws ProfileException before any JSON is
     * returned. The output carries schemaVersion 2 and the seven fields under the keys
     * parseProfile reads back.
     */
    public static JSONObject profileToJson(VmessWsProfile profile) {
        try {
            JSONObject json = new JSONObject();
            validateProfile(profile);
            json.put("schemaVersion", 2);
            json.put("id", profile.id);
            json.put("name", profile.name);
            json.put("server", profile.server);
            json.put("port", profile.port);
            json.put("uuid", profile.uuid);
            json.put("wsHost", profile.wsHost);
            json.put("wsPath", profile.wsPath);
            return json;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static String buildCoreConfig(VmessWsProfile profile) {
        try {
            validateProfile(profile);
            JSONObject inbound = new JSONObject().put("tag", "socks-in").put("listen", "127.0.0.1").put("port", 10808)
                    .put("protocol", "socks").put("settings", new JSONObject().put("auth", "noauth").put("udp", true));
            JSONObject user = new JSONObject().put("id", profile.uuid).put("alterId", 0).put("security", "auto");
            JSONObject server = new JSONObject().put("address", profile.server).put("port", profile.port)
                    .put("users", new JSONArray().put(user));
            JSONObject streamSettings = new JSONObject().put("network", "ws").put("security", "none")
                    .put("wsSettings",
                    new JSONObject().put("path", profile.wsPath).put("headers", new JSONObject().put("Host", profile.wsHost)));
            JSONObject outbound = new JSONObject().put("tag", "proxy").put("protocol", "vmess")
                    .put("settings", new JSONObject().put("vnext", new JSONArray().put(server)))
                    .put("streamSettings", streamSettings);
            String config = new JSONObject().put("log", new JSONObject().put("loglevel", "warning"))
                    .put("stats", new JSONObject())
                    .put("policy",
                    new JSONObject()
                    .put("system", new JSONObject().put("statsOutboundUplink", true).put("statsOutboundDownlink", true)))
                    .put("inbounds", new JSONArray().put(inbound)).put("outbounds", new JSONArray().put(outbound))
                    .toString();
            return config;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The sequence is seeded through ProfileSupplier(2, error) and stepped by Transforms(0). Its
     * elements are joined with spaces through Transforms(1) and lowercased with Locale.ROOT for
     * keyword matching. The result reads like "category=TIMEOUT classes=..." with the same
     * elements joined by ">" through Transforms(2). Text holding both "timeout" and "dns" is
     * classed DNS, because that list is tested first.
     */
    public static String describeError(Throwable error) {
        Transforms nextCause = new Transforms(0);
        Sequence causeChain = SequencesKt.<Throwable>generateSequence(new ProfileSupplier(2, error), nextCause);
        // toList materialises the once-only sequence, so it can be joined twice below.
        List causes = SequencesKt.toList(SequencesKt.constrainOnce(causeChain));
        String joined = CollectionsKt.joinToString(causes, " ", "", "", -1, "...", new Transforms(1));
        Locale locale = Locale.ROOT;
        String lowered = joined.toLowerCase(locale);
        // The first category whose keywords appear in the cause chain wins.
        String category = null;
        List<String> dnsKeywords = CollectionsKt.listOf(new String[]{"unknownhostexception", "no such host", "lookup", "dns"});
        for (String keyword : dnsKeywords) {
            if (StringsKt.contains(lowered, keyword, false)) {
                category = "DNS";
                break;
            }
        }
        if (category == null) {
            List<String> routeKeywords = CollectionsKt.listOf(new String[]{"noroutetohostexception", "network is unreachable", "no route to host"});
            for (String keyword : routeKeywords) {
                if (StringsKt.contains(lowered, keyword, false)) {
                    category = "NO_ROUTE";
                    break;
                }
            }
        }
        if (category == null) {
            List<String> timeoutKeywords = CollectionsKt.listOf(new String[]{"sockettimeoutexception", "timeout", "deadline exceeded"});
            for (String keyword : timeoutKeywords) {
                if (StringsKt.contains(lowered, keyword, false)) {
                    category = "TIMEOUT";
                    break;
                }
            }
        }
        if (category == null) {
            List<String> connectKeywords = CollectionsKt.listOf(new String[]{"connection refused", "connectexception"});
            for (String keyword : connectKeywords) {
                if (StringsKt.contains(lowered, keyword, false)) {
                    category = "CONNECT";
                    break;
                }
            }
        }
        if (category == null) {
            List<String> handshakeKeywords = CollectionsKt.listOf(new String[]{"tls", "handshake", "certificate", "x509"});
            for (String keyword : handshakeKeywords) {
                if (StringsKt.contains(lowered, keyword, false)) {
                    category = "HANDSHAKE";
                    break;
                }
            }
        }
        if (category == null) {
            category = "UNKNOWN";
        }
        return "category=" + category + " classes=" + CollectionsKt.joinToString(causes, ">", "", "", -1, "...", new Transforms(2));
    }

    /**
     * Calls android.text.EmojiConsistency.getEmojiConsistencySet by reflection. It returns an
     * empty set when the lookup or call throws, the call returns null, or any element is not an
     * int[]. Otherwise it returns the very set the platform handed back.
     */
    public static Set emojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", new Class[0]).invoke(null, new Object[0]);
            if (result == null) {
                return Collections.emptySet();
            }
            Set consistencySet = (Set) result;
            Iterator it = consistencySet.iterator();
            while (it.hasNext()) {
                if (!(it.next() instanceof int[])) {
                    return Collections.emptySet();
                }
            }
            return consistencySet;
        } catch (Throwable unused) {
            return Collections.emptySet();
        }
    }

    /**
     * Rejects blank input, more than 253 characters, whitespace, '/', ':' or control characters.
     * This means "host:443" and IPv6 literals fail. The host must then convert with IDN.toASCII
     * under STD3 rules, so "example.com" passes and "a_b.com" fails. A conversion failure is
     * captured as a ResultFailure and yields false.
     */
    public static boolean isValidHost(String host) {
        if (StringsKt.isBlank(host) || host.length() > 253) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char ch = host.charAt(i);
            if (CharsKt.isWhitespace(ch) || ch == '/' || ch == ':' || Character.isISOControl(ch)) {
                return false;
            }
        }
        Object converted;
        try {
            // 2 = IDN.USE_STD3_ASCII_RULES
            converted = IDN.toASCII(host, IDN.USE_STD3_ASCII_RULES);
        } catch (Throwable failure) {
            converted = failureOf(failure);
        }
        return !(converted instanceof ResultFailure);
    }

    /**
     * Strips CR and LF, pads with '=' to a multiple of four, then tries the standard decoder. If
     * that decode fails, the URL-safe decoder runs, and its IllegalArgumentException propagates if
     * it fails as well.
     */
    public static byte[] decodeBase64(String encoded) {
        String padding = "";
        String cleaned = StringsKt.replace(StringsKt.replace(encoded, "\n", "", false), "\r", "", false);
        // The outer % 4 turns a remainder of 0 into no padding instead of four. For example, 6
        // characters get (4 - 2) % 4 = 2 pads ("=="), while 8 characters get none.
        int padCount = (4 - cleaned.length() % 4) % 4;
        if (padCount < 0) {
            throw new IllegalArgumentException(("Count 'n' must be non-negative, but was " + padCount + ".").toString());
        }
        if (padCount != 0) {
            if (padCount != 1) {
                char padChar = "=".charAt(0);
                char[] chars = new char[padCount];
                for (int i = 0; i < padCount; i++) {
                    chars[i] = padChar;
                }
                padding = new String(chars);
            } else {
                padding = "=";
            }
        }
        String padded = cleaned.concat(padding);
        Object decoded;
        try {
            decoded = Base64.getDecoder().decode(padded);
        } catch (Throwable failure) {
            decoded = failureOf(failure);
        }
        // Fall back to the URL-safe alphabet.
        if (ResultUtils.exceptionOrNull(decoded) != null) {
            decoded = Base64.getUrlDecoder().decode(padded);
        }
        return (byte[]) decoded;
    }

    /**
     * Both LifecycleHooks callbacks are empty here; subclasses may override them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public abstract InputFilter[] getFilters(InputFilter[] inputFilters);

    public abstract void onFailed(Throwable throwable);

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);

    /**
     * Reports 0 below API 31, because EdgeEffect.getDistance only exists from that level.
     */
    public static float getDistance(EdgeEffect edgeEffect) {
        return Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0f;
    }

    /**
     * Adds the difference between the requested height and the paint's font height as extra
     * spacing, with multiplier 1. For example, 24 requested on a 19-pixel font adds 5, a smaller
     * request gives negative spacing, and an equal one leaves spacing untouched. A negative
     * lineHeight throws.
     */
    public static void setLineHeight(TextView textView, int lineHeight) {
        if (lineHeight < 0) {
            throw new IllegalArgumentException();
        }
        int fontHeight = textView.getPaint().getFontMetricsInt(null);
        if (lineHeight != fontHeight) {
            textView.setLineSpacing(lineHeight - fontHeight, 1.0f);
        }
    }

    /**
     * Skips the call when primary and suppressed are the same object, since
     * Throwable.addSuppressed rejects self-suppression. Below API 19, it uses the reflective
     * method from SuppressedSupport when present and otherwise does nothing. When ApiLevel.sdkInt
     * is null or 19 or more, it calls addSuppressed directly.
     */
    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        try {
            if (primary != suppressed) {
                Integer sdkInt = ApiLevel.sdkInt;
                if (sdkInt != null && sdkInt.intValue() < 19) {
                    Method method = SuppressedSupport.addSuppressedMethod;
                    if (method != null) {
                        method.invoke(primary, suppressed);
                        return;
                    }
                } else {
                    primary.addSuppressed(suppressed);
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * An owner with a default factory is cast to ComponentActivity, and a different type would
     * throw. The extras get the application when non-null, the activity as both saved-state
     * registry owner and ViewModelStore owner, and the launch intent's extras as default arguments
     * when present. Any other owner gets the empty extras.
     */
    public static CreationExtras defaultCreationExtras(ViewModelStoreOwner owner) {
        if (owner instanceof androidx.lifecycle.HasDefaultViewModelProviderFactory) {
            ComponentActivity activity = (ComponentActivity) owner;
            MutableCreationExtras extras = new MutableCreationExtras(CreationExtras.Empty.INSTANCE);
            Application application = activity.getApplication();
            if (application != null) {
                extras.set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, activity.getApplication());
            }
            extras.set(SavedStateHandleSupport.SAVED_STATE_REGISTRY_OWNER_KEY, activity);
            extras.set(SavedStateHandleSupport.VIEW_MODEL_STORE_OWNER_KEY, activity);
            Intent intent = activity.getIntent();
            Bundle bundle = null;
            if (intent != null) {
                bundle = intent.getExtras();
            }
            if (bundle != null) {
                extras.set(SavedStateHandleSupport.DEFAULT_ARGS_KEY, bundle);
            }
            return extras;
        }
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * From API 29, uses the public Trace.isEnabled. Older releases look up TRACE_TAG_APP and
     * isTagEnabled by reflection and cache them in the static fields. An exception thrown inside
     * isTagEnabled is rethrown, wrapped in RuntimeException unless it already is one. A failed
     * lookup is logged at verbose level and reports false.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return Trace.isEnabled();
        }
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            return (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception exception) {
            if (exception instanceof InvocationTargetException) {
                Throwable cause = exception.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", exception);
            return false;
        }
    }

    /**
     * Throws one ProfileException carrying every collected error, so callers see all failing
     * fields together.
     */
    public static void validateProfile(VmessWsProfile profile) {
        ErrorList errors = collectErrors(profile);
        if (!errors.isEmpty()) {
            throw new ProfileException(errors);
        }
    }

    /**
     * Joins schema number 2 and the seven fields with NUL separators, hashes the UTF-8 bytes with
     * SHA-256, and renders the 32 hash bytes through Transforms(4). The separator keeps fields
     * apart: name "ab" with server "c" hashes differently from "a" with "bc". Changing any field,
     * the id included, changes the result.
     */
    public static String profileFingerprint(VmessWsProfile profile) {
        try {
            Object[] fields = new Object[8];
            fields[0] = 2;
            fields[1] = profile.id;
            fields[2] = profile.name;
            fields[3] = profile.server;
            fields[4] = profile.port;
            fields[5] = profile.uuid;
            fields[6] = profile.wsHost;
            fields[7] = profile.wsPath;
            String joined = CollectionsKt.joinToString(CollectionsKt.listOf(fields), "\0", "", "", -1, "...", null);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = joined.getBytes(Charsets.UTF_8);
            byte[] hash = digest.digest(bytes);
            return ArraysKt.joinToString(hash, "", "", "", -1, "...", new Transforms(4));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Wraps the exception as a plain value, which callers detect with instanceof ResultFailure
     * instead of a catch.
     */
    public static final ResultFailure failureOf(Throwable exception) {
        return new ResultFailure(exception);
    }

    /**
     * Invokes the class's declared no-argument constructor. A missing constructor, an abstract
     * class or an inaccessible constructor becomes a RuntimeException naming the class. An
     * exception thrown by the constructor itself escapes through sneakyThrow.
     */
    public static ViewModel createInstance(Class modelClass) {
        try {
            try {
                Object instance = modelClass.getDeclaredConstructor(null).newInstance(null);
                return (ViewModel) instance;
            } catch (NoSuchMethodException cause) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, cause);
            } catch (InstantiationException cause) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, cause);
            } catch (IllegalAccessException cause) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, cause);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Strict import: trimmed text starting with "[" is parsed as an array whose every element must
     * be an object passing parseProfile; any other text is parsed as one object. Any parse or
     * validation failure propagates. An empty array, or two entries sharing an id (two ids
     * collapse to a set of size 1), throws IllegalArgumentException.
     */
    public static List parseProfiles(String value) {
        try {
            String trimmed = StringsKt.trim((CharSequence) value).toString();
            List profiles;
            if (StringsKt.startsWith(trimmed, "[", false)) {
                JSONArray array = new JSONArray(trimmed);
                int length = array.length();
                ArrayList parsed = new ArrayList<>(length);
                profiles = parsed;
                for (int i = 0; i < length; i++) {
                    JSONObject entry = array.getJSONObject(i);
                    parsed.add(parseProfile(entry));
                }
            } else {
                profiles = CollectionsKt.listOf(parseProfile(new JSONObject(trimmed)));
            }
            if (!profiles.isEmpty()) {
                ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(profiles, 10));
                Iterator iterator = profiles.iterator();
                while (iterator.hasNext()) {
                    ids.add(((VmessWsProfile) iterator.next()).id);
                }
                if (CollectionsKt.toSet(ids).size() == profiles.size()) {
                    return profiles;
                }
            }
            throw new IllegalArgumentException("Empty or duplicate profiles");
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Schema versions outside 1..2 are rejected, and a missing version counts as 1.
     */
    public static VmessWsProfile parseProfile(JSONObject object) {
        try {
            int schemaVersion = object.optInt("schemaVersion", 1);
            if (1 > schemaVersion || schemaVersion >= 3) {
                unsupportedProfile();
                throw null;
            }
            // Version 1 must state all three keys explicitly with these values, while version 2
            // may omit them; the loop below rejects any present key that holds another value.
            if (schemaVersion == 1 && (!Intrinsics.areEqual(object.optString("protocol"), "vmess")
                    || !Intrinsics.areEqual(object.optString("transport"), "ws") || !Intrinsics.areEqual(object.optString("security"), "none"))) {
                unsupportedProfile();
                throw null;
            }
            for (ValuePair pair : (List<ValuePair>) CollectionsKt.listOf(new ValuePair[]{new ValuePair("protocol", "vmess"),
                    new ValuePair("transport", "ws"), new ValuePair("security", "none")})) {
                String key = (String) pair.first;
                String expected = (String) pair.second;
                if (object.has(key) && !Intrinsics.areEqual(object.optString(key), expected)) {
                    unsupportedProfile();
                    throw null;
                }
            }
            // alterId and aid may appear, but each must parse as the integer 0; "0" passes, while
            // "", "abc" or "4" are rejected.
            for (String key : (List<String>) CollectionsKt.listOf(new String[]{"alterId", "aid"})) {
                if (object.has(key)) {
                    String raw = object.optString(key);
                    Integer alterId = StringsKt.toIntOrNull(raw);
                    if (alterId == null || alterId.intValue() != 0) {
                        unsupportedProfile();
                        throw null;
                    }
                }
            }
            // tls may be empty or "none", network only "ws" and scy only "auto". Any non-empty
            // value in the listed keys that follow is rejected.
            if (object.has("tls") && !CollectionsKt.listOf(new String[]{"", "none"}).contains(object.optString("tls"))) {
                unsupportedProfile();
                throw null;
            }
            if (object.has("network") && !Intrinsics.areEqual(object.optString("network"), "ws")) {
                unsupportedProfile();
                throw null;
            }
            if (object.has("scy") && !Intrinsics.areEqual(object.optString("scy"), "auto")) {
                unsupportedProfile();
                throw null;
            }
            for (String key : (List<String>) CollectionsKt.listOf(new String[]{"serverName", "realityPassword", "publicKey", "shortId",
                    "flow"})) {
                String raw = object.optString(key);
                if (raw.length() > 0) {
                    unsupportedProfile();
                    throw null;
                }
            }
            // getString and getInt throw when a required key is missing or unconvertible, and that
            // exception propagates unchanged.
            String id = object.getString("id");
            String name = object.getString("name");
            String server = object.getString("server");
            int port = object.getInt("port");
            String uuid = object.getString("uuid");
            // The uuid is stored lowercased with Locale.ROOT, so mixed-case input yields the same
            // stored value and fingerprint. wsPath falls back to "/" when absent.
            String lowerUuid = uuid.toLowerCase(Locale.ROOT);
            String wsHost = object.getString("wsHost");
            String wsPath = object.optString("wsPath", "/");
            VmessWsProfile profile = new VmessWsProfile(id, name, server, port, lowerUuid, wsHost, wsPath);
            validateProfile(profile);
            return profile;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Always throws, with exactly one error under the field "profile"; the throw null after each
     * call site is never reached.
     */
    public static final void unsupportedProfile() {
        throw new ProfileException(CollectionsKt.listOf(new ValidationError("profile",
                "\u4ec5\u652f\u6301 VMess AEAD\u3001WebSocket\u3001\u65e0 TLS\u3001alterId=0")));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
