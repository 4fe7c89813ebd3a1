/*
 * Stores metadata for downloaded surah audio files in SQLite, with one table per TrackMode
 * track named by its tableName. onCreate builds every track's table, and onUpgrade adds tables
 * introduced in later schema versions. upsert checks the surah number and filename before
 * replacing a row, while loadAll and readEntry turn rows back into AudioFileMeta objects keyed by
 * surah number. loadAll, upsert and deleteSurah synchronize on the helper instance, so calls from
 * different threads run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class SurahAudioDbHelper extends SQLiteOpenHelper {

    public SurahAudioDbHelper(
            @NotNull Context context,
            @NotNull String name,
            SQLiteDatabase.CursorFactory cursorFactory,
            int version
    ) {
        super(context, name, cursorFactory, version);
    }

    /**
     * IF NOT EXISTS makes repeat calls on an existing table harmless; tableName goes into the SQL
     * unquoted and must be a plain identifier. surah_number is the key and is limited to 1..114,
     * and canonical_file must be unique across rows.
     */
    public static void createTable(
            SQLiteDatabase db,
            String tableName
    ) {
        db.execSQL(
                StringsKt.trimIndent(
                        "\n            CREATE TABLE IF NOT EXISTS " + tableName
                                + " (\n                surah_number INTEGER PRIMARY KEY CHECK(surah_number BETWEEN 1 AND 114),"
                                + "\n                canonical_file TEXT NOT NULL UNIQUE,"
                                + "\n                format_ext TEXT NOT NULL,"
                                + "\n                mime_type TEXT NOT NULL,"
                                + "\n                file_size_bytes INTEGER NOT NULL,"
                                + "\n                sha256_hex TEXT NOT NULL,"
                                + "\n                source_url TEXT NOT NULL,"
                                + "\n                reciter_name TEXT NOT NULL,"
                                + "\n                saved_at_ms INTEGER NOT NULL"
                                + "\n            )\n            "
                )
        );
    }

    @Override
    public final void onCreate(
            @NotNull SQLiteDatabase db
    ) {
        // Creates a table for each track in TrackMode.values(), so a fresh database gets every
        // current table without running the upgrade steps.
        List entries = Arrays.asList(TrackMode.values());
        Iterator iterator = entries.iterator();
        while (iterator.hasNext())
            createTable(
                    db,
                    ((TrackMode) iterator.next()).tableName
            );
    }

    @Override
    public final void onUpgrade(
            @NotNull SQLiteDatabase db,
            int oldVersion,
            int newVersion
    ) {
        // Each step checks only oldVersion, so moving from version 1 runs both steps and moving
        // from 2 runs only the second; existing tables and rows are left untouched.
        if (oldVersion < 2) createTable(
                db,
                "bn_surah_audio"
        );

        if (oldVersion < 3) createTable(
                db,
                "bn_only_surah_audio"
        );
    }

    public final synchronized @NotNull LinkedHashMap<Integer, AudioFileMeta> loadAll(
            @NotNull TrackMode track
    ) {

        LinkedHashMap<Integer, AudioFileMeta> map = new LinkedHashMap<>();

        // ORDER BY together with LinkedHashMap insertion order makes iteration run by ascending
        // surah number; an empty table yields an empty map.
        try (Cursor cursor = this.getReadableDatabase().rawQuery(
                "SELECT * FROM " + track.tableName + " ORDER BY surah_number ASC",
                null
        )) {
            while (cursor.moveToNext()) {
                AudioFileMeta entry = readEntry(cursor);
                map.put(
                        entry.surahNumber,
                        entry
                );
            }
        }

        return map;
    }

    public final synchronized void upsert(
            @NotNull AudioFileMeta entry,
            @NotNull TrackMode track
    ) {
        // The filename must map back to this same surah for the track; a null result or a
        // different number rejects the entry before anything is written.
        Integer detectedSurah = SurahUtils.parseBnSurah(
                entry.filename,
                track
        );

        if (entry.surahNumber < 1 || entry.surahNumber > 114) {
            throw new IllegalArgumentException(
                    "Surah number out of bounds: " + entry.surahNumber
            );
        }

        if (detectedSurah == null || detectedSurah != entry.surahNumber) {
            throw new IllegalArgumentException(
                    "Canonical filename " + entry.filename + " mismatches Surah " + entry.surahNumber + " for track " + track
            );
        }

        ContentValues values = new ContentValues();
        values.put("surah_number", entry.surahNumber);
        values.put("canonical_file", entry.filename);
        values.put("format_ext", entry.format);
        values.put("mime_type", entry.mimeType);
        values.put("file_size_bytes", entry.size);
        values.put("sha256_hex", entry.sha256Hash);
        values.put("source_url", entry.sourceUrl);
        values.put("reciter_name", entry.reciterName);
        values.put("saved_at_ms", entry.downloadedAt);

        // With CONFLICT_REPLACE, any row sharing the surah number or the canonical file is deleted
        // before the new row goes in, so saving a surah again overwrites its old metadata.
        this.getWritableDatabase().insertWithOnConflict(
                track.tableName,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    public final synchronized void deleteSurah(
            int surahNumber,
            @NotNull TrackMode track
    ) {
        // A surah with no row matches nothing, and nothing is deleted.
        this.getWritableDatabase().delete(
                track.tableName,
                "surah_number = ?",
                new String[]{String.valueOf(surahNumber)}
        );
    }

    /**
     * A missing column makes getColumnIndexOrThrow throw IllegalArgumentException, and a NULL text
     * value makes requireNonNull throw NullPointerException.
     */
    public static @NotNull AudioFileMeta readEntry(
            @NotNull Cursor cursor
    ) {
        return new AudioFileMeta(
                cursor.getInt(cursor.getColumnIndexOrThrow("surah_number")),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("canonical_file"))),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("format_ext"))),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("file_size_bytes")),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("sha256_hex"))),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("source_url"))),
                Objects.requireNonNull(cursor.getString(cursor.getColumnIndexOrThrow("reciter_name"))),
                cursor.getLong(cursor.getColumnIndexOrThrow("saved_at_ms"))
        );
    }
}
