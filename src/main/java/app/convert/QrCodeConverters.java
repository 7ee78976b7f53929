package app.convert;

import androidx.room.TypeConverter;

import com.accenture.msc.model.qrCode.QrCodeLink;

/**
 * Class to convert the format of the enumerator of QrCode (QrCodeEnum).
 */
public class QrCodeConverters {

    /**
     * The enum is stored by constant name. valueOf throws IllegalArgumentException for a name with
     * no matching constant, so renaming a constant breaks rows already stored.
     */
    @TypeConverter
    public static QrCodeLink.QrCodeEnum stringToQrCodeEnum(String qrCodeEnum){
        return qrCodeEnum == null ? null : QrCodeLink.QrCodeEnum.valueOf(qrCodeEnum);
    }

    @TypeConverter
    public static String qrCodeEnumToString(QrCodeLink.QrCodeEnum qrCodeEnum){
        return qrCodeEnum == null ? null : qrCodeEnum.name();
    }

}
