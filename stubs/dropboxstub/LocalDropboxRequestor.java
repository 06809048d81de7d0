// Stand-in for the Dropbox API server, which can't be reached here: a com.dropbox.core.http.HttpRequestor
// that answers the four calls the app makes (users/get_current_account, files/list_folder, files/upload,
// files/download) from a local folder, in the JSON the SDK reads. Runs and tests select it with the
// system property dropbox.requestor=dropboxstub.LocalDropboxRequestor (see n2.dropboxRequestConfig).
//
// The folder is the system property dropbox.stub.dir (default: <java.io.tmpdir>/dropbox-stub).
// Known tokens: <folder>/tokens.properties (UTF-8), one line per token: <token>=<display name>|<e-mail>.
// Each account's files live in <folder>/files/<e-mail>/. A bearer token that is not listed gets
// HTTP 401 with the error body the SDK turns into InvalidAccessTokenException.
package dropboxstub;

import com.dropbox.core.http.HttpRequestor;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class LocalDropboxRequestor extends HttpRequestor {
    public static final String DIR_PROPERTY = "dropbox.stub.dir";
    public static final String TOKENS_FILE = "tokens.properties";

    private static final JsonFactory JSON = new JsonFactory();
    private static final AtomicLong REQUEST_IDS = new AtomicLong();

    /** The folder this server keeps its tokens and files in. */
    public static File folder() {
        String dir = System.getProperty(DIR_PROPERTY);
        return dir != null && !dir.isEmpty() ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "dropbox-stub");
    }

    /** Makes token known, as the account with this display name and e-mail. */
    public static synchronized void addToken(String token, String displayName, String email) throws IOException {
        Properties tokens = readTokens();
        tokens.setProperty(token, displayName + "|" + email);
        writeTokens(tokens);
    }

    /** Makes token unknown: later calls with it get 401. */
    public static synchronized void removeToken(String token) throws IOException {
        Properties tokens = readTokens();
        tokens.remove(token);
        writeTokens(tokens);
    }

    private static Properties readTokens() throws IOException {
        Properties tokens = new Properties();
        File file = new File(folder(), TOKENS_FILE);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                tokens.load(reader);
            }
        }
        return tokens;
    }

    private static void writeTokens(Properties tokens) throws IOException {
        File dir = folder();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(new File(dir, TOKENS_FILE).toPath()), StandardCharsets.UTF_8)) {
            tokens.store(writer, "token=display name|e-mail");
        }
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        throw new IOException("not served by the local Dropbox stand-in: GET " + url);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        throw new IOException("not served by the local Dropbox stand-in: PUT " + url);
    }

    @Override
    public Uploader startPost(final String url, Iterable<Header> headers) {
        final Map<String, String> requestHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : headers) requestHeaders.put(header.getKey(), header.getValue());
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override public OutputStream getBody() { return body; }
            @Override public void close() {}
            @Override public void abort() {}
            @Override public Response finish() throws IOException {
                return answer(url, requestHeaders, body.toByteArray());
            }
        };
    }

    /** One account: display name, e-mail and the folder that holds its files. */
    private static final class Account {
        final String name, email;
        final File root;
        Account(String name, String email) {
            this.name = name;
            this.email = email;
            this.root = new File(new File(folder(), "files"), email);
        }
    }

    private synchronized Response answer(String url, Map<String, String> headers, byte[] body) throws IOException {
        String authorization = headers.get("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        String entry = token == null ? null : readTokens().getProperty(token);
        if (entry == null || !entry.contains("|")) {
            return json(401, error("invalid_access_token/", "invalid_access_token", null));
        }
        Account account = new Account(entry.substring(0, entry.lastIndexOf('|')), entry.substring(entry.lastIndexOf('|') + 1));
        URI uri = URI.create(url);
        String endpoint = uri.getHost() + uri.getPath();
        switch (endpoint) {
            case "api.dropboxapi.com/2/users/get_current_account":
                return json(200, currentAccount(account));
            case "api.dropboxapi.com/2/files/list_folder":
                return listFolder(account, parseArg(body));
            case "content.dropboxapi.com/2/files/upload":
                return upload(account, parseArg(headers.get("Dropbox-API-Arg")), body);
            case "content.dropboxapi.com/2/files/download":
                return download(account, parseArg(headers.get("Dropbox-API-Arg")));
            default:
                return text(400, "Error in call to API function \"" + uri.getPath() + "\": not served by the local stand-in");
        }
    }

    private String currentAccount(Account account) throws IOException {
        String[] words = account.name.trim().split("\\s+", 2);
        String given = words[0];
        String surname = words.length > 1 ? words[1] : "";
        String initials = (given.isEmpty() ? "" : given.substring(0, 1)) + (surname.isEmpty() ? "" : surname.substring(0, 1));
        String id = hash(account.email);
        JsonText g = new JsonText();
        g.gen.writeStartObject();
        g.gen.writeStringField("account_id", "dbid:" + id.substring(0, 35));
        g.gen.writeObjectFieldStart("name");
        g.gen.writeStringField("given_name", given);
        g.gen.writeStringField("surname", surname);
        g.gen.writeStringField("familiar_name", given);
        g.gen.writeStringField("display_name", account.name);
        g.gen.writeStringField("abbreviated_name", initials.toUpperCase(Locale.ROOT));
        g.gen.writeEndObject();
        g.gen.writeStringField("email", account.email);
        g.gen.writeBooleanField("email_verified", true);
        g.gen.writeBooleanField("disabled", false);
        g.gen.writeStringField("locale", "en");
        g.gen.writeStringField("referral_link", "https://www.dropbox.com/referrals/" + id.substring(0, 12));
        g.gen.writeBooleanField("is_paired", false);
        g.gen.writeObjectFieldStart("account_type");
        g.gen.writeStringField(".tag", "basic");
        g.gen.writeEndObject();
        g.gen.writeObjectFieldStart("root_info");
        g.gen.writeStringField(".tag", "user");
        g.gen.writeStringField("root_namespace_id", String.valueOf(Long.parseLong(id.substring(0, 8), 16)));
        g.gen.writeStringField("home_namespace_id", String.valueOf(Long.parseLong(id.substring(0, 8), 16)));
        g.gen.writeEndObject();
        g.gen.writeEndObject();
        return g.done();
    }

    private Response listFolder(Account account, Map<String, Object> arg) throws IOException {
        String path = (String) arg.get("path");
        File dir = path == null ? null : resolve(account, path);
        if (dir == null) return json(400, error("path/malformed_path/", "path", "malformed_path"));
        // The root always exists, empty until the first upload.
        if (!dir.isDirectory() && !dir.equals(account.root)) {
            return json(409, error("path/" + (dir.exists() ? "not_folder/" : "not_found/"), "path", dir.exists() ? "not_folder" : "not_found"));
        }
        List<File> found = new ArrayList<>();
        collect(dir, Boolean.TRUE.equals(arg.get("recursive")), found);
        JsonText g = new JsonText();
        g.gen.writeStartObject();
        g.gen.writeArrayFieldStart("entries");
        for (File file : found) writeMetadata(g.gen, account, file, true);
        g.gen.writeEndArray();
        g.gen.writeStringField("cursor", "local-" + System.nanoTime());
        // The listing is always returned in one answer, with has_more false, whereas Dropbox
        // splits long listings into pages and returns has_more true until the last one. A call to
        // files/list_folder/continue with this cursor reaches the default branch of answer and
        // gets a 400 text error, where Dropbox would return the next page.
        g.gen.writeBooleanField("has_more", false);
        g.gen.writeEndObject();
        return json(200, g.done());
    }

    private static void collect(File dir, boolean recursive, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) return;
        List<File> sorted = new ArrayList<>();
        Collections.addAll(sorted, children);
        Collections.sort(sorted);
        for (File child : sorted) {
            found.add(child);
            if (recursive && child.isDirectory()) collect(child, true, found);
        }
    }

    private Response upload(Account account, Map<String, Object> arg, byte[] content) throws IOException {
        String path = (String) arg.get("path");
        File target = path == null || path.isEmpty() ? null : resolve(account, path);
        if (target == null) return json(400, error("path/malformed_path/", "path", "malformed_path"));
        Object mode = arg.get("mode");
        // Only add and overwrite are served here. The update mode, which Dropbox accepts with a
        // rev, gets a 400 text error from this stub.
        String tag = mode == null ? "add" : mode instanceof Map ? (String) ((Map<?, ?>) mode).get(".tag") : mode.toString();
        if (!"add".equals(tag) && !"overwrite".equals(tag)) {
            return text(400, "Error in call to API function \"files/upload\": write mode \"" + tag + "\" is not served by the local stand-in");
        }
        // The autorename argument is never read, so an add onto an existing file always gives this
        // 409 conflict. Dropbox, when autorename is true, would instead store the upload under a
        // new name and return its metadata.
        if (target.isDirectory() || ("add".equals(tag) && target.exists())) {
            return json(409, uploadConflict(target.isDirectory() ? "folder" : "file"));
        }
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create " + parent);
        Files.write(target.toPath(), content);
        JsonText g = new JsonText();
        writeMetadata(g.gen, account, target, false);
        return json(200, g.done());
    }

    private Response download(Account account, Map<String, Object> arg) throws IOException {
        String path = (String) arg.get("path");
        File file = path == null || path.isEmpty() ? null : resolve(account, path);
        if (file == null) return json(400, error("path/malformed_path/", "path", "malformed_path"));
        if (!file.isFile()) {
            return json(409, error("path/" + (file.exists() ? "not_file/" : "not_found/"), "path", file.exists() ? "not_file" : "not_found"));
        }
        JsonText g = new JsonText();
        writeMetadata(g.gen, account, file, false);
        Map<String, List<String>> headers = baseHeaders("application/octet-stream");
        headers.put("Dropbox-API-Result", Collections.singletonList(g.done()));
        return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), headers);
    }

    /** The account's file for a Dropbox path ("" or "/" is the root), or null for a malformed path. */
    private static File resolve(Account account, String path) {
        // Here "/" is taken as the root for every call. Dropbox's files/list_folder rejects "/"
        // with a 400 error and wants "" for the root. Each path segment is looked up in the local
        // file system, so whether "/A.txt" and "/a.txt" name the same file depends on that file
        // system. Dropbox paths are case-insensitive on every platform.
        if (path.isEmpty() || path.equals("/")) return account.root;
        if (!path.startsWith("/")) return null;
        File file = account.root;
        for (String part : path.substring(1).split("/", -1)) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) return null;
            file = new File(file, part);
        }
        return file;
    }

    /**
     * File entries written here carry no content_hash, which Dropbox includes in its file
     * metadata. The rev is the file's modification time in hex rather than a revision that Dropbox
     * keeps.
     */
    private static void writeMetadata(JsonGenerator gen, Account account, File file, boolean tagged) throws IOException {
        String display = account.root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        display = "/" + display;
        gen.writeStartObject();
        if (tagged) gen.writeStringField(".tag", file.isDirectory() ? "folder" : "file");
        gen.writeStringField("name", file.getName());
        gen.writeStringField("path_lower", display.toLowerCase(Locale.ROOT));
        gen.writeStringField("path_display", display);
        gen.writeStringField("id", "id:" + hash(account.email + display.toLowerCase(Locale.ROOT)).substring(0, 22));
        if (!file.isDirectory()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            gen.writeStringField("client_modified", modified);
            gen.writeStringField("server_modified", modified);
            gen.writeStringField("rev", String.format(Locale.ROOT, "%015x", file.lastModified()));
            gen.writeNumberField("size", file.length());
            gen.writeBooleanField("is_downloadable", true);
        }
        gen.writeEndObject();
    }

    /** An API error body: {"error_summary": ..., "error": {".tag": tag[, tag: {".tag": inner}]}}. */
    private static String error(String summary, String tag, String inner) throws IOException {
        JsonText g = new JsonText();
        g.gen.writeStartObject();
        g.gen.writeStringField("error_summary", summary);
        g.gen.writeObjectFieldStart("error");
        g.gen.writeStringField(".tag", tag);
        if (inner != null) {
            g.gen.writeObjectFieldStart(tag);
            g.gen.writeStringField(".tag", inner);
            g.gen.writeEndObject();
        }
        g.gen.writeEndObject();
        g.gen.writeEndObject();
        return g.done();
    }

    private static String uploadConflict(String what) throws IOException {
        JsonText g = new JsonText();
        g.gen.writeStartObject();
        g.gen.writeStringField("error_summary", "path/conflict/" + what + "/");
        g.gen.writeObjectFieldStart("error");
        g.gen.writeStringField(".tag", "path");
        g.gen.writeObjectFieldStart("reason");
        g.gen.writeStringField(".tag", "conflict");
        g.gen.writeObjectFieldStart("conflict");
        g.gen.writeStringField(".tag", what);
        g.gen.writeEndObject();
        g.gen.writeEndObject();
        g.gen.writeStringField("upload_session_id", "local-" + System.nanoTime());
        g.gen.writeEndObject();
        g.gen.writeEndObject();
        return g.done();
    }

    /** Reads a JSON object argument (body or Dropbox-API-Arg header) into strings, booleans and maps. */
    private static Map<String, Object> parseArg(Object source) throws IOException {
        if (source == null) return new HashMap<>();
        byte[] bytes = source instanceof byte[] ? (byte[]) source : ((String) source).getBytes(StandardCharsets.UTF_8);
        try (JsonParser parser = JSON.createParser(bytes)) {
            if (parser.nextToken() != JsonToken.START_OBJECT) return new HashMap<>();
            return readObject(parser);
        }
    }

    private static Map<String, Object> readObject(JsonParser parser) throws IOException {
        Map<String, Object> object = new HashMap<>();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            JsonToken token = parser.nextToken();
            if (token == JsonToken.START_OBJECT) object.put(name, readObject(parser));
            else if (token == JsonToken.START_ARRAY) parser.skipChildren();
            else if (token == JsonToken.VALUE_TRUE || token == JsonToken.VALUE_FALSE) object.put(name, parser.getBooleanValue());
            else if (token != JsonToken.VALUE_NULL) object.put(name, parser.getText());
        }
        return object;
    }

    private static Map<String, List<String>> baseHeaders(String contentType) {
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.put("Content-Type", Collections.singletonList(contentType));
        headers.put("X-Dropbox-Request-Id", Collections.singletonList("local-" + REQUEST_IDS.incrementAndGet()));
        return headers;
    }

    private static Response json(int status, String json) {
        return new Response(status, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), baseHeaders("application/json"));
    }

    private static Response text(int status, String message) {
        return new Response(status, new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)), baseHeaders("text/plain; charset=utf-8"));
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON generator writing into a string, with non-ASCII escaped so it also fits a header. */
    private static final class JsonText {
        final StringWriter out = new StringWriter();
        final JsonGenerator gen;
        JsonText() throws IOException {
            gen = JSON.createGenerator(out);
            gen.enable(JsonGenerator.Feature.ESCAPE_NON_ASCII);
        }
        String done() throws IOException {
            gen.close();
            return out.toString();
        }
    }
}
