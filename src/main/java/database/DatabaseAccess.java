/*
 * Base class for database access. The constructor opens a writable database from the given helper,
 * and close closes the helper. bulkInsert returns a BulkInserter that begins a transaction and
 * compiles one statement. Callers bind values, call insertRow for each row, call markSuccessful,
 * then close. Close ends the transaction, which commits only if markSuccessful was called and
 * otherwise rolls back.
 */
package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import com.accenture.base.util.Logger2;

import java.io.Closeable;

public abstract class DatabaseAccess implements Closeable {

    /**
     * Uses the runtime subclass's simple name for log tags.
     */
    protected final String tag = getClass().getSimpleName();


    private final SQLiteOpenHelper openHelper;

    protected final SQLiteDatabase database;


    public DatabaseAccess (SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;
        // Opening here means any create or upgrade work by the helper runs inside this
        // constructor, on the calling thread.
        this.database = openHelper.getWritableDatabase();
    }

    public static void closeQuietly(SQLiteProgram program) {

        // Errors while closing are swallowed, so cleanup never throws.
        try { program.close(); } catch (Exception x) {}
    }

    public BulkInserter bulkInsert (String sql) {
        return new BulkInserter(sql);
    }

    @Override
    public void close() {
        if (openHelper != null) openHelper.close();
    }


    /**
     * Compiled insert statement running inside a transaction that is ended on close.
     */
    public final class BulkInserter implements Closeable {

        private final SQLiteStatement statement;


        private BulkInserter(String sql) {

            // The transaction is started before compiling. If the compile fails, it is ended at
            // once, so no transaction is left open.
            database.beginTransaction();
            try {
                this.statement = database.compileStatement(sql);
            } catch (Exception e) {
                database.endTransaction();
                throw new RuntimeException("Error in bulk insert contructor!", e);
            }
        }

        public void markSuccessful() {
            database.setTransactionSuccessful();
        }

        public void insertRow() {
            // executeInsert returns the new row ID. A result of 0 throws, and the transaction then
            // rolls back on close unless markSuccessful was already called.
            if (statement.executeInsert() == 0) {
                throw new RuntimeException("Cannot insert record");
            }
        }

        public void bindString(int position, String value) {
            // A null value becomes SQL NULL, because SQLiteProgram.bindString rejects null.
            if (value == null) {
                statement.bindNull(position);
            } else {
                statement.bindString(position, value);
            }
        }

        @Override
        public void close() {

            // The statement is released before the transaction ends. A failure in endTransaction
            // is logged, not thrown.
            closeQuietly(statement);

            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger2.errorWithTag(tag, e.getMessage(), e);
            }
        }
    }
}
