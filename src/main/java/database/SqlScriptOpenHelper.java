/*
 * Creates and upgrades a database by running SQL scripts stored in assets, one script per version.
 * onCreate treats a new database as version 0. onUpgrade runs the script for each version after
 * oldVersion up to newVersion, in ascending order, and each script runs in its own transaction. A
 * missing or unreadable script is logged and skipped, and the loop goes on to the next version.
 * onOpen sets the English locale.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.accenture.base.util.Disposer;
import com.accenture.base.util.Logger2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Locale;

public class SqlScriptOpenHelper extends SQLiteOpenHelper {

    private final String tag = getClass().getSimpleName();

    private final Context context;
    private final String databaseName;
    private final int targetVersion;


    public SqlScriptOpenHelper(Context context, String name, int version) {

        super(context, name, null, version);

        this.context = context;
        this.databaseName = name;
        this.targetVersion = version;
    }

    /**
     * Runs the statements of the asset script database/&lt;name&gt;_&lt;version&gt;.sql in one transaction.
     */
    private void executeUpgradeScript(SQLiteDatabase db, int version) {

        BufferedReader reader = null;

        String line;
        StringBuilder text = new StringBuilder();

        try {
            // The reader wraps the asset stream with a 1024-character buffer.
            reader = new BufferedReader(new InputStreamReader(this.context.getAssets().open("database/" + this.databaseName + "_" + version + ".sql")), 1024);

            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }

            Logger2.info(tag + ": Database version " + version + " loaded");

        } catch (FileNotFoundException x) {
            // A missing script is not an error, so that version is simply skipped.
            Log.w(tag, "Cannot find database upgrade file for version " + version);
            return;

        } catch (Exception e) {
            Logger2.errorWithTag(tag, "Cannot load database upgrade file for version " + version, e);
            return;
        }

        finally {
            Disposer.closeQuietly(reader);
        }

        try {
            db.beginTransaction();
            // Statements are split on every ';' character, so no single statement may contain one.
            // Empty pieces are skipped, such as the whitespace after the last ';'. For example,
            // "CREATE …;\nINSERT …;\n" gives two statements and one blank piece.
            String[] scripts = text.toString().split(";");
            for (String script: scripts) {
                if (!"".equals(script.trim())) {
                    // If any statement throws, setTransactionSuccessful is never reached. The
                    // finally block rolls back the whole script, and the exception stops
                    // onUpgrade.
                    db.execSQL(script);
                }
            }
            db.setTransactionSuccessful();
            Logger2.warnWithTag(tag, "Database version " + version + " created");

        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database runs every script from 1 to targetVersion. For a target of 3, that is
        // versions 1, 2 and 3.
        onUpgrade(db, 0, targetVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // English is used for LOCALIZED collation on every open.
        db.setLocale(Locale.ENGLISH);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version already applied is skipped. An upgrade from 2 to 4 runs scripts 3 and 4.
        oldVersion++;
        while (oldVersion <= newVersion) {
            executeUpgradeScript(db, oldVersion);
            oldVersion++;
        }
    }
}
