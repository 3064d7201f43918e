/*
 * Stores HTTP responses on disk for OkHttp and serves them back. The client calls the
 * InternalCache adapter, which forwards to get, put, remove and update and counts requests,
 * network uses and hits under the MyCache lock. Each response is one DiskLruCache entry under the
 * subclass's key and has two files. The metadata file is written by Entry.writeTo, and the body
 * file is streamed through CacheRequestImpl while the network body is read, then committed when
 * that sink closes. A read parses the metadata back into an Entry and rebuilds a Response that
 * streams the body file. That response is kept only if the stored URL, method and vary headers
 * match the request.
 */
package okhttp3;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nullable;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.StatusLine;
import okhttp3.internal.io.FileSystem;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * The app's HTTP response cache: OkHttp's disk cache (responses to GET requests kept in a
 * DiskLruCache under {@link #directory}, at most {@link #maxSize} bytes), where the subclass
 * chooses the key a request's response is kept under (so that, for example, the same URL asked
 * by two sessions is kept twice). The client uses it through {@link #internalCache}.
 */
public abstract class MyCache {

    /**
     * Passed to DiskLruCache as the app version. A journal written under another value is not
     * accepted, and its stored entries are dropped, so changing this empties the cache.
     */
    private static final int VERSION = 201105;
    /**
     * File indices within an entry: 0 holds the metadata text and 1 the body bytes. ENTRY_COUNT
     * tells DiskLruCache that each entry has these two.
     */
    private static final int ENTRY_METADATA = 0;
    private static final int ENTRY_BODY = 1;
    private static final int ENTRY_COUNT = 2;

    public final File directory;
    public final long maxSize;
    final DiskLruCache cache;

    /**
     * Statistics, changed only while the MyCache monitor is held, by CacheRequestImpl and the
     * tracking methods.
     */
    int writeSuccessCount;
    int writeAbortCount;
    int networkCount;
    int hitCount;
    int requestCount;

    /**
     * The handle given to the OkHttp client. Its get, put, remove and update go straight to this
     * class's methods.
     */
    public final InternalCache internalCache = new InternalCache() {
        @Override
        public Response get(Request request) {
            return MyCache.this.get(request);
        }

        @Override
        public CacheRequest put(Response response) {
            return MyCache.this.put(response);
        }

        @Override
        public void remove(Request request) throws IOException {
            MyCache.this.remove(request);
        }

        @Override
        public void update(Response cached, Response network) {
            MyCache.this.update(cached, network);
        }

        @Override
        public void trackConditionalCacheHit() {
            synchronized (MyCache.this) {
                hitCount++;
            }
        }

        @Override
        public void trackResponse(CacheStrategy cacheStrategy) {
            // Every response counts as a request. One that needed the network counts as network; a
            // conditional one that then hit also counts as a hit through trackConditionalCacheHit.
            // One served only from the cache counts as a hit, and one with neither counts only as
            // a request.
            synchronized (MyCache.this) {
                requestCount++;
                if (cacheStrategy.networkRequest != null) {
                    networkCount++;
                } else if (cacheStrategy.cacheResponse != null) {
                    hitCount++;
                }
            }
        }
    };

    public MyCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        // DiskLruCache.create does no disk work here; the directory is read and created on first
        // use.
        this.cache = DiskLruCache.create(FileSystem.SYSTEM, directory, VERSION, ENTRY_COUNT, maxSize);
    }

    /** The key a request's response is kept under (characters a-z, 0-9, '_' and '-'). */
    public abstract String key(Request request);

    /**
     * Null on a miss, a read error, unreadable metadata, or an entry stored for another URL,
     * method or vary values, since the key alone decides which entry is opened.
     */
    @Nullable
    Response get(Request request) {
        DiskLruCache.Snapshot snapshot;
        try {
            snapshot = cache.get(key(request));
            if (snapshot == null) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Entry entry;
        try {
            // Metadata that cannot be parsed makes the entry unusable, and closing the snapshot
            // stops its files from being held open.
            entry = new Entry(snapshot.getSource(ENTRY_METADATA));
        } catch (IOException e) {
            Util.closeQuietly(snapshot);
            return null;
        }
        // From here the returned body owns the snapshot: closing the body closes the snapshot.
        Response response = entry.response(request, snapshot);
        if (!entry.matches(request, response)) {
            // The response is not handed on, so its body is closed here to release the snapshot.
            Util.closeQuietly(response.body());
            return null;
        }
        return response;
    }

    /**
     * Returns the handle through which the body will be written, or null when nothing will be
     * stored.
     */
    @Nullable
    CacheRequest put(Response response) {
        Request request = response.request();
        // A request such as POST invalidates what was kept under its key, so the old entry is
        // removed and nothing is stored.
        if (HttpMethod.invalidatesCache(request.method())) {
            try {
                remove(request);
            } catch (IOException ignored) {
                // The cache could not be written; the response is still given to the caller.
            }
            return null;
        }
        // Only GET responses are kept, and never one with Vary: *, because no later request could
        // be shown to match it.
        if (!"GET".equals(request.method()) || HttpHeaders.hasVaryAll(response)) {
            return null;
        }
        Entry entry = new Entry(response);
        DiskLruCache.Editor editor = null;
        try {
            editor = cache.edit(key(request));
            // edit returns null while another edit of the same key is open, so only one writer
            // stores a response at a time.
            if (editor == null) {
                return null;
            }
            // The metadata is written now. The body follows through CacheRequestImpl, and the
            // entry becomes readable only when that body sink is closed and committed.
            entry.writeTo(editor);
            return new CacheRequestImpl(editor);
        } catch (IOException e) {
            abortQuietly(editor);
            return null;
        }
    }

    /**
     * Removing a key that has no entry is not an error; IOException comes only from the disk.
     */
    void remove(Request request) throws IOException {
        cache.remove(key(request));
    }

    /**
     * Rewrites the stored metadata with the network response's headers, for example after a 304
     * revalidation, and leaves the stored body as it is.
     */
    void update(Response cached, Response network) {
        // Only a response read from this cache carries the snapshot needed to edit its entry; any
        // other response is left alone.
        if (!(cached.body() instanceof CacheResponseBody)) {
            return;
        }
        Entry entry = new Entry(network);
        DiskLruCache.Snapshot snapshot = ((CacheResponseBody) cached.body()).snapshot;
        DiskLruCache.Editor editor = null;
        try {
            // edit returns null if the entry was changed or removed after this snapshot was taken,
            // so an old response does not overwrite a newer one.
            editor = snapshot.edit();
            if (editor != null) {
                entry.writeTo(editor);
                editor.commit();
            }
        } catch (IOException e) {
            abortQuietly(editor);
        }
    }

    /**
     * Abandons an edit whose writing failed. A null editor means no edit was opened, so nothing is
     * done.
     */
    private static void abortQuietly(@Nullable DiskLruCache.Editor editor) {
        try {
            if (editor != null) {
                editor.abort();
            }
        } catch (IOException ignored) {
            // Nothing more can be done about an entry that cannot be abandoned.
        }
    }

    /** Writes a response body into the cache as the network reads it; kept when the body is closed. */
    private final class CacheRequestImpl implements CacheRequest {
        private final DiskLruCache.Editor editor;
        /**
         * The raw sink of the body file; abort closes it directly without committing.
         */
        private final Sink cacheOut;
        /**
         * The sink given to OkHttp. It writes through to cacheOut and commits the entry when it is
         * closed.
         */
        private final Sink body;
        /**
         * Set once, under the MyCache lock, by whichever of close or abort comes first, and the
         * other then returns at once. An entry is therefore never both committed and aborted, and
         * it is counted only once.
         */
        boolean done;

        CacheRequestImpl(final DiskLruCache.Editor editor) {
            this.editor = editor;
            this.cacheOut = editor.newSink(ENTRY_BODY);
            this.body = new ForwardingSink(cacheOut) {
                @Override
                public void close() throws IOException {
                    synchronized (MyCache.this) {
                        if (done) {
                            return;
                        }
                        done = true;
                        writeSuccessCount++;
                    }
                    // The lock is released before the close and commit; done already keeps a later
                    // abort from acting.
                    super.close();
                    editor.commit();
                }
            };
        }

        @Override
        public void abort() {
            synchronized (MyCache.this) {
                if (done) {
                    return;
                }
                done = true;
                writeAbortCount++;
            }
            Util.closeQuietly(cacheOut);
            try {
                editor.abort();
            } catch (IOException ignored) {
                // The entry is dropped when the cache is next read.
            }
        }

        @Override
        public Sink body() {
            return body;
        }
    }

    /** What is kept of a response besides its body: request line, vary headers, status and headers. */
    private static final class Entry {
        /**
         * Timing values are stored as two extra header lines and taken out again on reading, so
         * they never appear among the rebuilt response's headers.
         */
        private static final String SENT_MILLIS = "OkHttp-Sent-Millis";
        private static final String RECEIVED_MILLIS = "OkHttp-Received-Millis";

        private final String url;
        private final Headers varyHeaders;
        private final String requestMethod;
        private final Protocol protocol;
        private final int code;
        private final String message;
        private final Headers responseHeaders;
        private final long sentRequestMillis;
        private final long receivedResponseMillis;

        /**
         * Reads lines in the order writeTo wrote them: URL, method, vary count and lines, status
         * line, header count and lines. For example, a count of 3 holding Content-Type plus the
         * two timing lines gives one response header. A malformed or missing line throws
         * IOException, and in is closed in every case.
         */
        Entry(Source in) throws IOException {
            try {
                BufferedSource source = Okio.buffer(in);
                url = source.readUtf8LineStrict();
                requestMethod = source.readUtf8LineStrict();
                Headers.Builder varyBuilder = new Headers.Builder();
                int varyCount = readInt(source);
                for (int i = 0; i < varyCount; i++) {
                    // addLenient takes each stored line as it is, without the strict builder's
                    // name checks.
                    varyBuilder.addLenient(source.readUtf8LineStrict());
                }
                varyHeaders = varyBuilder.build();

                StatusLine statusLine = StatusLine.parse(source.readUtf8LineStrict());
                protocol = statusLine.protocol;
                code = statusLine.code;
                message = statusLine.message;
                Headers.Builder responseBuilder = new Headers.Builder();
                int headerCount = readInt(source);
                for (int i = 0; i < headerCount; i++) {
                    responseBuilder.addLenient(source.readUtf8LineStrict());
                }
                String sent = responseBuilder.get(SENT_MILLIS);
                String received = responseBuilder.get(RECEIVED_MILLIS);
                responseBuilder.removeAll(SENT_MILLIS);
                responseBuilder.removeAll(RECEIVED_MILLIS);
                // A missing timing line reads as 0.
                sentRequestMillis = sent != null ? Long.parseLong(sent) : 0L;
                receivedResponseMillis = received != null ? Long.parseLong(received) : 0L;
                responseHeaders = responseBuilder.build();
            } finally {
                in.close();
            }
        }

        /**
         * Captures what writeTo will store from a live response; the body is not part of it.
         */
        Entry(Response response) {
            this.url = response.request().url().toString();
            // Keeps only the request headers named by the response's Vary header, to check later
            // requests against.
            this.varyHeaders = HttpHeaders.varyHeaders(response);
            this.requestMethod = response.request().method();
            this.protocol = response.protocol();
            this.code = response.code();
            this.message = response.message();
            this.responseHeaders = response.headers();
            this.sentRequestMillis = response.sentRequestAtMillis();
            this.receivedResponseMillis = response.receivedResponseAtMillis();
        }

        /**
         * The metadata written here is kept only after the editor commits.
         */
        void writeTo(DiskLruCache.Editor editor) throws IOException {
            BufferedSink sink = Okio.buffer(editor.newSink(ENTRY_METADATA));
            sink.writeUtf8(url).writeByte('\n');
            sink.writeUtf8(requestMethod).writeByte('\n');
            sink.writeDecimalLong(varyHeaders.size()).writeByte('\n');
            for (int i = 0, size = varyHeaders.size(); i < size; i++) {
                sink.writeUtf8(varyHeaders.name(i)).writeUtf8(": ").writeUtf8(varyHeaders.value(i)).writeByte('\n');
            }
            sink.writeUtf8(new StatusLine(protocol, code, message).toString()).writeByte('\n');
            // The count includes the two timing lines written after the loop, so 5 response
            // headers are written as 7.
            sink.writeDecimalLong(responseHeaders.size() + 2).writeByte('\n');
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                sink.writeUtf8(responseHeaders.name(i)).writeUtf8(": ").writeUtf8(responseHeaders.value(i)).writeByte('\n');
            }
            sink.writeUtf8(SENT_MILLIS).writeUtf8(": ").writeDecimalLong(sentRequestMillis).writeByte('\n');
            sink.writeUtf8(RECEIVED_MILLIS).writeUtf8(": ").writeDecimalLong(receivedResponseMillis).writeByte('\n');
            sink.close();
        }

        /**
         * The stored URL and method must equal the request's, and each header named by Vary must
         * have the same values as when the response was stored.
         */
        boolean matches(Request request, Response response) {
            return url.equals(request.url().toString())
                    && requestMethod.equals(request.method())
                    && HttpHeaders.varyMatches(response, varyHeaders, request);
        }

        /**
         * The rebuilt request comes from the stored URL, method and vary headers, not from
         * request. The body reads the entry's body file through snapshot.
         */
        Response response(Request request, DiskLruCache.Snapshot snapshot) {
            String contentType = responseHeaders.get("Content-Type");
            String contentLength = responseHeaders.get("Content-Length");
            Request cacheRequest = new Request.Builder()
                    .url(url)
                    .method(requestMethod, null)
                    .headers(varyHeaders)
                    .build();
            return new Response.Builder()
                    .request(cacheRequest)
                    .protocol(protocol)
                    .code(code)
                    .message(message)
                    .headers(responseHeaders)
                    .body(new CacheResponseBody(snapshot, contentType, contentLength))
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(receivedResponseMillis)
                    .build();
        }

        /**
         * Reads a line holding only a non-negative int: "3" gives 3, while "3x", "-1" or a value
         * above Integer.MAX_VALUE throws IOException.
         */
        private static int readInt(BufferedSource source) throws IOException {
            long result = source.readDecimalLong();
            String line = source.readUtf8LineStrict();
            if (result < 0 || result > Integer.MAX_VALUE || !line.isEmpty()) {
                throw new IOException("expected an int but was \"" + result + line + "\"");
            }
            return (int) result;
        }
    }

    /** A kept body, read from its cache file; closing it releases the cache entry. */
    private static final class CacheResponseBody extends ResponseBody {
        /**
         * Kept so that update can edit the same entry this body was read from.
         */
        final DiskLruCache.Snapshot snapshot;
        private final BufferedSource bodySource;
        @Nullable
        private final String contentType;
        @Nullable
        private final String contentLength;

        CacheResponseBody(final DiskLruCache.Snapshot snapshot, @Nullable String contentType,
                          @Nullable String contentLength) {
            this.snapshot = snapshot;
            this.contentType = contentType;
            this.contentLength = contentLength;
            Source source = snapshot.getSource(ENTRY_BODY);
            // Closing the body first closes the snapshot, which releases the entry's files.
            bodySource = Okio.buffer(new ForwardingSource(source) {
                @Override
                public void close() throws IOException {
                    snapshot.close();
                    super.close();
                }
            });
        }

        @Override
        public MediaType contentType() {
            // The header text as stored; MediaType.parse gives null for a malformed value.
            return contentType != null ? MediaType.parse(contentType) : null;
        }

        @Override
        public long contentLength() {
            try {
                // -1 means the length is unknown, and an unparsable value such as "abc" also gives
                // -1.
                return contentLength != null ? Long.parseLong(contentLength) : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        @Override
        public BufferedSource source() {
            return bodySource;
        }
    }
}
