/*
 * Holds the embarkation procedure steps as an Aggregation of Item elements. Each Item keeps
 * translation keys, a day count and an optional deep link. It resolves its icon, its localized
 * title and its message only when asked, so the text follows the language in use at that moment.
 */
package com.accenture.msc.model.embarkationProcedure;

import androidx.annotation.DrawableRes;

import com.accenture.msc.model.Aggregation;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.msccruises.mscforme.R;

import app.navigation.TextViewUtils;

public class EmbarkationProcedures extends Aggregation<EmbarkationProcedures.Item> {

    public static class Item implements Aggregation.Element {
        private final String id;
        private final String titleKey;
        private final String messageKey;
        private final int numberDays;
        private final QrCodeLink deepLink;

        public Item(String id, String title, String message, int numberDays, QrCodeLink deeplink) {
            this.id = id;
            this.titleKey = title;
            this.messageKey = message;
            this.numberDays = numberDays;
            this.deepLink = deeplink;
        }

        public QrCodeLink getDeepLink() {
            return deepLink;
        }

        public String getId(){ return id; }

        /**
         * Chooses the icon from the deep link's QR code type. A null link, or any type not listed,
         * returns -1, which is not a valid drawable id, so callers must check for it before using
         * the value.
         */
        @DrawableRes
        public int getImage() {
            if(deepLink != null) {
                switch (deepLink.getQrCodeEnum()) {
                    case WCI:
                        return R.drawable.check_in;
                    case TRAVEL_DOCUMENT_PROCEDURE:
                        return R.drawable.new_travel_document;
                    case LUGGAGE_PROCEDURE:
                        return R.drawable.new_luggage;
                    case PAYMENT_METHODS_PROCEDURE:
                        return R.drawable.new_payment_methods;
                    case PERSONAL_SECURITY_PROCEDURE:
                        return R.drawable.new_personal_security;
                    case GETTING_ON_BOARD_PROCEDURE:
                        return R.drawable.new_gettin_onboard;
                }
            }
            return -1;
        }

        /**
         * Localizes messageKey, passing the key itself as the second argument, and replaces every
         * {numberDays} placeholder when the count is zero or more. Example: numberDays 3 and the
         * text "Arrive {numberDays} days early" give "Arrive 3 days early". A negative count
         * leaves the placeholder as it is.
         */
        public String getMessage() {
            String translatedMessage = TextViewUtils.getLocalizedString(messageKey, messageKey);

            if (numberDays >= 0) {
                return translatedMessage.replace("{numberDays}", String.valueOf(numberDays));
            } else {
                return translatedMessage;
            }
        }

        public int getNumberDays() {
            return numberDays;
        }

        public String getTitle() {
            return TextViewUtils.getLocalizedString(titleKey, titleKey);
        }

    }

}
