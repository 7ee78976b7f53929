/*
 * Turns chat events and XMPP push packets into notifications, and schedules delayed local
 * reminders through WorkManager. Chat events come in through subscribeNetworkEvents and are
 * filtered in onNetworkEvent. They become MscNotification objects in onThreadAdded, onMessageAdded
 * or showNonChatNotification, and each one then goes to sendNotification. sendNotification either
 * posts a system notification built by createSystemNotification or passes it to the fragment
 * currently in the container. Static entry points reach the single instance through
 * MscApplication.getLocationManager() and return without effect when that is null. Agenda and
 * drill reminders are enqueued under unique work names, so each new schedule replaces the previous
 * one.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import co.weldania.core.dao.Message;
import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;
import co.weldania.core.events.EventType;
import co.weldania.core.events.NetworkEvent;
import co.weldania.core.interfaces.ThreadType;
import co.weldania.core.session.ChatSDK;
import co.weldania.core.types.ReadStatus;
import co.weldania.core.utils.AppBackgroundMonitor;
import co.weldania.xmpp.XMPPMUCManager;

import com.accenture.base.util.ErrorAwareListener;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.activity.MainActivity;
import com.accenture.msc.activity.SplashActivity;
import com.accenture.msc.business.Notification.NotificationMSCWorker;
import com.accenture.msc.model.config.ShipConfiguration;
import com.accenture.msc.model.config.bootstrap.NotificationCategory;
import com.accenture.msc.model.dailyProgram.DailyActivity;
import com.accenture.msc.model.dailyProgram.DailyPrograms;
import com.accenture.msc.model.notifications.MscNotification;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.accenture.msc.model.securityOnboard.DrillInfo;
import com.accenture.msc.model.velbelia.HomePagePort;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;
import app.navigation.TextViewUtils;
import app.navigation.FragmentHelper;

import app.session.ChatManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.postbooking.PostBookingMainFragment;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.session.ActivityTracker;

import app.account.ShipApiClient;
import app.common.BaseApplication;
import app.common.BaseFragment;
import app.network.PresenterOwner;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.StandardExtensionElement;

/**
 * Extends ActivityTracker, so getCurrentActivity() and the resume/start callbacks below follow the
 * app's activity lifecycle. Implements PresenterOwner so BaseApplication can hand it a
 * ShipApiClient for the inbox and agenda requests.
 */
public class NotificationCenter extends ActivityTracker implements PresenterOwner<ShipApiClient> {

    /**
     * Filled lazily by getPresenter(); always read it through that method rather than directly.
     */
    private ShipApiClient presenter;
    /**
     * Entity id set through setActiveEntityId. Chat events for a thread with this entity id
     * produce no notification; null means no thread is suppressed.
     */
    private String activeEntityId;

    /*
    Whether notifications are shown. It's set to true or to false by
    calling setNotificationsEnabledStatic with the same value.
     */
    private boolean notificationsEnabled = true;

    /**
     * Unread inbox total from the last successful home page load in updateInboxCount; it stays 0
     * until the first response arrives.
     */
    private int toReadInboxCount = 0;

    /**
     * Becomes true in onCurrentActivityStarted and is never reset here. createSystemNotification
     * reads it to choose between SplashActivity and MainActivity as the tap target.
     */
    private boolean appStopped = false;

    public NotificationCenter(MscApplication app) {
        super(app);
    }

    /**
     * Receives only MessageAdded and ThreadAdded events, because of the filter in
     * subscribeNetworkEvents. It drops everything while notifications are disabled and ignores
     * events whose thread matches activeEntityId.
     */
    private void onNetworkEvent (NetworkEvent notification){


        if (!notificationsEnabled){
            return;
        }

        Thread thread = notification.c;

        if (activeEntityId != null && activeEntityId.equals(thread.getEntityID())) {
            return;
        }

        // A ThreadAdded event produces an invitation notification only when all four conditions
        // pass; the last one requires the XMPPMUCManager.f meta entry to be missing or to have a
        // null value.
        if(notification.a.equals(EventType.ThreadAdded)
                && ChatSDK.y().b(thread )
                && thread.typeIs(ThreadType.f)
                && (thread.metaValueForKey(XMPPMUCManager.f) == null ||
                thread.metaValueForKey(XMPPMUCManager.f).getValue() == null )){
            onThreadAdded(thread);
        }

        // A message counts only if it is unread by both checks. Messages whose sender the
        // configuration reports as a notification sender go to showNonChatNotification; all other
        // messages go to onMessageAdded.
        if(notification.a.equals(EventType.MessageAdded)) {//If a new message was added...
                Message message = notification.b;
                if (thread.typeIs(ThreadType.d) && !message.getSender().isMe()
                        && ChatSDK.y().b(message.getThread())) {
                    ReadStatus status = message.readStatusForUser(ChatSDK.k());

                    if(!message.isRead() && !status.c(ReadStatus.a())) {
                        if (MscApplication.getConfiguration().isNotificationSender(message))
                            showNonChatNotification(message);
                        else
                            onMessageAdded(message);
                    }
                }
            }

        Logger2.debugWithTag("NotificationCenter", "Arrived message");
    }

    /**
     * Used as the fetchUser callback. The title is the user's formatted name when one exists;
     * otherwise it is the raw meta value that was used for the lookup, left unformatted. Tapping
     * the notification opens the thread through a CHAT QrCodeLink.
     */
    private void showChatNotificationForUser(String value, String entityId, String s, NotificationCategory chatCategory, Thread thread, User user) {

        String name = null;
        if(user != null && user.getName() != null)
            name = formatTitle(user.getName());
        else name = value;
        MscNotification notification = new MscNotification(entityId, name, s, chatCategory, thread.getCreationDate(), false,new QrCodeLink(entityId, QrCodeLink.QrCodeEnum.CHAT));
        sendNotification(notification,getCurrentActivity());
    }


    /**
     * Reports through the emitter instead of returning a value. A packet with no body succeeds
     * with null, and any exception raised while building the notification is passed to onError, so
     * the caller must handle both outcomes.
     */
    private static void parseNotificationMessage(final org.jivesoftware.smack.packet.Message packet, final SingleEmitter<MscNotification> callback) {
        try {
            if (packet.getBody() == null) {
                callback.onSuccess(null);
            } else {
                String body = packet.getBody();
                Map<String, String> extensionMap = new HashMap<>();
                // Only StandardExtensionElement entries in the "p1:push:custom" namespace are
                // read, each as a key/value attribute pair. If a key repeats, the last entry wins.
                for (ExtensionElement ee : packet.getExtensions()) {
                    if (ee.getNamespace().equals("p1:push:custom") && ee instanceof StandardExtensionElement) {
                        extensionMap.put(((StandardExtensionElement) ee).getAttributeValue("key"), ((StandardExtensionElement) ee).getAttributeValue("value"));
                    }
                }
                // Keys that are missing leave these fields null, and the null values go into the
                // category and the notification unchanged. The timestamp is the parse time, not a
                // time taken from the packet.
                String color = extensionMap.get("m4m.color") ;
                String id =extensionMap.get("m4m.msgId");
                String icon =extensionMap.get("m4m.icon");
                String title = extensionMap.get("aps.alert.title");
                String categoryCode = extensionMap.get("m4m.catId");


                NotificationCategory category = new NotificationCategory(categoryCode, icon, color);
                MscNotification notification = new MscNotification(id,
                        title,
                        body,
                        category,
                        new Date(),
                        false,
                        new QrCodeLink(id, QrCodeLink.QrCodeEnum.INBOX));

                callback.onSuccess(notification);
            }
        } catch (Exception e) {
            callback.onError(e);
        }

    }

    /**
     * Starts the asynchronous inbox refresh and shows the notification in the fragment right away;
     * the badge updates later, when the home page response arrives. The cast succeeds because
     * showInAppNotification only calls this for a BaseFragment.
     */
    private void showNotificationInFragment(Fragment currentFragment, MscNotification notification){
        updateInboxCount((BaseFragment)currentFragment);
        FragmentHelper.showNotification(currentFragment, notification);
    }


    // PERSONAL AGENDA WORKS


    public static void refreshPersonalAgenda(){
        // Both static agenda helpers do nothing when the instance is missing or when the personal
        // agenda feature is switched off in the configuration.
        if (MscApplication.getLocationManager() == null) return;
        if(MscApplication.getConfiguration().isPersonalAgendaNotificationAbilitate()) {
            MscApplication.getLocationManager().fetchPersonalAgenda();
        }
    }

    public static void schedulePersonalAgenda(DailyPrograms dailyPrograms){
        if (MscApplication.getLocationManager() == null) return;
        if(MscApplication.getConfiguration().isPersonalAgendaNotificationAbilitate()) {
            MscApplication.getLocationManager().schedulePersonalAgendaWorks(dailyPrograms);
        }
    }

    /**
     * Uses the configured "info" category and falls back to an "important" category with the
     * default image. The id "id" is fixed, so every such notification carries the same inbox link
     * id.
     */
    private void showNonChatNotification(Message message){
        Logger2.debugWithTag("NotificationCenter", "Arrived no chat message");
        MscNotification notification;
        NotificationCategory notificationCategory = MscApplication.getConfiguration().getNotificationCategory("info");
        notification = new MscNotification("id",
                "",
                MscNotification.MscMessage.parse(message.getTextString()),
                notificationCategory != null ? notificationCategory : new NotificationCategory("important", NotificationCategory.DEF_IMAGE, null),
                new Date(),
                false,
                new QrCodeLink("id", QrCodeLink.QrCodeEnum.INBOX));
        sendNotification(notification, getCurrentActivity());
    }

    /**
     * Parsing is deferred until subscription and then runs on a new thread each time. Subscribers
     * must switch threads themselves before touching UI.
     */
    public static Single<MscNotification> notificationFromMessage(org.jivesoftware.smack.packet.Message packet) {
        return Single.<MscNotification>create((callback) -> {
            parseNotificationMessage(packet, callback);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    public static void setCounter(int counter) {
        NotificationCenter.counter = counter;
    }

    private static int counter = 0;

    /**
     * Pass null to stop suppressing notifications for any thread.
     */
    public static void setActiveEntityId(String entityId) {
        NotificationCenter locationManager = MscApplication.getLocationManager();
        if (locationManager == null) return;

        locationManager.setEntityId(entityId);
    }

    private void setEntityId(String entityId) {
        activeEntityId = entityId;
    }

    private void setNotificationsEnabled(boolean enabled) {
        notificationsEnabled = enabled;
    }

    /**
     * Does nothing unless the current activity is a FragmentActivity whose R.id.container fragment
     * is a BaseFragment. In that case the notification is dropped and only a warning is logged.
     */
    private void showInAppNotification(final MscNotification notification) {
        if(getCurrentActivity() instanceof FragmentActivity){
            final Fragment currentFragment = ((FragmentActivity) getCurrentActivity()).getSupportFragmentManager().findFragmentById(R.id.container);
            if(currentFragment instanceof BaseFragment){
                Logger2.debugWithTag("NotificationCenter", "fragment is BaseFragment");
                // The work is posted to the UI thread because sendNotification can be reached from
                // event and lookup callbacks on other threads.
                getCurrentActivity().runOnUiThread(() -> showNotificationInFragment(currentFragment, notification));

            }else{
                Logger2.warnWithTag("NotificationCenter" , "fragment is not BaseFragment: " + (currentFragment == null ? "null" : currentFragment.getClass()));
            }
        }
    }

    /**
     * Shows the notification inside the app, logging any failure.
     */

    public static void showInApp(final MscNotification notification) {
        // The catch also covers a null instance from getLocationManager(), which would otherwise
        // throw a NullPointerException to the caller.
        try {
            MscApplication.getLocationManager().showInAppNotification(notification);
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationCenter", "Exception in show in App notification: ", e);
        }
    }

    /**
     * Only affects chat events filtered in onNetworkEvent. Direct calls to sendNotification or
     * showInApp ignore this flag.
     */
    public static void setNotificationsEnabledStatic(boolean notificationsEnabled) {
        NotificationCenter locationManager = MscApplication.getLocationManager();
        if (locationManager == null) return;

        locationManager.setNotificationsEnabled(notificationsEnabled);
    }

    /**
     * It maps event bus events to methods for uniform event handling.
     */
    public static void subscribeEvents() {
        NotificationCenter locationManager = MscApplication.getLocationManager();
        if (locationManager == null) return;

        locationManager.subscribeNetworkEvents();
    }

    /**
     * Disposes the subscription stored in ChatSDK.w().c before storing a new one, so calling this
     * again does not deliver each event twice.
     */
    private void subscribeNetworkEvents() {
        if(ChatSDK.w().c != null)
            ChatSDK.w().c.dispose();

        ChatSDK.w().c = ChatSDK.l().a()
                .filter(NetworkEvent.j(EventType.MessageAdded,
                        EventType.ThreadAdded))
                .subscribe((networkEvent) -> {
                    onNetworkEvent(networkEvent);
                });
    }

    public static String formatTitle (String titleToFormat){
        return formatTitleWithTemplate(titleToFormat,null);
    }
    /**
     * Places the title into the localized template at "%@", or appends it after " - " when the
     * template has no placeholder. With an empty or null template the title comes back unchanged.
     * Example: template "Re: %@" with "Lobby" gives "Re: Lobby"; "Info" with "Lobby" gives "Info -
     * Lobby"; "Re: %@" with a null title gives "Re: ".
     */
    public static String formatTitleWithTemplate (String titleToFormat, String template){
        String stringTemplate = TextViewUtils.getLocalizedString(null, template);
        String title = titleToFormat;
        if (stringTemplate != null && !TextUtils.isEmpty(stringTemplate)) {
            if(titleToFormat == null) {
                title = stringTemplate.replace("%@", "");
            } else {
                if(stringTemplate.contains("%@")) {
                    title = stringTemplate.replace("%@", titleToFormat);
                } else {
                    title = stringTemplate.concat(" - ").concat(titleToFormat);
                }
            }
        }

        return title;
    }


    /**
     * Cancels every WorkManager request of the app, including both the agenda and the drill
     * reminders, not just one family. It is skipped when the instance is missing.
     */
    public static void cancelWorks() {
        if (MscApplication.getLocationManager() == null) return;
        try {
            WorkManager.getInstance().cancelAllWork();
        } catch (Exception e) {
            Logger2.errorWithTag("NotificationCenter", "Cancel work exception: ", e);
        }
    }


    // CHAT NOTIFICATIONS


    private void onThreadAdded(final Thread thread) {
        Logger2.debugWithTag("NotificationCenter", "Arrived chat message (thread)");
        // The body is the invitation string with "%@" replaced by the thread's display name; it is
        // built before the title branch so both paths share it.
        final String entityId = thread.getEntityID();
        final String name;
        final NotificationCategory chatCategory = NotificationCategory.getChatCategory();
        final String s = MscApplication.getInstance().getResources().getString(R.string.chat_group_notification_invitation_body)
                .replace("%@", thread.getDisplayName());
        // When the XMPPMUCManager.h meta value is present, the title comes from an asynchronous
        // user lookup and the notification is sent from its callback. Otherwise it is sent at once
        // with the thread name as title.
        if (thread.metaValueForKey(XMPPMUCManager.h) != null
                && thread.metaValueForKey(XMPPMUCManager.h).getValue() != null) {
            final String value = thread.metaValueForKey(XMPPMUCManager.h).getValue();
            ChatManager.fetchUser(value, (user) -> showChatNotificationForUser(value,entityId,s,chatCategory,thread,user));
        } else{
            name = formatTitle(thread.getDisplayName());
            MscNotification notification = new MscNotification(entityId, name, s, chatCategory, thread.getCreationDate(), false, new QrCodeLink(entityId, QrCodeLink.QrCodeEnum.CHAT));
            sendNotification(notification, getCurrentActivity());

        }
    }

    /**
     * Clears the thread's deleted flag and saves it first, so a new message brings back a thread
     * that was deleted before the notification is shown.
     */
    private void onMessageAdded(Message message) {
        MscNotification notification;
        Logger2.debugWithTag("NotificationCenter", "Arrived chat message (message)");
        Thread thread = message.getThread();
        String entityId = thread.getEntityID();

        if (thread.isDeleted()) {
            thread.setDeleted(false);
            thread.update();
        }
        String name;
        // Threads of type ThreadType.f are titled with the thread name; all others are titled with
        // the sender's name.
        if (thread.typeIs(ThreadType.f)) {
            name = thread.getDisplayName();
        } else {
            name = message.getSender().getName();
        }
        String userId = message.getSender().getEntityID();
        NotificationCategory chatCategory = NotificationCategory.getChatCategory();
        name = formatTitle(name);
        // When AppBackgroundMonitor.j().c() is true, the unread count is passed as the badge. With
        // more than one unread message, a summary replaces the text. Example: 3 unread turns the
        // template's "{numberMessage}" into "3"; exactly 1 keeps the message text.
        if (AppBackgroundMonitor.j().c()) {
            int numberMessage = thread.getUnreadMessagesCount();
            String s;
            if (numberMessage > 1) {
                s = MscApplication.getInstance().getResources().getString(R.string.chat_multiple_group_messages_notification)
                        .replace("{numberMessage}", String.valueOf(numberMessage));
            } else {
                s = message.getTextString();
            }

            notification = new MscNotification(entityId, name, s, chatCategory, message.getDate().toDate(), false,new QrCodeLink(entityId, QrCodeLink.QrCodeEnum.CHAT),numberMessage);
        } else {
            String s = message.getTextString();
            notification = new MscNotification(entityId, name, s, chatCategory, message.getDate().toDate(), false,new QrCodeLink(entityId, QrCodeLink.QrCodeEnum.CHAT));
        }
        sendNotification(notification, getCurrentActivity());
    }



    // NOTIFICATIONS


    public static void sendNotification(MscNotification notification, Context context) {

        // When AppBackgroundMonitor.j().c() is true, a system notification is posted; otherwise
        // the notification goes through the in-app path.
        if (AppBackgroundMonitor.j().c()) {
            Logger2.debugWithTag("NotificationCenter", "send notification. App in background");
            /*
             If the app is in the background we call the standard notification of the
             operating system.
             */
            if (context == null) {
                // Falls back to the application context when no activity is current.
                context = MscApplication.getInstance();
            }
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification androidNotification = createSystemNotification(context, notification);
                // The fixed id 1 means each new system notification takes the place of the one
                // before it instead of stacking.
                notificationManager.notify(1, androidNotification);
                Logger2.debugWithTag("NotificationCenter", "send notification. Title: " + notification.getTitle() + ", Body: " + notification.getMessage());
            } catch (Exception e) {
                Logger2.errorWithTag("NotificationCenter", "Exception: ", e);
            }
        } else {
            /*
             If the app is in the foreground we call the customized in-app notification.
             */
            Logger2.debugWithTag("NotificationCenter", "send notification. App in foreground");
            showInApp(notification);
        }
    }

    /**
     * A null context reports false, not an exception.
     */
    public static boolean areNotificationsEnabled(final Context context) {
        if (context == null) return false;

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }


    /**
     * When the drill feature is off, it shows a toast and returns without scheduling. Otherwise it
     * enqueues one NotificationMSCWorker request that runs after the configured delay in seconds.
     */
    public void scheduleSafetyDrill(DrillInfo drillInfo) {

        if(!MscApplication.getConfiguration().isDigitalSafetyDrillEnabled()) {
            TextViewUtils.showToast(getCurrentActivity(), "La notifica digitalSafetyDrill non è stata schedulata");
            return;
        }
        int delay = MscApplication.getConfiguration().getSafetyDrillNotificationDelay();

        try {
            Data datas = new Data.Builder()
                    .putString(NotificationMSCWorker.titleExtra, drillInfo.getLocalNotificationTitle())
                    .putString(NotificationMSCWorker.messageExtra, drillInfo.getLocalNotificationMessage())
                    .putString(NotificationMSCWorker.notificationIdExtra, "Digital_drill_info")
                    .putString(NotificationMSCWorker.categoryCodeExtra, "Drill")
                    .putString(NotificationMSCWorker.actionEnumExtra, QrCodeLink.QrCodeEnum.DIGITAL_DRILLS.name())
                    .build();


            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(NotificationMSCWorker.class)
                    .setInitialDelay(delay, TimeUnit.SECONDS)
                    .setInputData(datas)
                    .addTag("com.accenture.msc.business.NotificationPersonalAgendaWorker.DRILL_WORKS")
                    .build();
        // REPLACE under the unique drill name drops any drill reminder still pending;
        // cancelSafetyDrill cancels by this same name.
        WorkManager.getInstance(getCurrentActivity()).enqueueUniqueWork("com.accenture.msc.business.NotificationPersonalAgendaWorker.DRILL_WORKS", ExistingWorkPolicy.REPLACE, work);
        Logger2.debugWithTag("NotificationCenter", "created digitalSafetyDrill notification");


            TextViewUtils.showToast(getCurrentActivity(), "Creata una notifica digitalSafetyDrill. Delay [" + delay + "]");
        }catch (Exception e){
        TextViewUtils.showToast(getCurrentActivity(), "Errore nella creazione della notifica digitalSafetyDrill. causa [" + e + "]");
        Logger2.errorWithTag("NotificationCenter", "Error Exception: ", e);
        }
    }

    /**
     * Asynchronous: the agenda request's response is passed straight to
     * schedulePersonalAgendaWorks, so scheduling happens only once the server answers.
     */
    public void fetchPersonalAgenda(){
        if(MscApplication.getConfiguration().isPersonalAgendaNotificationAbilitate()) {
            getPresenter().getDiningInfo().getPersonalAgenda(new ErrorAwareListener<DailyPrograms>(DailyPrograms.class) {
                @Override
                public void onResponse(DailyPrograms response) {
                    schedulePersonalAgendaWorks(response);
                }
            });
        }
    }


    /**
     * Builds one request for each agenda activity that has an id and starts after now plus the
     * configured delay. The whole list is enqueued under one unique name with REPLACE, so the
     * previous agenda batch is replaced.
     */
    public void schedulePersonalAgendaWorks(DailyPrograms dailyPrograms) {
        if(MscApplication.getConfiguration().isPersonalAgendaNotificationAbilitate()) {
            List<OneTimeWorkRequest> works = new ArrayList<OneTimeWorkRequest>();
            try {
                int delay = MscApplication.getConfiguration().getPersonalAgendaNotificationDelay();
                // The delay is in minutes (60000 ms each). Example: a delay of 30 sets limitDate
                // to now plus 1,800,000 ms, so only activities starting more than 30 minutes from
                // now are scheduled.
                Date limitDate = new Date(new Date().getTime() + (delay * 60000L));

                for (DailyActivity activity : dailyPrograms.getChildren()) {
                    Date startDate = activity.getStartDate();

                    if (startDate != null) {

                        // The start date is formatted with the output format and parsed back with
                        // the input format. The formatted string is also used in the notification
                        // id and the date extra, so they match the compared date.
                        String actualActivityDate = DateUtils.formatDate(DateUtils.getOutputFormat(), startDate);
                        Date convertedActivityDate = DateUtils.parseDate(actualActivityDate, DateUtils.getInputFormat());

                        // Activities without a start date or an id, or starting at or before
                        // limitDate, are skipped.
                        if (limitDate.before(convertedActivityDate) && activity.getId() != null) {

                            // The notification id joins the activity id and the formatted date, so
                            // the same activity on two dates gets two ids. A null functional
                            // category would throw here and end the loop.
                            Data inputData = new Data.Builder()
                                    .putString(NotificationMSCWorker.titleExtra, activity.getName())
                                    .putString(NotificationMSCWorker.messageExtra, activity.getNotificationBody())
                                    .putString(NotificationMSCWorker.notificationIdExtra, activity.getId() + actualActivityDate)
                                    .putString(NotificationMSCWorker.activityIdExtra, activity.getId())
                                    .putString(NotificationMSCWorker.dateExtra, actualActivityDate)
                                    .putString(NotificationMSCWorker.iconExtra, activity.getIcon())
                                    .putString(NotificationMSCWorker.colorExtra, activity.getFunctionalCategory().getColor())
                                    .putString(NotificationMSCWorker.categoryCodeExtra, activity.getFunctionalCategory().getId())
                                    .putString(NotificationMSCWorker.actionEnumExtra, QrCodeLink.QrCodeEnum.PERSONAL_AGENDA.name())
                                    .build();


                            // The wait is computed by DateUtils.secondsBetween from the activity
                            // start and limitDate.
                            OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(NotificationMSCWorker.class)
                                    .setInitialDelay(DateUtils.secondsBetween(convertedActivityDate,limitDate), TimeUnit.SECONDS)
                                    .setInputData(inputData)
                                    .addTag("com.accenture.msc.business.NotificationPersonalAgendaWorker.PERSONAL_AGENDA_WORKS")
                                    .build();
                            works.add(work);
                            Logger2.debugWithTag("NotificationCenter", "created NotificationPersonalAgendaWorker, with activity ActivityId: " + activity.getId());

                        }
                    }

                }

            }catch (Exception e){
                Logger2.errorWithTag("NotificationCenter", "Error Exception: ", e);
            }
            // This runs even after an exception, so requests built before the failure are still
            // enqueued and replace the previous batch.
            WorkManager.getInstance(getCurrentActivity()).enqueueUniqueWork("com.accenture.msc.business.NotificationPersonalAgendaWorker.PERSONAL_AGENDA_WORKS", ExistingWorkPolicy.REPLACE, works);
        }
    }

    /**
     * Lazy lookup: the first call asks BaseApplication for the presenter for this owner and caches
     * it.
     */
    public final ShipApiClient getPresenter() {
        if (presenter == null) {
            this.presenter =  (ShipApiClient) BaseApplication.getPresenter(this);
        }
        return presenter;
    }


    /**
     * Refreshes toReadInboxCount from the home page, then asks PostBookingMainFragment to update
     * the given fragment's badge. A null response changes nothing, and errors get only the
     * listener's default handling.
     */
    public void updateInboxCount (BaseFragment fragment) {
        MscApplication.getConfiguration().getStrategy().loadHomePage(getPresenter(), new ErrorAwareListener<HomePagePort>(HomePagePort.class) {
            @Override
            public void onResponse(HomePagePort response) {
                if(response != null) {
                    setToReadInboxCount(response.getToReadInbox());
                    PostBookingMainFragment.updateNotificationBadge(fragment);
                }
            }

            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                super.onErrorResponse(errorResponse);
            }
        });
    }

    public void setToReadInboxCount(int count) {
        this.toReadInboxCount = count;
    }

    public int getToReadInboxCount() {
        return toReadInboxCount;
    }

    /**
     * Cancels only the drill reminder, found by the same unique name that scheduleSafetyDrill
     * used.
     */
    public void cancelSafetyDrill() {
        WorkManager.getInstance(getCurrentActivity()).cancelUniqueWork("com.accenture.msc.business.NotificationPersonalAgendaWorker.DRILL_WORKS");
    }

    /**
     * Each time MainActivity resumes, the inbox count and badge are refreshed for its current
     * fragment.
     */
    @Override
    protected void onCurrentActivityResumed() {
        super.onCurrentActivityResumed();
        if(getCurrentActivity() instanceof MainActivity) {
            updateInboxCount(((MainActivity)getCurrentActivity()).getCurrentFragment());
        }
    }

    /**
     * Marks that an activity has started, so later system notifications open MainActivity instead
     * of SplashActivity.
     */
    @Override
    protected void onCurrentActivityStarted() {
        super.onCurrentActivityStarted();
        appStopped = true;
    }

    public static Notification createSystemNotification(Context context, MscNotification notification) {
        NotificationCompat.Builder builder;
        // Treated as killed when the instance is missing or no activity start has been recorded
        // yet; in that case the tap goes through SplashActivity.
        boolean killed = !(MscApplication.getLocationManager() != null && MscApplication.getLocationManager().appStopped);
        Logger2.debugWithTag("NotificationCenter", killed ? "App is killed" : "App is Bg");

        Intent intent = new Intent(context, (Class<?>) (killed ? SplashActivity.class : MainActivity.class));
        String action = notification.getAction();
        intent.putExtra("com.accenture.msc.business.NotificationPersonalAgendaWorker.ACTION_DEEP_LINK", action);
        Logger2.info("NotificationCenter createNotification [" + action + "]");
        intent.putExtra("com.accenture.msc.business.NotificationPersonalAgendaWorker.CAMPAIGN_ID", notification.getCampaignId());
        intent.putExtra("com.accenture.msc.business.NOTIFICATION_INBOX_ENTITY", notification.getId());
        // SINGLE_TOP lets an existing MainActivity at the top receive the deep link extras instead
        // of creating another instance on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = null;
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras become those of the latest notification.
        pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        // In test builds with test toasts enabled, the action is appended to the text, for example
        // "Body -> action". A failure during this check is only logged and leaves the message as
        // it was.
        StringBuilder message = new StringBuilder(notification.getMessage());
        try {
            if (MscApplication.getConfiguration().isTestApp() && ShipConfiguration.isTestToastEnable()) {
                message.append(" -> ").append(action);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later the channel is created only if it is missing. Its settings,
        // including the badge flag taken from this first notification, are fixed at creation, so
        // later calls do not change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = MscApplication.getInstance().getResources().getString(R.string.push_channel_name);
            String CHANNEL_NAME = MscApplication.getInstance().getResources().getString(R.string.push_channel_name);
            String description = MscApplication.getInstance().getResources().getString(R.string.push_channel_name);
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                notificationChannel.setDescription(description);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(notification.isShowBadge());
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, MscApplication.getInstance().getResources().getString(R.string.push_channel_name));
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentTitle(notification.getTitle())
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setAutoCancel(true)
    .setVibrate(new long[]{0, 250, 100, 250})
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message));
        // A count appears only when the badge is above 1, so single-message notifications show no
        // number.
        if(notification.getBadge()>1)
            builder.setNumber(notification.getBadge());
        builder.setShowWhen(true);
            builder.setColor(MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
        return builder.build();
    }

}
