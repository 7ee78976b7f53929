/*
 * Bridges account, session and push-token events to the Dorderia SDK. Login, logout, onboard and
 * offboard each queue a named action in pendingActions. reportPendingActions sends that list only
 * once Dorderia reports push as registered. Otherwise it asks the booking manager for a token, and
 * the token callback stores it and calls registerPushToken, which flushes again while actions
 * remain. After a flush, a periodic task keeps calling Dorderia.reportAll as long as stored events
 * exist. Several entry points do nothing when Dorderia is disabled in configuration, and
 * queueAction and associateLead run initDorderia lazily until it succeeds.
 */
package app.session;

import android.text.TextUtils;

import co.weldania.core.utils.AppBackgroundMonitor;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.connectivity.listeners.PeriodicRefreshTask;
import com.accenture.msc.model.passenger.Passenger;
import com.accenture.msc.model.security.LoggedAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.dorderia.Dorderia;
import com.dorderia.DorderiaActionMetaData;
import com.dorderia.DorderiaLead;
import com.dorderia.ab.MktoDataManager;
import com.dorderia.ab.MktoEventDecriptor;
import com.dorderia.ab.MktoEventManager;
import com.msccruises.mscforme.R;

import app.navigation.DateUtils;

import app.locale.LanguageManager;

import app.notification.NotificationCenter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Integration of the Dorderia push notification SDK.
 */
public class DorderiaManager extends ActivityTracker implements PushTokenManager.TokenListener {
    /**
     * Last token handed to Dorderia; onTokenChanged compares against it to skip re-registering the
     * same token.
     */
    private String pushToken;
    /**
     * Created on the first successful flush and reused afterwards. It pauses itself when the
     * stored event list is empty, and a later flush starts it again.
     */
    private PeriodicRefreshTask reportTimer;
    /**
     * Set only after initializeSDK has been called, and nothing here sets it back to false, not
     * even reset.
     */
    private boolean initialized = false;
    /**
     * Actions wait here until Dorderia reports push as registered, then are sent in order and the
     * list is replaced.
     */
    private List<ActionReport> pendingActions = new ArrayList<>();

    public DorderiaManager(MscApplication application) {
        super(application);
    }

    /**
     * Token callback for reportPendingActions. A null token is ignored; any other token is stored
     * and registration is retried, which also flushes queued actions.
     */
    private void applyPushToken(String token) {

        if (token != null) {
            this.pushToken = token;
            registerPushToken();
        }
    }

    /**
     * Same handling as applyPushToken, used by associateLead when push is not yet registered.
     */
    private void applyPushTokenOnRegistration(String token) {
        if (token != null) {
            this.pushToken = token;
            registerPushToken();
        }
    }

    /**
     * Called when the push token changes.
     * @param token the new push token
     */
    @Override
    public void onTokenChanged(String token) {
        if (!MscApplication.getConfiguration().isDorderiaEnabled())
            return;

        Logger2.warnWithTag("MKTO","on set token oldToken: "+pushToken+" --> newToken: "+token);
        // Empty tokens and the token already stored are skipped, so repeated notices of one token
        // register it only once. Registration errors are logged, not thrown.
        if(!TextUtils.isEmpty(token) && !token.equals(pushToken)) {
            pushToken = token;
            try {
                registerPushToken();
            } catch (Exception e) {
                Logger2.errorWithTag("MKTO", "Exception: ", e);
            }
        }
    }

    public void initDorderia(){
        // Without a current activity nothing happens and initialized stays false; queueAction and
        // associateLead retry later.
        if(getCurrentActivity() != null && MscApplication.getConfiguration().isDorderiaEnabled()) {
            Dorderia.getInstance(getCurrentActivity().getApplicationContext()).initializeSDK(MscApplication.getConfiguration().getStrategy().getDorderiaMunchkinId(),
                    MscApplication.getConfiguration().getStrategy().getDorderiaSecretKey());
            initialized = true;
            AppBackgroundMonitor.j().g(true,null);
            //listen for when the token is ready to report dorderia
            MscApplication.getBookingManager().addTokenListener(this);
        }
    }


    /********** Dorderia Login *************/

    public void onLogin(LoggedAccount account) {
        // Both steps need an identity: associateLead uploads the lead details and reportLogin
        // queues the Login action.
        if (account != null && account.identity != null) {
            associateLead(account);
            reportLogin();
        }
    }

    public void reset(){
        // Logout is queued before uninitializeDorderiaPush runs, while push may still be set up.
        // reportAll is called even when there is no current activity.
        reportLogout();

        if(getCurrentActivity()!=null)
            Dorderia.getInstance(getCurrentActivity().getApplicationContext()).uninitializeDorderiaPush();

        Dorderia.reportAll();
    }
    /********** Dorderia campaign *************/

    /**
     * @param campaignId the campaign id
     */
    public void trackCampaignTapped(String campaignId) {
        if (TextUtils.isEmpty(campaignId)) {
            Logger2.warnWithTag("MKTO","Campaign ID is null");
            return;
        }
        Logger2.warnWithTag("MKTO","Campaign ID is: "+ campaignId);
        try {
            // Long.valueOf throws for a non-numeric id such as "abc"; the catch logs it and the
            // tap is not tracked.
            MktoEventManager.getManager(getCurrentActivity()).pushTapped(Long.valueOf(campaignId));
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public void registerPushToken() {
        Logger2.warnWithTag("MKTO","on push token");
        // Needs both a current activity and enabled notifications. Otherwise the token is kept
        // only in pushToken and queued actions are not flushed from here.
        if (getCurrentActivity() != null && NotificationCenter.areNotificationsEnabled(getCurrentActivity())) {
                Dorderia dorderia = Dorderia.getInstance(getCurrentActivity().getApplicationContext());
                // The stored token is set before initializeDorderiaPush. The sender and channel
                // ids come from the app's string resources.
                dorderia.setPushNotificationToken(pushToken);
                dorderia.initializeDorderiaPush(MscApplication.getInstance().getResources().getString(R.string.gcm_defaultSenderId), MscApplication.getInstance().getResources().getString(R.string.default_notification_channel_id));

            if (!pendingActions.isEmpty()) {
                reportPendingActions();
            }
        }
    }

    /**
     * Reports the queued actions once push is registered, otherwise waits for the push token.
     */
    public void reportPendingActions() {
        if(MscApplication.getConfiguration().isDorderiaEnabled()) {
            if (Dorderia.isPushRegistered()) {
                // Actions are sent in the order they were queued. Afterwards the list is replaced
                // with a new one rather than cleared.
                for (DorderiaManager.ActionReport report : pendingActions) {
                    Logger2.warnWithTag("MKTO", "Report Action: " + report.getActionName());
                    Dorderia.reportAction(report.getActionName(), report.getMetaData());
                }
                pendingActions = new ArrayList<>();
                Dorderia.reportAll();

                if (reportTimer == null) {
                    // The period is 3 * 1000L = 3000 ms.
                    reportTimer = new PeriodicRefreshTask(3 * 1000L) {
                        @Override
                        protected void onExpired() {
                            MktoEventDecriptor eventList = MktoDataManager.getSharedInstance(getCurrentActivity()).getAllEvents();
                            // A null or empty event list pauses the timer, and the isRunning check
                            // below starts it again on the next flush.
                            if (eventList == null || eventList.ids.length == 0) {
                                Logger2.warnWithTag("MKTO", "events list is empty");
                                reportTimer.pause();
                            } else {
                                Logger2.warnWithTag("MKTO", "Report Action start timer");
                                Dorderia.reportAll();
                            }
                        }
                    };
                }
                // A timer that is already running is left as it is, so repeated flushes do not
                // start it twice.
                if (!reportTimer.isRunning()) {
                    reportTimer.markRefreshed();
                    reportTimer.start();
                }

            } else
                MscApplication.getBookingManager().requestToken(this::applyPushToken);
        }
    }
    /**
     * @param actionName name of the action to report
     */
    public void queueAction(String actionName) {
        // The action is dropped, not kept for later, when Dorderia or notifications for the
        // current activity are disabled.
        if(MscApplication.getConfiguration().isDorderiaEnabled() && NotificationCenter.areNotificationsEnabled(getCurrentActivity())) {
            if(!initialized)
                initDorderia();

            DorderiaActionMetaData dorderiaActionMetaData = new DorderiaActionMetaData();
            // For actionName "Login" this gives type "Login Type" and details "Login Details",
            // with fixed length "20" and metric "30".
            dorderiaActionMetaData.setActionType(actionName + " Type");
            dorderiaActionMetaData.setActionDetails(actionName + " Details");
            dorderiaActionMetaData.setActionLength("20");
            dorderiaActionMetaData.setActionMetric("30");
            // The action is queued before the flush attempt, so it stays in the list if push is
            // not registered yet.
            pendingActions.add(new DorderiaManager.ActionReport(dorderiaActionMetaData, actionName));
            reportPendingActions();
        }
    }

    public void reportLogin() {
        queueAction("Login");
    }

    public void reportLogout() {
        queueAction("Logout");
    }

    public void onOnboard() {
        queueAction("Onboard");
    }

    public void onOffboard() {
        queueAction("Offboard");
    }

    /**
     * @param account the logged account to associate as Dorderia lead
     */
    public void associateLead(LoggedAccount account) {
        // Unlike queueAction, this returns at once without a current activity, because the lead is
        // sent through that activity's context.
        if(getCurrentActivity() != null && MscApplication.getConfiguration().isDorderiaEnabled()) {
            if(!initialized){
                Logger2.warnWithTag("MKTO init","on set Passenger");
                initDorderia();
            }

            // A token request starts when push is not registered, but the lead below is still
            // associated either way.
            if(!Dorderia.isPushRegistered())
                MscApplication.getBookingManager().requestToken(this::applyPushTokenOnRegistration );


            DorderiaLead lead = new DorderiaLead();
            Passenger p = account.identity;
            // Initialization and the token request above have already run by this point, even when
            // the account has no identity.
            if (p == null) {
                return;
            }
            // An exception from any getter is logged. Fields set before it stay on the lead, and
            // the partly filled lead is still associated at the end.
            try {
                lead.setFirstName(p.getFirstName());
                lead.setLastName(account.identity.getLastName());
                // Each date is written as a two-digit month, two-digit day and four-digit year,
                // separated by slashes.
                DateFormat dateFormatter = DateUtils.createDateFormat("MM/dd/yyyy");

                if (account.identity.getBirthDate() != null) {
                    lead.setBirthDay(dateFormatter.format(account.identity.getBirthDate()));
                }

                lead.setCustomField("appLanguage", LanguageManager.getCurrentLocale().getLanguage());
                lead.setCustomField("m4m_booking_code", account.identity.getBookingNumber());
                lead.setCustomField("m4m_cruise_code", account.getBooking().getCruiseId());

                if (account.getBooking().getEmbarkationDate() != null) {
                    lead.setCustomField("m4m_cruise_start_date", dateFormatter.format(account.getBooking().getEmbarkationDate()));
                }

                if (account.getBooking().getValdatroDate() != null) {
                    lead.setCustomField("m4m_cruise_end_date", dateFormatter.format(account.getBooking().getValdatroDate()));
                }

                lead.setCustomField("m4m_cruise_ship_name", MscApplication.getConfiguration().getShipName());
                Logger2.warnWithTag("Dorderia ship name",MscApplication.getConfiguration().getShipName());
                lead.setCustomField("m4m_msc_market_code", account.identity.getMarket());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }
            Dorderia.getInstance(getCurrentActivity().getApplicationContext()).associateLead(lead);
        }
    }

    /**
     * @param remoteMessage the received push message
     */
    public void onRemoteMessage(RemoteMessage remoteMessage) {
        // Only the message is logged; none of its contents are read.
        Logger2.warnWithTag("MKTO","Recived remote message: " + remoteMessage);
        getCurrentActivity();
    }


    /**
     * Pairs an action name with its metadata while it waits in pendingActions. Both are fixed at
     * construction.
     */
    private class ActionReport {
        private final DorderiaActionMetaData metaData;
        private final String actionName;

        public ActionReport(DorderiaActionMetaData metaData, String actionName) {
            this.metaData = metaData;
            this.actionName = actionName;
        }

        public DorderiaActionMetaData getMetaData() {
            return metaData;
        }

        public String getActionName() {
            return actionName;
        }
    }
}
