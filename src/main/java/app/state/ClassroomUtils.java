/*
 * Holds the classroom session as mutable static fields and turns them into file paths, download
 * locations, group ids and notification HTML. Alongside these sit unrelated helpers: parsing
 * caption payloads out of SEI data, AC-3 syncframe sizes, item directories in XML, set and string
 * utilities, and blocking access to a future. init must run before any method that reads
 * fileHelper. The subject, year, grade, level and mode fields should be set before paths or ids
 * are built, because string concatenation turns an unset field into the text "null". Several
 * instances are kept as constants, each exposed through one of the implemented interfaces, whose
 * methods mostly return fixed or pass-through answers.
 */
package app.state;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;


import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import ads.ArrayFixedList;
import ads.CacheClient;
import ads.CacheConnection;
import ads.CacheRequest;
import ads.ClosableTarget;
import ads.ConfigFlag;
import ads.ConnectedCallback;
import ads.ContainerItem;
import ads.CountedCollection;
import ads.ErrorMapper;
import ads.FailedCallback;
import ads.FixedList;
import ads.FixedListBuilder;
import ads.ItemHandler;
import ads.ModeOption;
import ads.ResultFuture;
import ads.Selector;
import ads.TrackSink;
import ads.VariantOption;
import ads.XmlHelper;
import ads.bridge.ByteReader;

import buffers.BufferAllocator;
import buffers.OutgoingBuffer;

import bytes.ByteStore;

import bytestrings.ByteSequence;

import components.DependencyContainer;
import components.InstanceFactory;

import config.ConfigLoader;

import container.AppContainer;

import continuations.PendingResult;
import continuations.ResultContinuation;

import flags.FlagSource;

import app.callbacks.AppUtils;

import measurement.FlagDefinition;
import measurement.FlagDefinitions;
import measurement.FlagReader;

import requests.RequestOptions;

import responses.ResponseWrapper;

import results.ResultListener;

import shared.SharedState;

import transport.CachedBufferSource;

import viewcallbacks.ViewCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClassroomUtils implements BufferAllocator, ViewCallback, ItemHandler, ErrorMapper, ResultContinuation,
        ResultListener, InstanceFactory, FlagReader {
    public static String userName;
    /**
     * Read by buildNotificationsHtml, which expects a JSON object holding a "Notifications" array.
     */
    public static String notificationsJson;
    public static String pdfFileName;
    public static String assessmentTitle;
    public static String pdfLocalPath;
    public static String pdfRemoteUrl;
    public static String assessmentLocalPath;
    public static String materialsEndpoint;
    public static String assessmentsEndpoint;
    public static String instructorId;
    public static boolean keywordSearch;
    public static String searchQuery = "";
    /**
     * Assigned only by init; localFilePath, buildNotificationsHtml and setPdfFile dereference it.
     */
    public static AppUtils fileHelper;
    public static String subjectCode;
    public static String schoolName;
    public static String userRole;
    public static String yearCode;
    public static String gradeCode;
    public static String level;
    public static String studyMode;
    public static String academicYear;
    public static String carouselJson;
    public static String isProtect;
    public static String subjectName;
    public static String subjectUnit;
    public static String testCategory;
    public static String lessonWeek;
    public static String weekNotesPath;
    public static final Selector SELECTOR = new Selector(1);
    /**
     * Separate instances carry no state of their own, so any of them behaves the same; each is
     * published under a different interface type.
     */
    public static final ClassroomUtils INSTANCE = new ClassroomUtils();
    public static final ModeOption MODE_OPTION = new ModeOption(1);
    public static final ClassroomUtils SHARED = new ClassroomUtils();
    public static final VariantOption VARIANT_OPTION = new VariantOption(2);
    public static final int[] BLOCKS_PER_SYNCFRAME = {1, 2, 3, 6};
    /**
     * ac3SyncframeSize indexes SAMPLE_RATES by sample-rate code, and BITRATES and
     * SYNCFRAME_SIZE_WORDS_44_1 by half the frame-size code, so the last two tables must keep the
     * same length of 19.
     */
    public static final int[] SAMPLE_RATES = {48000, 44100, 32000};
    public static final int[] HALF_SAMPLE_RATES = {24000, 22050, 16000};
    public static final int[] CHANNEL_COUNTS = {2, 1, 2, 3, 3, 4, 4, 5};
    public static final int[] BITRATES = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448,
            512, 576, 640};
    public static final int[] SYNCFRAME_SIZE_WORDS_44_1 = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487,
            557, 696, 835, 975, 1114, 1253, 1393};
    public static final String[] MOTION_PHOTO_ATTRIBUTES = {"Camera:MotionPhoto", "GCamera:MotionPhoto",
            "Camera:MicroVideo", "GCamera:MicroVideo"};
    public static final String[] PRESENTATION_TIMESTAMP_ATTRIBUTES = {"Camera:MotionPhotoPresentationTimestampUs",
            "GCamera:MotionPhotoPresentationTimestampUs", "Camera:MicroVideoPresentationTimestampUs",
            "GCamera:MicroVideoPresentationTimestampUs"};
    public static final String[] MICRO_VIDEO_OFFSET_ATTRIBUTES = {"Camera:MicroVideoOffset",
            "GCamera:MicroVideoOffset"};
    public static final int[] CARD_VIEW_ATTRS = {android.R.attr.minWidth, android.R.attr.minHeight,
            com.welmero.software.eClassroom.R.attr.cardBackgroundColor,
            com.welmero.software.eClassroom.R.attr.cardCornerRadius,
            com.welmero.software.eClassroom.R.attr.cardElevation,
            com.welmero.software.eClassroom.R.attr.cardMaxElevation,
            com.welmero.software.eClassroom.R.attr.cardPreventCornerOverlap,
            com.welmero.software.eClassroom.R.attr.cardUseCompatPadding,
            com.welmero.software.eClassroom.R.attr.contentPadding,
            com.welmero.software.eClassroom.R.attr.contentPaddingBottom,
            com.welmero.software.eClassroom.R.attr.contentPaddingLeft,
            com.welmero.software.eClassroom.R.attr.contentPaddingRight,
            com.welmero.software.eClassroom.R.attr.contentPaddingTop};
    public static final ResultContinuation CONTINUATION = new ClassroomUtils();
    public static final ClassroomUtils DEFAULT = new ClassroomUtils();
    public static final InstanceFactory FACTORY = new ClassroomUtils();
    public static final FlagReader FLAG_READER = new ClassroomUtils();

    public ClassroomUtils() {}

    /**
     * Advances the parser one event at a time until the end tag named containerPrefix +
     * ":Directory", collecting one ContainerItem per containerPrefix + ":Item" start tag.
     * Attribute names are built from itemPrefix, for example itemPrefix "Item" reads "Item:Mime".
     */
    public static FixedList parseContainerItems(XmlPullParser parser, String containerPrefix, String itemPrefix)
            throws IOException, XmlPullParserException {
        FixedListBuilder builder = FixedList.builder();
        String itemTag = containerPrefix.concat(":Item");
        String directoryTag = containerPrefix.concat(":Directory");
        do {
            parser.next();
            if (XmlHelper.isStartTag(parser, itemTag)) {
                String mimeAttribute = itemPrefix.concat(":Mime");
                String semanticAttribute = itemPrefix.concat(":Semantic");
                String lengthAttribute = itemPrefix.concat(":Length");
                String paddingAttribute = itemPrefix.concat(":Padding");
                String mime = XmlHelper.attributeValue(parser, mimeAttribute);
                String semantic = XmlHelper.attributeValue(parser, semanticAttribute);
                String length = XmlHelper.attributeValue(parser, lengthAttribute);
                String padding = XmlHelper.attributeValue(parser, paddingAttribute);
                // A single item without Mime or Semantic discards every item gathered so far and
                // yields the shared empty list.
                if (mime == null || semantic == null) {
                    return ArrayFixedList.EMPTY;
                }
                ContainerItem item;
                // Absent Length or Padding defaults to 0; a present but non-numeric value throws
                // NumberFormatException out of the method.
                item = new ContainerItem(mime, semantic, length != null ? Long.parseLong(length) : 0L,
                        padding != null ? Long.parseLong(padding) : 0L);
                builder.add(item);
            }
        } while (!XmlHelper.isEndTag(parser, directoryTag));
        return builder.build();
    }

    /**
     * Renders a byte sequence as a C-style quoted-string body: quotes and backslash get a
     * backslash prefix, seven control bytes get their letter escapes, and other bytes outside
     * 32..126 become a backslash plus three octal digits.
     */
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); i++) {
            int value = bytes.byteAt(i);
            String escape;
            if (value != 34) {
                if (value != 39) {
                    if (value != 92) {
                        switch (value) {
                            case 7:
                                escape = "\\a";
                                break;
                            case 8:
                                escape = "\\b";
                                break;
                            case 9:
                                escape = "\\t";
                                break;
                            case 10:
                                escape = "\\n";
                                break;
                            case 11:
                                escape = "\\v";
                                break;
                            case 12:
                                escape = "\\f";
                                break;
                            case 13:
                                escape = "\\r";
                                break;
                            default:
                                {
                                    // Non-printable bytes are written as three-digit octal escapes
                                    if (value < 32 || value > 126) {
                                        builder.append('\\');
                                        // The top digit is masked to two bits because a byte needs
                                        // at most three octal digits, for example 200 gives
                                        // (3)(1)(0), written as \310.
                                        builder.append((char) ((value >>> 6 & 3) + 48));
                                        builder.append((char) ((value >>> 3 & 7) + 48));
                                        value = (value & 7) + 48;
                                    }
                                    builder.append((char) value);
                                    continue;
                                }
                        }
                    } else {
                        escape = "\\\\";
                    }
                } else {
                    escape = "\\'";
                }
            } else {
                escape = "\\\"";
            }
            builder.append(escape);
        }
        return builder.toString();
    }

    /**
     * Builds the connection, a future bound to it, and connected and failed callbacks that both
     * hold that future, then starts connecting. The same future is returned immediately, before
     * the connection completes.
     */
    public static final Future connectCache(Context context, CacheRequest request) {
        CacheConnection connection = new CacheConnection(context);
        ResultFuture future = new ResultFuture(connection);
        ConnectedCallback connectedCallback = new ConnectedCallback(connection, request, future);
        FailedCallback failedCallback = new FailedCallback(connection, future);
        // The client is assigned and connect is called while holding connection.lock, so any code
        // that synchronizes on that lock sees the client field set.
        synchronized (connection.lock) {
            (connection.client = new CacheClient(context, AppContainer.instance.threadManager.looper(),
                    connectedCallback, failedCallback)).connect();
            return future;
        }
    }

    /**
     * Walks the SEI messages in data one at a time, passing qualifying caption payloads to
     * consumeCcData. Every iteration ends by moving to the message's computed end, however much of
     * it was read.
     */
    public static void consumeSei(long presentationTimeUs, ByteReader data, TrackSink[] outputs) {
        while (true) {
            int remaining = data.bytesLeft();
            int i = 1;
            // A single remaining byte cannot start another message, so the loop ends there.
            if (remaining <= 1) {
                return;
            }
            int payloadType = readNon255TerminatedValue(data);
            int payloadSize = readNon255TerminatedValue(data);
            // Computed before any payload bytes are read, so setPosition below lands on the next
            // message even though the payload is only partly parsed.
            int nextPosition = data.getPosition() + payloadSize;
            if (payloadSize != -1 && payloadSize <= data.bytesLeft()) {
                // Only payloads of type 4 and at least 8 bytes are inspected; every other message
                // is skipped by the jump to nextPosition.
                if (payloadType == 4 && payloadSize >= 8) {
                    int countryCode = data.readUnsignedByte();
                    int providerCode = data.readUnsignedShort();
                    int userIdentifier;
                    if (providerCode == 49) {
                        userIdentifier = data.readInt();
                        providerCode = 49;
                    } else {
                        userIdentifier = 0;
                    }
                    int userDataTypeCode = data.readUnsignedByte();
                    if (providerCode == 47) {
                        data.skipBytes(1);
                        providerCode = 47;
                    }
                    int isCaption;
                    // Captions need country code 181, provider 49 or 47, and user data type 3. For
                    // provider 49 the four-byte identifier read earlier must also match, which is
                    // applied by ANDing with i below.
                    if (countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3) {
                        isCaption = 1;
                    } else {
                        isCaption = 0;
                    }
                    if (providerCode == 49) {
                        // 1195456820 is the "GA94" user identifier
                        if (userIdentifier != 1195456820) {
                            i = 0;
                        }
                        isCaption &= i;
                    }
                    if (isCaption != 0) {
                        consumeCcData(presentationTimeUs, data, outputs);
                    }
                }
            } else {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                // A size that ran past the data, or a missing size (-1), abandons the rest of the
                // unit by jumping to the limit.
                nextPosition = data.limit;
            }
            data.setPosition(nextPosition);
        }
    }

    /**
     * Ignores the pending result and always yields the boxed integer -1.
     */
    @Override
    public Object then(PendingResult result) {
        Object state = SharedState.instance;
        return -1;
    }

    /**
     * Returns the current long value from the shared flag source.
     */
    @Override
    public Object read() {
        FlagDefinition<Long> definition = FlagDefinitions.longFlag;
        return FlagSource.shared.current().readLong();
    }

    /**
     * The loader argument is ignored; this builds the same stateless object as the no-argument
     * constructor.
     */
    public ClassroomUtils(ConfigLoader loader) {}

    /**
     * The first byte's 0x40 bit marks caption data as present. When it is clear, nothing is read
     * beyond that byte; when it is set, one more byte is skipped and the low five bits give the
     * number of three-byte caption triples.
     */
    public static void consumeCcData(long presentationTimeUs, ByteReader data, TrackSink[] outputs) {
        int flags = data.readUnsignedByte();
        if ((flags & 0x40) != 0) {
            data.skipBytes(1);
            // For example, flags 0x43 have count 3, so 9 bytes are handed to each output.
            int sampleLength = (flags & 0x1f) * 3;
            int sampleStart = data.getPosition();
            for (TrackSink output : outputs) {
                // Each output reads the same bytes, so the position is rewound before each one;
                // consumeSei then repositions the reader past the message anyway.
                data.setPosition(sampleStart);
                output.sampleData(data, sampleLength);
                // Long.MIN_VALUE + 1 marks an unknown time; sample bytes are still written, but no
                // metadata is attached.
                if (presentationTimeUs != -9223372036854775807L) {
                    output.sampleMetadata(presentationTimeUs, 1, sampleLength, 0, null);
                }
            }
        }
    }

    /**
     * Removes from set every element of collection and reports whether set changed. It iterates
     * whichever side is cheaper: with a 3-element set and a 100-element Set argument it makes 3
     * contains checks instead of 100 removals.
     */
    public static boolean removeAll(Set set, Collection collection) {
        Objects.requireNonNull(collection);
        // A counted collection is reduced to its distinct elements so duplicates are not removed
        // repeatedly.
        if (collection instanceof CountedCollection) {
            collection = ((CountedCollection) collection).elementSet();
        }
        if (collection instanceof Set && collection.size() > set.size()) {
            Iterator iterator = set.iterator();
            boolean changed = false;
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        return removeEach(set, collection.iterator());
    }

    /**
     * Sums bytes until one below 255 is read, so 255, 255, 10 gives 520. Running out of bytes
     * mid-value returns -1, which callers treat as malformed.
     */
    public static int readNon255TerminatedValue(ByteReader data) {
        int value = 0;
        int current;
        do {
            if (data.bytesLeft() == 0) {
                return -1;
            }
            current = data.readUnsignedByte();
            value += current;
        } while (current == 255);
        return value;
    }

    /**
     * Adds the flag's string value only when it is neither null nor empty.
     */
    public static void addIfNotEmpty(List list, ConfigFlag flag) {
        String s = (String) flag.value();
        if (!TextUtils.isEmpty(s)) {
            list.add(s);
        }
    }

    /**
     * Tests whether name equals "content-length" ignoring ASCII letter case; the first argument is
     * not used.
     */
    public static boolean equalsContentLength(CharSequence sequence, CharSequence name) {
        // Identity comparison is only a fast path for the same string instance; equal copies fall
        // through to the character loop.
        if (name == "content-length") {
            return true;
        }
        if (14 == name.length()) {
            // ASCII letters are compared case-insensitively
            for (int i = 0; i < 14; i++) {
                char expected = "content-length".charAt(i);
                char actual = name.charAt(i);
                if (expected != actual) {
                    // Lowercases by setting bit 0x20 and subtracts 'a'. For a non-letter such as
                    // '-' the result wraps to a large char, at least 26, so any mismatch there
                    // fails, while differing letters are accepted only if they lowercase to the
                    // same letter.
                    char c = (char) ((expected | 0x20) - 97);
                    if (c >= '\u001a' || c != (char) ((actual | 0x20) - 97)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Removes each element the iterator yields and is true if any removal changed the set;
     * duplicates in the source are harmless.
     */
    public static boolean removeEach(Set set, Iterator iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            changed |= set.remove(iterator.next());
        }
        return changed;
    }

    /**
     * Returns the AC-3 syncframe size in bytes, or -1 when either code is out of range. The
     * sample-rate code selects from SAMPLE_RATES, and half the frame-size code selects the row.
     */
    public static int ac3SyncframeSize(int sampleRateCode, int frameSizeCode) {
        int tableIndex = frameSizeCode / 2;
        if (sampleRateCode >= 0 && sampleRateCode < 3 && frameSizeCode >= 0 && tableIndex < 19) {
            int sampleRate = SAMPLE_RATES[sampleRateCode];
            if (sampleRate == 44100) {
                // At 44.1 kHz the table holds 16-bit word counts and odd frame-size codes add one
                // word, for example codes 1 and 9 give 139 + 1 = 140 words, 280 bytes.
                int words = SYNCFRAME_SIZE_WORDS_44_1[tableIndex] + (frameSizeCode & 1);
                return words + words;
            }
            int bitrate = BITRATES[tableIndex];
            if (sampleRate == 32000) {
                // At 48 kHz the size is bitrate * 4, for example code 0 with frame-size code 8
                // gives 64 * 4 = 256 bytes; 32 kHz frames use a factor of 6 instead.
                return bitrate * 6;
            }
            return bitrate * 4;
        }
        return -1;
    }

    /**
     * Joins subject code, a dash, year, grade, level, mode and the suffix s, strips all spaces,
     * and places the result in the helper's documents directory.
     */
    public static String localFilePath(String s) {
        String name = subjectCode + "-" + yearCode + gradeCode
                + level + studyMode + s;
        return fileHelper.documentsDirectory + "/" + name.replace(" ", "");
    }

    /**
     * Must run before anything that uses fileHelper; it also sets both endpoint fields.
     */
    public static void init(Context context) {
        fileHelper = new AppUtils(context);
        materialsEndpoint = "https://portal.example/eClassroom/ManageMaterials.php";
        assessmentsEndpoint = "https://portal.example/eClassroom/ManageAssessments.php";
    }

    /**
     * Returns one "Image" string per entry of the "Carousel" array in s. An empty array,
     * unparsable JSON or a missing key leaves the caller's images array as the result.
     */
    public static String[] parseCarouselImages(String s, String[] images) {
        try {
            JSONArray jsonArray = new JSONObject(s).getJSONArray("Carousel");
            if (jsonArray.length() > 0) {
                images = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    images[i] = jsonArray.getJSONObject(i).getString("Image");
                }
            }
        } catch (Exception e) {}
        return images;
    }

    /**
     * Builds an HTML page from notificationsJson: per notification a numbered underlined title,
     * the content, and the post date. Title and date are HTML-encoded, and the content goes
     * through sanitizeMarkup.
     */
    public static String buildNotificationsHtml() {
        String s = "<html><body><p style='text-align:justify;'>";
        try {
            JSONArray jsonArray = new JSONObject(notificationsJson).getJSONArray("Notifications");
            int i = 0;
            while (i < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AppUtils helper = fileHelper;
                // Incremented before use, so numbering starts at 1; padString is given width 2 and
                // fill '0'.
                i++;
                s = s + "<p style='color:green;font-weight:bold;'><u>" + helper.padString(String.valueOf(i), 2, '0', true)
                        + " " + TextUtils.htmlEncode(jsonObject.getString("Title")) + "</u></p>";
                s = s + "<p style='text-align:justify;'>" + sanitizeMarkup(jsonObject.getString("Content")) + "</p>";
                s = s + "<p style='color:blue;font-size:10pt;'>" + TextUtils.htmlEncode(jsonObject.getString("PostDate"))
                        + "</p>";
            }
            // The closing tags are appended only after the loop completes; any exception returns
            // the text built up to that point.
            s = s + "</p></body></html>";
        } catch (Exception e) {}
        return s;
    }

    /**
     * Parses the markup into styled text and renders it back, so only what that Html round trip
     * produces reaches the page.
     */
    @SuppressWarnings("deprecation")
    private static String sanitizeMarkup(String markup) {
        return Html.toHtml(Html.fromHtml(markup));
    }

    /**
     * Shows a snackbar with no action despite the name, positioned above anchor; duration 0 is
     * Snackbar.LENGTH_LONG.
     */
    public static void showSnackbarWithAction(View view, View anchor, String s) {
        Snackbar snackbar = Snackbar.make(view, s, 0);
        snackbar.setAnchorView(anchor);
        snackbar.show();
    }

    public static void showSnackbar(View view, String s) {
        Snackbar.make(view, s, 0).show();
    }

    /**
     * Builds an avatar URL from the MD5 of s, using the platform default charset, asking for an
     * identicon fallback. If hashing fails, the hash part is left empty.
     */
    public static String getGravatarUrl(String s) {
        String hash;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes());
            // BigInteger drops leading zero bytes, so the width-32 zero-padded format restores a
            // full 32-digit hex hash; signum 1 keeps it non-negative.
            hash = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            e.printStackTrace();
            hash = "";
        }
        return "https://www.gravatar.com/avatar/" + hash + "?d=identicon";
    }

    /**
     * For example, subject "MTH", year "Y1", grade "G2", level "A/B" and instructor "T 7" give
     * "MTH-Y1G2AB-T7", because spaces and slashes are stripped after joining.
     */
    public static String getGroupId() {
        return (subjectCode + "-" + yearCode + gradeCode + " " + level + "-" + instructorId).replace(" ", "").replace("/", "");
    }

    /**
     * Keeps the raw name s in pdfFileName but derives the stored file name in upper case without
     * spaces, plus a lowercase ".pdf". The local path and the remote URL share that derived name.
     */
    public static void setPdfFile(String s) {
        String fileName = (yearCode + gradeCode + level
                + "_" + subjectCode + "_" + s).toUpperCase().replace(" ", "") + ".pdf";
        pdfFileName = s;
        pdfLocalPath = fileHelper.documentsDirectory + "/" + fileName;
        pdfRemoteUrl = "https://portal.example/eClassroom/materials/" + fileName;
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3; every other input gives 0.
     */
    public static int toOneBased(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return 0;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Sums element hash codes with null counted as 0, matching the Set.hashCode contract; the sum
     * wraps on int overflow.
     */
    public static int hashCodeOf(Set set) {
        int hash = 0;
        for (Object o : set) {
            hash += o != null ? o.hashCode() : 0;
        }
        return hash;
    }

    /**
     * Retries get after each interrupt instead of giving up, and restores the thread's interrupt
     * flag before returning or rethrowing whatever get threw.
     */
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        int interrupted = 0;
        while (true) {
            Object o;
            try {
                o = future.get();
            } catch (InterruptedException e) {
                interrupted = 1;
                continue;
            } catch (Throwable e) {
                if (interrupted != 0) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted != 0) {
                Thread.currentThread().interrupt();
            }
            return o;
        }
    }

    /**
     * Returns s itself when it has no 'A'..'Z'. Otherwise it copies the array only from the first
     * uppercase letter on; characters outside ASCII are never changed.
     */
    public static String toLowerCaseAscii(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char charAt = s.charAt(i);
            if ((charAt >= 'A' && charAt <= 'Z' ? 1 : 0) != 0) {
                char[] chars = s.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if ((c >= 'A' && c <= 'Z' ? 1 : 0) != 0) {
                        // Flipping bit 0x20 turns an ASCII uppercase letter into its lowercase
                        // form; toUpperCaseAscii uses the same flip in the other direction.
                        chars[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return s;
    }

    public static Selector selector() {
        return SELECTOR;
    }

    public static String toUpperCaseAscii(String s) {
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char charAt = s.charAt(i);
            if ((charAt >= 'a' && charAt <= 'z' ? 1 : 0) != 0) {
                char[] chars = s.toCharArray();
                for (; i < length; i++) {
                    char c = chars[i];
                    if ((c >= 'a' && c <= 'z' ? 1 : 0) != 0) {
                        chars[i] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }
        return s;
    }

    @Override
    public void onViewStart(View view) {}

    /**
     * Clamps the hint to 4096..1048576, so 100 gives 4096 and 2,000,000 gives 1048576, and wraps a
     * fresh byte store.
     */
    @Override
    public OutgoingBuffer allocate(int capacityHint) {
        int capacity = Math.min(1048576, Math.max(4096, capacityHint));
        return new CachedBufferSource(new ByteStore(), capacity);
    }

    /**
     * Delegates construction to the analytics connector registrar's component factory.
     */
    @Override
    public Object create(DependencyContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0$AnalyticsConnectorRegistrar(container);
    }

    @Override
    public void onViewEnd(View view) {}

    /**
     * Passes the response through unchanged; the options are ignored.
     */
    @Override
    public ResponseWrapper onResult(ResponseWrapper response, RequestOptions options) {
        return response;
    }

    /**
     * Maps any exception to an empty string; an input that is not an Exception throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object o) {
        Exception e = (Exception) o;
        return "";
    }

    /**
     * Closes the given object, which must be a ClosableTarget or the cast throws.
     */
    @Override
    public void handle(Object o) {
        ((ClosableTarget) o).close();
    }
}
