/*
 * A WorkManager worker that turns the strings in its input Data into an in-app notification for a
 * personal agenda activity. doWork reads the title, message, activity id, date, icon, color and
 * category code under the EXTRA_* keys. It builds a NotificationCategory from the code, icon and
 * color, then parses the date. It hands an MscNotification carrying a personal-agenda QR link to
 * NotificationCenter. Whoever enqueues the work must store values under these same keys, and must
 * format the date with DateUtils.getDefaultDateFormat for it to parse.
 */
package com.accenture.msc.business.Notification;

import android.content.Context;
import androidx.annotation.NonNull;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.qrCode.QrCodeLink;
import app.navigation.DateUtils;
import app.notification.NotificationCenter;

import java.util.Date;

public class NotificationPersonalAgendaWorker extends Worker {

    /**
     * Keys into the worker's input Data. The enqueuing side must use these same constants, because
     * doWork looks up each value by key.
     */
    public static String EXTRA_TITLE = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_TITLE";
    public static String EXTRA_MESSAGE = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_MESSAGE";
    public static String EXTRA_ID = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_ID";
    public static String EXTRA_DATE = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_DATE";
    public static String EXTRA_ICON = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_ICON";
    public static String EXTRA_CATEGORY_CODE = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_CATEGORY_CODE";
    public static String EXTRA_COLOR = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_COLOR";

    public NotificationPersonalAgendaWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @Override
    @NonNull
    public ListenableWorker.Result doWork() {

        // Data.getString returns null for a key that was never set, so any of these seven values
        // may be null.
        String title = getInputData().getString(EXTRA_TITLE);
        String message = getInputData().getString(EXTRA_MESSAGE);
        String activityId = getInputData().getString(EXTRA_ID);
        String dateInput = getInputData().getString(EXTRA_DATE);
        String iconName = getInputData().getString(EXTRA_ICON);
        String colorHex = getInputData().getString(EXTRA_COLOR);
        String categoryCode = getInputData().getString(EXTRA_CATEGORY_CODE);

        // Only the activity id is logged, and a missing id is written out as the text "null".
        Logger2.debugWithTag("NotificationCenter", "NotificationPersonalAgendaWorker in doWork. ActivityId: " + (activityId == null ? "null" : activityId));

        NotificationCategory notificationCategory = new NotificationCategory(categoryCode, iconName, colorHex);
        Date date;
        // A null or unparsable date string ends in the catch block. The notification is then
        // stamped with the current time instead of failing the work.
        try {
            date = DateUtils.getDefaultDateFormat().parse(dateInput);
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationCenter", "Exception: ", e);
            date = new Date();
        }

        // emit notification
        MscNotification notification = new MscNotification(activityId, title, message, notificationCategory, date, false, new QrCodeLink(activityId, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA));
        NotificationCenter.sendNotification(notification, null);

        // The worker reports success on every path, including the date fallback, so WorkManager
        // never retries it.
        return ListenableWorker.Result.success();
    }

}
