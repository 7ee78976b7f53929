/*
 * Stores translated strings in a TRANSLATIONS table keyed by locale and key, through the database
 * handle inherited from DatabaseAccess. A lookup compiles and closes its own statement on each
 * call. A locale is refreshed through prepareInsert, which removes that locale's rows before it
 * returns the inserter that adds the new ones.
 */
package app.translation;

import android.content.Context;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

import com.accenture.base.util.Logger2;

import database.DatabaseAccess;
import database.SqlScriptOpenHelper;

/**
 * SQLite access for the stored translations.
 */
public class TranslationDatabase extends DatabaseAccess {

    public TranslationDatabase(Context context) {
        super(new SqlScriptOpenHelper(context, "com.accenture.msc.data", 3));
    }
    
    public void deleteLocale(String locale) {
        database.execSQL("DELETE FROM TRANSLATIONS WHERE LOCALE=?", new Object[]{locale});
    }

    public void log(String message) {
        Logger2.debugWithTag(tag, message);
    }

    public String getTranslation(String locale, String key) {
        SQLiteStatement query = null;
        try {
            query = database.compileStatement("SELECT VALUE FROM TRANSLATIONS WHERE LOCALE=? AND KEY=?");
            query.bindString(1, locale);
            query.bindString(2, key);
            // simpleQueryForString throws SQLiteDoneException when no row matches, and the catch
            // below turns that into null, so callers must treat null as a missing key rather than
            // an empty value.
            return query.simpleQueryForString();
        } catch (SQLiteDoneException e) {
            return null;
        } finally{
            // The compiled statement is closed on every path, including the not-found case.
            closeQuietly(query);
        }
    }

    /**
     * Prepares an inserter with the locale bound as first column and clears the rows already stored for it.
     */
    public BulkInserter prepareInsert(String locale) {
        DatabaseAccess.BulkInserter inserter = bulkInsert("INSERT INTO TRANSLATIONS VALUES(?,?,?)");

        // The locale is bound once as the first of the three parameters, leaving the remaining two
        // columns for the caller to bind.
        inserter.bindString(1, locale);

        // The locale's old rows are deleted before the inserter is handed back, so after the
        // caller's inserts that locale holds only the new rows.
        database.execSQL("DELETE FROM TRANSLATIONS WHERE LOCALE=?", new Object[]{locale});
        return inserter;
    }
}
