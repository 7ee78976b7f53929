package app.convert;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * This class converts ROOM DataBase datetimes to Java and vice versa
 */
public class DateConverters {

    /**
     * Room stores dates as epoch milliseconds. Null maps to null in both directions.
     */
    @TypeConverter
    public static Date toDate(Long timestamp){
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date value){
        return value == null ? null : value.getTime();
    }
}
