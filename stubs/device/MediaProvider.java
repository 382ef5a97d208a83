// Stand-in for the device's media store (content authority "media"), which Robolectric, the app's host
// here, does not have. It answers from the files on the device's external storage: one row a file,
// images, audio and video told apart by the file's extension, bucket = the file's folder,
// date_added = the file's time. Selections of the form "column =? AND column =?" and a sort by one
// column (ASC or DESC) are understood. The start and the tests register it; the manifest does not.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "bucket_display_name", "date_added", "mime_type"};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/x-wav",
                "mp4", "video/mp4", "3gp", "video/3gpp"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** content://media/external/images/media gives the kind "image", .../audio/... "audio", .../video/... "video". */
    private static List<Map<String, Object>> rows(Uri uri, String selection, String[] selectionArgs) {
        String kind = uri.getPathSegments().get(1).replaceAll("s$", "");
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (mime == null || !mime.startsWith(kind + "/")) {
                continue;
            }
            Map<String, Object> row = new HashMap<>();
            // The ID counts rows kept so far in this query, from 1, so it shifts with the
            // selection and the files present, unlike the media store's stable IDs.
            row.put("_id", (long) rows.size() + 1);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("bucket_display_name", file.getParentFile().getName());
            row.put("date_added", file.lastModified() / 1000);
            row.put("mime_type", mime);
            if (matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replaceAll("\\s*=\\s*\\?\\s*$", "").trim();
            if (!terms[i].trim().endsWith("?") || !row.containsKey(column)) {
                // Any other form, such as LIKE or OR, throws here, where the media store accepts
                // SQL.
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            if (!String.valueOf(row.get(column)).equals(args[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs);
        if (sortOrder != null) {
            final String[] sort = sortOrder.trim().split("\\s+");
            Comparator<Map<String, Object>> comparator = new Comparator<Map<String, Object>>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return ((Comparable<Object>) a.get(sort[0])).compareTo(b.get(sort[0]));
                }
            };
            Collections.sort(rows, sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? Collections.reverseOrder(comparator) : comparator);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // A projected column this class does not fill gives null here, where the media
                // store rejects an unknown column.
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Deletes the files of the matching rows, and so the rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : rows(uri, selection, selectionArgs)) {
            if (new File((String) row.get("_data")).delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
