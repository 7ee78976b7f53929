/*
 * Stores, rewrites, lists, looks up and deletes Ticket records in a SQLite table named Ticket
 * through Room's RoomDatabase. The constructor builds one reusable statement helper per write
 * operation, and each public method runs its SQL on the shared database handle. Writes bind the 26
 * Ticket fields to numbered placeholders: strings as text or NULL, dates as Long values from
 * DateConverters.toTimestamp, and booleans as 1 or 0. Reads reverse this, turning each cursor row
 * back into a Ticket. Every write runs in its own transaction, so a batch commits in full or is
 * rolled back.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.convert.DateConverters;

import com.accenture.msc.model.checkin.Ticket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements TicketDao on top of a single RoomDatabase passed in at construction; the adapters and
 * the shared clear statement are created once here and reused for every call, so instances hold no
 * per-call state beyond what the database's own statement pooling manages.
 */
public final class TicketDao_Impl implements TicketDao {
  /**
   * Database handle shared by every operation; all transactions begin and end on it, and queries
   * run against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by insert; it is created with the
   * database so it can compile and reuse its statement.
   */
  private final EntityInsertionAdapter<Ticket> __insertionAdapterOfTicket;

  /**
   * Deletes a row by paxIdInt alone, binding only that one value.
   */
  private final EntityDeletionOrUpdateAdapter<Ticket> __deletionAdapterOfTicket;

  /**
   * Binds all 26 columns plus the paxIdInt used in the WHERE clause, so it needs 27 values per
   * ticket.
   */
  private final EntityDeletionOrUpdateAdapter<Ticket> __updateAdapterOfTicket;

  /**
   * Holds the table-wide delete statement so clear can acquire it, run it and release it for later
   * calls instead of compiling new SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Only stores the database and builds the statement helpers; no SQL runs here, and each
   * createQuery string is compiled when its helper is first used.
   */
  public TicketDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicket = new EntityInsertionAdapter<Ticket>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind: paxIdInt is 1, name is 2,
        // and so on up to showWallet at 26. OR REPLACE means a row that clashes on a unique or key
        // constraint is removed and the new one written in its place, so inserting a ticket whose
        // key already exists overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `Ticket` (`paxIdInt`,`name`,`surname`,`portName`,`shipName`,`documentId`,`issuePlace`,`cabin`,`nationality`,`gender`,`passengerId`,`placeOfBirth`,`experience`,`bookingNumber`,`voyagersClub`,`photoPax64`,`embarkDate`,`issueDate`,`expireDate`,`birthDate`,`valdatroDate`,`startCheckinDate`,`endCheckinDate`,`idCard`,`showQrCode`,`showWallet`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ticket value) {
        // paxIdInt is bound first as a long; unlike the string fields it has no null branch,
        // because the getter's value is bound directly.
        stmt.bindLong(1, value.getPaxIdInt());
        // Each string field picks between bindNull and bindString, so a missing value is stored as
        // SQL NULL rather than as text; the same pattern repeats for positions 2 through 16.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSurname());
        }
        if (value.getPortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortName());
        }
        if (value.getShipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShipName());
        }
        if (value.getDocumentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDocumentId());
        }
        if (value.getIssuePlace() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssuePlace());
        }
        if (value.getCabin() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCabin());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNationality());
        }
        if (value.getGender() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGender());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPassengerId());
        }
        if (value.getPlaceOfBirth() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlaceOfBirth());
        }
        if (value.getExperience() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExperience());
        }
        if (value.getBookingNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBookingNumber());
        }
        if (value.getVoyagersClub() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVoyagersClub());
        }
        // photoPax64 is bound as a plain string like the other text fields, with no size limit or
        // conversion applied here.
        if (value.getPhotoPax64() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhotoPax64());
        }
        // Dates go through DateConverters.toTimestamp and are stored as integers; when the
        // converter returns null the column is set to NULL. Positions 17 to 23 follow this for the
        // seven date fields in column order.
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getEmbarkDate());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(value.getIssueDate());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverters.toTimestamp(value.getExpireDate());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = DateConverters.toTimestamp(value.getBirthDate());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = DateConverters.toTimestamp(value.getValdatroDate());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = DateConverters.toTimestamp(value.getStartCheckinDate());
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = DateConverters.toTimestamp(value.getEndCheckinDate());
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_6);
        }
        // SQLite has no boolean type, so each flag is stored as an integer: a true isIdCard binds
        // 1 and a false one binds 0. These three flags are never NULL in the table when written
        // from here.
        final int _tmp_7;
        _tmp_7 = value.isIdCard() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isShowQrCode() ? 1 : 0;
        stmt.bindLong(25, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isShowWallet() ? 1 : 0;
        stmt.bindLong(26, _tmp_9);
      }
    };
    // Matches on paxIdInt only; the other fields of the passed ticket play no part in which row is
    // removed.
    this.__deletionAdapterOfTicket = new EntityDeletionOrUpdateAdapter<Ticket>(__db) {
      @Override
      public String createQuery() {
        // If no row has the bound paxIdInt, the statement removes nothing.
        return "DELETE FROM `Ticket` WHERE `paxIdInt` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ticket value) {
        stmt.bindLong(1, value.getPaxIdInt());
      }
    };
    this.__updateAdapterOfTicket = new EntityDeletionOrUpdateAdapter<Ticket>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop the current statement and undo its changes;
        // the update method's surrounding transaction is then rolled back because the exception
        // skips setTransactionSuccessful. The WHERE placeholder is the 27th, after the 26 SET
        // values.
        return "UPDATE OR ABORT `Ticket` SET `paxIdInt` = ?,`name` = ?,`surname` = ?,`portName` = ?,`shipName` = ?,`documentId` = ?,`issuePlace` = ?,`cabin` = ?,`nationality` = ?,`gender` = ?,`passengerId` = ?,`placeOfBirth` = ?,`experience` = ?,`bookingNumber` = ?,`voyagersClub` = ?,`photoPax64` = ?,`embarkDate` = ?,`issueDate` = ?,`expireDate` = ?,`birthDate` = ?,`valdatroDate` = ?,`startCheckinDate` = ?,`endCheckinDate` = ?,`idCard` = ?,`showQrCode` = ?,`showWallet` = ? WHERE `paxIdInt` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ticket value) {
        // SET values 1 to 26 repeat the insert binding order exactly, so a column change must be
        // mirrored in the insert adapter, this adapter and both read methods.
        stmt.bindLong(1, value.getPaxIdInt());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSurname());
        }
        if (value.getPortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortName());
        }
        if (value.getShipName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getShipName());
        }
        if (value.getDocumentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDocumentId());
        }
        if (value.getIssuePlace() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIssuePlace());
        }
        if (value.getCabin() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCabin());
        }
        if (value.getNationality() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNationality());
        }
        if (value.getGender() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGender());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPassengerId());
        }
        if (value.getPlaceOfBirth() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlaceOfBirth());
        }
        if (value.getExperience() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExperience());
        }
        if (value.getBookingNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBookingNumber());
        }
        if (value.getVoyagersClub() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVoyagersClub());
        }
        if (value.getPhotoPax64() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhotoPax64());
        }
        final Long _tmp;
        _tmp = DateConverters.toTimestamp(value.getEmbarkDate());
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = DateConverters.toTimestamp(value.getIssueDate());
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverters.toTimestamp(value.getExpireDate());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = DateConverters.toTimestamp(value.getBirthDate());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = DateConverters.toTimestamp(value.getValdatroDate());
        if (_tmp_4 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = DateConverters.toTimestamp(value.getStartCheckinDate());
        if (_tmp_5 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = DateConverters.toTimestamp(value.getEndCheckinDate());
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.isIdCard() ? 1 : 0;
        stmt.bindLong(24, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isShowQrCode() ? 1 : 0;
        stmt.bindLong(25, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isShowWallet() ? 1 : 0;
        stmt.bindLong(26, _tmp_9);
        // The WHERE key comes from the same getter as SET position 1, so an update always targets
        // the row with the ticket's current paxIdInt and never moves a row to a new key; a ticket
        // with no stored row updates nothing.
        stmt.bindLong(27, value.getPaxIdInt());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in Ticket is removed.
        final String _query = "DELETE FROM Ticket";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so no converter classes are reported as needed for this DAO;
   * DateConverters is called through its static methods instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Accepts any number of tickets, including none; an empty array still opens and commits an empty
   * transaction.
   */
  @Override
  public void insert(final Ticket... tickets) {
    // Room's guard against making this blocking call from inside a suspending transaction on the
    // same database; it throws instead of running the SQL.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole batch: setTransactionSuccessful is reached only if every
    // insert succeeds, and endTransaction in finally commits in that case or rolls back everything
    // otherwise. For three tickets where the second fails, none of the three stay stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTicket.insert(tickets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Ticket> getAll() {
    // Reads every row with no ordering, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM Ticket";
    // Acquires a pooled query object with zero arguments; it must be given back through release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor as returned rather than a copied one, and null means
    // no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop, and reused for every row; a
      // missing column throws here rather than yielding wrong data. SELECT * makes these positions
      // follow the table's column order.
      final int _cursorIndexOfPaxIdInt = CursorUtil.getColumnIndexOrThrow(_cursor, "paxIdInt");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
      final int _cursorIndexOfShipName = CursorUtil.getColumnIndexOrThrow(_cursor, "shipName");
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
      final int _cursorIndexOfIssuePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePlace");
      final int _cursorIndexOfCabin = CursorUtil.getColumnIndexOrThrow(_cursor, "cabin");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final int _cursorIndexOfPlaceOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "placeOfBirth");
      final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
      final int _cursorIndexOfBookingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingNumber");
      final int _cursorIndexOfVoyagersClub = CursorUtil.getColumnIndexOrThrow(_cursor, "voyagersClub");
      final int _cursorIndexOfPhotoPax64 = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPax64");
      final int _cursorIndexOfEmbarkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "embarkDate");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfValdatroDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valdatroDate");
      final int _cursorIndexOfStartCheckinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startCheckinDate");
      final int _cursorIndexOfEndCheckinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endCheckinDate");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfShowQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "showQrCode");
      final int _cursorIndexOfShowWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "showWallet");
      // Sized from the row count up front; an empty table gives an empty list, never null.
      final List<Ticket> _result = new ArrayList<Ticket>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop body runs once per row, zero times on
      // an empty result.
      while(_cursor.moveToNext()) {
        // String columns are checked with isNull first so SQL NULL maps to a Java null; this
        // repeats for each of the 15 text columns.
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        final String _tmpPortName;
        if (_cursor.isNull(_cursorIndexOfPortName)) {
          _tmpPortName = null;
        } else {
          _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
        }
        final String _tmpShipName;
        if (_cursor.isNull(_cursorIndexOfShipName)) {
          _tmpShipName = null;
        } else {
          _tmpShipName = _cursor.getString(_cursorIndexOfShipName);
        }
        final String _tmpDocumentId;
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null;
        } else {
          _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
        }
        final String _tmpIssuePlace;
        if (_cursor.isNull(_cursorIndexOfIssuePlace)) {
          _tmpIssuePlace = null;
        } else {
          _tmpIssuePlace = _cursor.getString(_cursorIndexOfIssuePlace);
        }
        final String _tmpCabin;
        if (_cursor.isNull(_cursorIndexOfCabin)) {
          _tmpCabin = null;
        } else {
          _tmpCabin = _cursor.getString(_cursorIndexOfCabin);
        }
        final String _tmpNationality;
        if (_cursor.isNull(_cursorIndexOfNationality)) {
          _tmpNationality = null;
        } else {
          _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        final String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        final String _tmpPlaceOfBirth;
        if (_cursor.isNull(_cursorIndexOfPlaceOfBirth)) {
          _tmpPlaceOfBirth = null;
        } else {
          _tmpPlaceOfBirth = _cursor.getString(_cursorIndexOfPlaceOfBirth);
        }
        final String _tmpExperience;
        if (_cursor.isNull(_cursorIndexOfExperience)) {
          _tmpExperience = null;
        } else {
          _tmpExperience = _cursor.getString(_cursorIndexOfExperience);
        }
        final String _tmpBookingNumber;
        if (_cursor.isNull(_cursorIndexOfBookingNumber)) {
          _tmpBookingNumber = null;
        } else {
          _tmpBookingNumber = _cursor.getString(_cursorIndexOfBookingNumber);
        }
        final String _tmpVoyagersClub;
        if (_cursor.isNull(_cursorIndexOfVoyagersClub)) {
          _tmpVoyagersClub = null;
        } else {
          _tmpVoyagersClub = _cursor.getString(_cursorIndexOfVoyagersClub);
        }
        final String _tmpPhotoPax64;
        if (_cursor.isNull(_cursorIndexOfPhotoPax64)) {
          _tmpPhotoPax64 = null;
        } else {
          _tmpPhotoPax64 = _cursor.getString(_cursorIndexOfPhotoPax64);
        }
        // Dates are read as nullable Long: a NULL column yields null, any stored integer is boxed,
        // and either is handed to DateConverters.toDate, the inverse of the toTimestamp call used
        // when writing.
        final Date _tmpEmbarkDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfEmbarkDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEmbarkDate);
        }
        _tmpEmbarkDate = DateConverters.toDate(_tmp);
        final Date _tmpIssueDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        _tmpIssueDate = DateConverters.toDate(_tmp_1);
        final Date _tmpExpireDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpireDate = DateConverters.toDate(_tmp_2);
        final Date _tmpBirthDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        _tmpBirthDate = DateConverters.toDate(_tmp_3);
        final Date _tmpValdatroDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfValdatroDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfValdatroDate);
        }
        _tmpValdatroDate = DateConverters.toDate(_tmp_4);
        final Date _tmpStartCheckinDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStartCheckinDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStartCheckinDate);
        }
        _tmpStartCheckinDate = DateConverters.toDate(_tmp_5);
        final Date _tmpEndCheckinDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEndCheckinDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfEndCheckinDate);
        }
        _tmpEndCheckinDate = DateConverters.toDate(_tmp_6);
        // Integer flags turn back into booleans by comparing with zero: a stored 1 gives true, 0
        // gives false, and any other non-zero value also gives true.
        final boolean _tmpIdCard;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIdCard);
        _tmpIdCard = _tmp_7 != 0;
        final boolean _tmpShowQrCode;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowQrCode);
        _tmpShowQrCode = _tmp_8 != 0;
        final boolean _tmpShowWallet;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowWallet);
        _tmpShowWallet = _tmp_9 != 0;
        final Ticket _item;
        // Arguments follow the Ticket constructor's parameter order, not the column order:
        // issuePlace comes third, placeOfBirth fifteenth and idCard sixteenth. Most arguments are
        // Strings, so swapping two of them would still build and quietly store values in the wrong
        // fields; check the constructor when changing this call.
        _item = new Ticket(_tmpName,_tmpSurname,_tmpIssuePlace,_tmpPortName,_tmpShipName,_tmpDocumentId,_tmpCabin,_tmpNationality,_tmpGender,_tmpPassengerId,_tmpEmbarkDate,_tmpIssueDate,_tmpExpireDate,_tmpBirthDate,_tmpPlaceOfBirth,_tmpIdCard,_tmpExperience,_tmpBookingNumber,_tmpVoyagersClub,_tmpValdatroDate,_tmpPhotoPax64,_tmpStartCheckinDate,_tmpEndCheckinDate,_tmpShowQrCode,_tmpShowWallet);
        // paxIdInt is not a constructor argument, so it is read as an int and set afterwards;
        // without this step every loaded ticket would keep whatever key the constructor leaves.
        final int _tmpPaxIdInt;
        _tmpPaxIdInt = _cursor.getInt(_cursorIndexOfPaxIdInt);
        _item.setPaxIdInt(_tmpPaxIdInt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor is always closed and the pooled
      // query returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like insert, an empty array just commits an empty transaction.
   */
  @Override
  public void update(final Ticket... tickets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per ticket inside the transaction opened
      // above; tickets whose paxIdInt matches no row change nothing and raise no error.
      __updateAdapterOfTicket.handleMultiple(tickets);
      // Skipped if any single update throws, so the finally block then rolls back the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every ticket in one statement inside a transaction; calling it on an empty table is
   * harmless.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, so the same compiled statement can be handed out again on the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded, so callers cannot tell how many
      // tickets were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is returned to the shared helper only
      // once the commit or rollback has finished, including when the delete threw.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Ticket findById(final int id) {
    // Selects by paxIdInt with one placeholder; the id is bound below rather than concatenated
    // into the SQL text.
    final String _sql = "SELECT * FROM Ticket WHERE paxIdInt =?";
    // The 1 is the argument count for the pooled query and must match the single placeholder in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are numbered from 1; the int id is widened to a long for binding, so for
    // example id 42 binds as 42L.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same name-based column lookup as getAll, done once for the single row read below.
      final int _cursorIndexOfPaxIdInt = CursorUtil.getColumnIndexOrThrow(_cursor, "paxIdInt");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "portName");
      final int _cursorIndexOfShipName = CursorUtil.getColumnIndexOrThrow(_cursor, "shipName");
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
      final int _cursorIndexOfIssuePlace = CursorUtil.getColumnIndexOrThrow(_cursor, "issuePlace");
      final int _cursorIndexOfCabin = CursorUtil.getColumnIndexOrThrow(_cursor, "cabin");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerId");
      final int _cursorIndexOfPlaceOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "placeOfBirth");
      final int _cursorIndexOfExperience = CursorUtil.getColumnIndexOrThrow(_cursor, "experience");
      final int _cursorIndexOfBookingNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingNumber");
      final int _cursorIndexOfVoyagersClub = CursorUtil.getColumnIndexOrThrow(_cursor, "voyagersClub");
      final int _cursorIndexOfPhotoPax64 = CursorUtil.getColumnIndexOrThrow(_cursor, "photoPax64");
      final int _cursorIndexOfEmbarkDate = CursorUtil.getColumnIndexOrThrow(_cursor, "embarkDate");
      final int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issueDate");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expireDate");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfValdatroDate = CursorUtil.getColumnIndexOrThrow(_cursor, "valdatroDate");
      final int _cursorIndexOfStartCheckinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startCheckinDate");
      final int _cursorIndexOfEndCheckinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endCheckinDate");
      final int _cursorIndexOfIdCard = CursorUtil.getColumnIndexOrThrow(_cursor, "idCard");
      final int _cursorIndexOfShowQrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "showQrCode");
      final int _cursorIndexOfShowWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "showWallet");
      final Ticket _result;
      // Only the first row is mapped; if several rows share the id the others are ignored, and
      // with no rows the method falls through to returning null.
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSurname;
        if (_cursor.isNull(_cursorIndexOfSurname)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        }
        final String _tmpPortName;
        if (_cursor.isNull(_cursorIndexOfPortName)) {
          _tmpPortName = null;
        } else {
          _tmpPortName = _cursor.getString(_cursorIndexOfPortName);
        }
        final String _tmpShipName;
        if (_cursor.isNull(_cursorIndexOfShipName)) {
          _tmpShipName = null;
        } else {
          _tmpShipName = _cursor.getString(_cursorIndexOfShipName);
        }
        final String _tmpDocumentId;
        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
          _tmpDocumentId = null;
        } else {
          _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
        }
        final String _tmpIssuePlace;
        if (_cursor.isNull(_cursorIndexOfIssuePlace)) {
          _tmpIssuePlace = null;
        } else {
          _tmpIssuePlace = _cursor.getString(_cursorIndexOfIssuePlace);
        }
        final String _tmpCabin;
        if (_cursor.isNull(_cursorIndexOfCabin)) {
          _tmpCabin = null;
        } else {
          _tmpCabin = _cursor.getString(_cursorIndexOfCabin);
        }
        final String _tmpNationality;
        if (_cursor.isNull(_cursorIndexOfNationality)) {
          _tmpNationality = null;
        } else {
          _tmpNationality = _cursor.getString(_cursorIndexOfNationality);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        final String _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getString(_cursorIndexOfPassengerId);
        }
        final String _tmpPlaceOfBirth;
        if (_cursor.isNull(_cursorIndexOfPlaceOfBirth)) {
          _tmpPlaceOfBirth = null;
        } else {
          _tmpPlaceOfBirth = _cursor.getString(_cursorIndexOfPlaceOfBirth);
        }
        final String _tmpExperience;
        if (_cursor.isNull(_cursorIndexOfExperience)) {
          _tmpExperience = null;
        } else {
          _tmpExperience = _cursor.getString(_cursorIndexOfExperience);
        }
        final String _tmpBookingNumber;
        if (_cursor.isNull(_cursorIndexOfBookingNumber)) {
          _tmpBookingNumber = null;
        } else {
          _tmpBookingNumber = _cursor.getString(_cursorIndexOfBookingNumber);
        }
        final String _tmpVoyagersClub;
        if (_cursor.isNull(_cursorIndexOfVoyagersClub)) {
          _tmpVoyagersClub = null;
        } else {
          _tmpVoyagersClub = _cursor.getString(_cursorIndexOfVoyagersClub);
        }
        final String _tmpPhotoPax64;
        if (_cursor.isNull(_cursorIndexOfPhotoPax64)) {
          _tmpPhotoPax64 = null;
        } else {
          _tmpPhotoPax64 = _cursor.getString(_cursorIndexOfPhotoPax64);
        }
        final Date _tmpEmbarkDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfEmbarkDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfEmbarkDate);
        }
        _tmpEmbarkDate = DateConverters.toDate(_tmp);
        final Date _tmpIssueDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIssueDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfIssueDate);
        }
        _tmpIssueDate = DateConverters.toDate(_tmp_1);
        final Date _tmpExpireDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpireDate = DateConverters.toDate(_tmp_2);
        final Date _tmpBirthDate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfBirthDate);
        }
        _tmpBirthDate = DateConverters.toDate(_tmp_3);
        final Date _tmpValdatroDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfValdatroDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfValdatroDate);
        }
        _tmpValdatroDate = DateConverters.toDate(_tmp_4);
        final Date _tmpStartCheckinDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfStartCheckinDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfStartCheckinDate);
        }
        _tmpStartCheckinDate = DateConverters.toDate(_tmp_5);
        final Date _tmpEndCheckinDate;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEndCheckinDate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfEndCheckinDate);
        }
        _tmpEndCheckinDate = DateConverters.toDate(_tmp_6);
        final boolean _tmpIdCard;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIdCard);
        _tmpIdCard = _tmp_7 != 0;
        final boolean _tmpShowQrCode;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowQrCode);
        _tmpShowQrCode = _tmp_8 != 0;
        final boolean _tmpShowWallet;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowWallet);
        _tmpShowWallet = _tmp_9 != 0;
        // Same constructor argument order as getAll, which differs from the column order, so both
        // calls must change together with the Ticket constructor.
        _result = new Ticket(_tmpName,_tmpSurname,_tmpIssuePlace,_tmpPortName,_tmpShipName,_tmpDocumentId,_tmpCabin,_tmpNationality,_tmpGender,_tmpPassengerId,_tmpEmbarkDate,_tmpIssueDate,_tmpExpireDate,_tmpBirthDate,_tmpPlaceOfBirth,_tmpIdCard,_tmpExperience,_tmpBookingNumber,_tmpVoyagersClub,_tmpValdatroDate,_tmpPhotoPax64,_tmpStartCheckinDate,_tmpEndCheckinDate,_tmpShowQrCode,_tmpShowWallet);
        final int _tmpPaxIdInt;
        _tmpPaxIdInt = _cursor.getInt(_cursorIndexOfPaxIdInt);
        // The key is applied after construction, exactly as in getAll.
        _result.setPaxIdInt(_tmpPaxIdInt);
      } else {
        // No match is reported as null rather than by an exception, so callers must check the
        // result before use.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup mirrors getAll: the cursor is closed and the pooled query released whether or not
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
