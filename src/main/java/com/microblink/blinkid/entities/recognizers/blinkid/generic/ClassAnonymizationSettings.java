package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.identity.Country;
import app.identity.IdDocumentType;
import app.identity.Region2;

/**
 *
 * Container for class anonymization settings
 */
@Keep
public class ClassAnonymizationSettings {

    private final Country country;
    private final Region2 region;
    private final IdDocumentType type;
    private final ClassAnonymizationField[] fields;

    /**
     * Creates {@link ClassAnonymizationSettings}
     * @param country optional {@link Country} of document for which you want to define {@code fields} for anonymization
     * @param region optional {@link Region2} of document for which you want to define {@code fields} for anonymization
     * @param type optional {@link IdDocumentType} of document for which you want to define {@code fields} for anonymization
     * @param fields fields to anonymize
     */
    public ClassAnonymizationSettings(@Nullable Country country, @Nullable Region2 region, @Nullable IdDocumentType type, ClassAnonymizationField[] fields) {
        this.country = country;
        this.region = region;
        this.type = type;
        this.fields = fields;
    }

    @Keep
    public static ClassAnonymizationSettings createFromNative(int countryOrdinal, int regionordinal, int typeOrdinal, int[] fieldsOrdinals) {
        // -1 stands for "not set" and becomes null. Any other value is an enum ordinal, so Java
        // and native enum orders must match, or an out-of-range value throws.
        Country country = countryOrdinal == -1 ? null : Country.values()[countryOrdinal];
        Region2 region = regionordinal == -1 ? null : Region2.values()[regionordinal];
        IdDocumentType type = typeOrdinal == -1 ? null : IdDocumentType.values()[typeOrdinal];
        ClassAnonymizationField[] fields = new ClassAnonymizationField[fieldsOrdinals.length];
        for (int i = 0; i < fieldsOrdinals.length; ++i) {
            fields[i] = ClassAnonymizationField.values()[fieldsOrdinals[i]];
        }
        return new ClassAnonymizationSettings(country, region, type, fields);
    }

    /**
     * Packs all settings into one array: a total count, then each setting's own block. Example:
     * settings with 1 and 2 fields give blocks of 5 and 6 ints, so the result is [11, 5, c, r, t,
     * f, 6, c, r, t, f, f].
     */
    public static int[] serializeToArray(ClassAnonymizationSettings[] arr) {
        int size = 0;
        List<Integer> intList = new ArrayList<>();
        for (ClassAnonymizationSettings anonymizationSettings : arr) {
            int[] anonArray = anonymizationSettings.serializeToArray();
            // The first int of each block is the block length, header included.
            int anonSize = anonArray[0];
            size += anonSize;
            for (int anAnonArray : anonArray) {
                intList.add(anAnonArray);
            }
        }
        int[] returnArr = new int[size + 1];
        returnArr[0] = size;
        for (int i = 0; i < intList.size(); ++i) {
            returnArr[i + 1] = intList.get(i);
        }
        return returnArr;
    }

    /**
     * Get country of this settings.
     * @return country of this settings
     */
    @Nullable
    public Country getCountry() {
        return country;
    }

    /**
     * Get fields to anonymize
     * @return fields to anonymize
     */
    public ClassAnonymizationField[] getFields() {
        return fields;
    }

    /**
     * Get region of this settings.
     * @return region of this settings
     */
    @Nullable
    public Region2 getRegion() {
        return region;
    }

    /**
     * Get type of this settings.
     * @return type of this settings
     */
    @Nullable
    public IdDocumentType getType() {
        return type;
    }

    /**
     * Layout: [length, country, region, type, field ordinals...], where length = 4 + fields count.
     * A null country, region or type is written as -1, which createFromNative maps back to null.
     */
    public @NonNull int[] serializeToArray() {
        int[] arr = new int[4 + fields.length];
        arr[0] = 4 + fields.length; // first, total size
        int countryId = country == null ? -1 : country.ordinal();
        arr[1] = countryId; // second, country
        int regionId = region == null ? -1 : region.ordinal();
        arr[2] = regionId; // third, region
        int typeId = type == null ? -1 : type.ordinal();
        arr[3] = typeId; // fourth, type
        for (int i = 0; i < fields.length; ++i) {
            arr[4 + i] = fields[i].ordinal();
        }
        return arr;
    }

}
