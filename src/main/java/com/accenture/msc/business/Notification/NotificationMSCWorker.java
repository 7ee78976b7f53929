/*
 * Background worker that rebuilds a scheduled notification from its input Data and sends it
 * through NotificationCenter. Each value is read as a string under one of the static keys, so
 * whoever enqueues the work must use the same keys and string values. Missing or bad values fall
 * back rather than fail: the action enum defaults to PERSONAL_AGENDA and the date defaults to now.
 * The work reports success in every case.
 */
package com.accenture.msc.business.Notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.accenture.base.util.Logger2;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.qrCode.QrCodeLink;

import app.navigation.DateUtils;

import java.util.Date;

import app.notification.NotificationCenter;

public class NotificationMSCWorker extends Worker {

    /**
     * Keys for the worker's input Data, all read as strings in doWork.
     */
    public static String titleExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_TITLE";
    public static String messageExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_MESSAGE";
    public static String notificationIdExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_ID";
    public static String activityIdExtra = "com.accenture.msc.business.Notification.MSC_ACTIVITY_ID";
    public static String dateExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_DATE";
    public static String iconExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_ICON";
    public static String categoryCodeExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_CATEGORY_CODE";
    public static String actionEnumExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_ACTION_ENUM";
    public static String colorExtra = "com.accenture.msc.business.Notification.MSC_NOTIFICATION_COLOR";

    public NotificationMSCWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String title = getInputData().getString(titleExtra);
        String message = getInputData().getString(messageExtra);
        String notificationId = getInputData().getString(notificationIdExtra);
        String activityId = getInputData().getString(activityIdExtra);
        String dateString = getInputData().getString(dateExtra);
        String iconString = getInputData().getString(iconExtra);
        String color = getInputData().getString(colorExtra);
        String categoryCode = getInputData().getString(categoryCodeExtra);
        String actionEnumString = getInputData().getString(actionEnumExtra);

        QrCodeLink.QrCodeEnum qrCodeEnum;
        // valueOf throws for a null or misspelt name, so the catch picks PERSONAL_AGENDA in both
        // cases.
        try{
            qrCodeEnum = QrCodeLink.QrCodeEnum.valueOf(actionEnumString);
        }catch(Exception e){
            qrCodeEnum = QrCodeLink.QrCodeEnum.PERSONAL_AGENDA;
        }

        Logger2.warnWithTag("NotificationCenter", "NotificationPersonalAgendaWorker in doWork. notificationId: "+
                (notificationId == null ? "null" : notificationId));

        NotificationCategory category = new NotificationCategory(
                categoryCode,
                iconString,
                color);

        Date date = null;
        try {
            // The date string is parsed with the UTC date-time format from DateUtils; a null
            // string and a parse failure both give the current time.
            date = dateString != null ? DateUtils.getDateTimeFormatUtc().parse(dateString) : new Date();
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationCenter", "Exception: ", e);
            date = new Date();
        }


        // The raw date string, not the parsed date, is passed as the link's first argument, and
        // the activity id becomes its sub id.
        QrCodeLink qrCodeLink = new QrCodeLink(dateString, qrCodeEnum);
        qrCodeLink.setElementSubId(activityId);

        MscNotification notification = new MscNotification(
                notificationId, title, message, category, date, false, qrCodeLink);

        notification.setShowBottomBadge(false);

        // No Context is passed, so NotificationCenter must handle a null context on this path.
        NotificationCenter.sendNotification(notification, null);

        // Success is returned even when inputs fell back to defaults, so WorkManager never retries
        // this work.
        return Result.success();
    }

}
