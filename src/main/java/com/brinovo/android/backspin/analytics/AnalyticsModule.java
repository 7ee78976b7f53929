/*
 * Builds analytics events stamped with the current scope, account and app ids plus configuration
 * values, and routes them to the shared AnalyticsDispatcher. Construction starts an upload of
 * queued events when the dispatcher reports no alarm set. Each event from createEvent carries a
 * callback that, once the event is enqueued, returns to dispatchIfEnabled, which applies the
 * config switches and id checks before handing the event to the dispatcher queue. The id setters
 * hold mutable state that is read only when createEvent runs, so ids must be set before an event
 * is created; events created earlier keep the values they were built with.
 */
package com.brinovo.android.backspin.analytics;

import android.content.Context;

import com.brinovo.android.backspin.analytics.dispatcher.AnalyticsDispatcher;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.common.config.ConfigurationManager;
import com.brinovo.android.backspin.common.log.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsModule {
    private final Context applicationContext;
    private final ConfigurationManager configurationManager;
    /**
     * Passed to events as is, even when null, whereas null appId and accountId are turned into 0.
     */
    private Integer scopeId;
    private Integer appId;
    private Integer accountId;

    public AnalyticsModule(Context applicationContext, ConfigurationManager configurationManager) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(configurationManager, "configurationManager");
        this.applicationContext = applicationContext;
        this.configurationManager = configurationManager;
        // Runs after both fields are assigned, because initDispatcher reads applicationContext.
        initDispatcher();
        Logger.Analytics.i("analytics module initialized");
    }

    private final void initDispatcher() {
        AnalyticsDispatcher dispatcher = AnalyticsDispatcher.getInstance(this.applicationContext);
        Intrinsics.checkNotNullExpressionValue(dispatcher, "AnalyticsDispatcher.getI\u2026tance(applicationContext)");
        // An upload is started right away only when isAlarmSet returns false; otherwise nothing
        // happens here.
        if (!dispatcher.isAlarmSet()) {
            AnalyticsDispatcher.getInstance(this.applicationContext).uploadEvents();
        }
    }

    // Events are only queued when their type is enabled and they carry an account and an app id
    private final void dispatchIfEnabled(AnalyticsEvent analyticsEvent) {
        String type = analyticsEvent.getType();
        Intrinsics.checkNotNullExpressionValue(type, "event.type");
        // Example: if setAccountId was never called, createEvent stores 0 as the account id, so
        // the event is dropped here even with analytics enabled.
        if (isTypeEnabled(type) && analyticsEvent.getAccountId() != 0 && analyticsEvent.getAppId() != 0) {
            AnalyticsDispatcher.getInstance(this.applicationContext).enqueueEvent(analyticsEvent);
        }
    }

    private final boolean isTypeEnabled(String str) {
        // Config is read on every call, so a change to the switch or to the disabled set applies
        // to later enqueues. Example: if the disabled set contains "click", every "click" event is
        // dropped while other types still pass.
        return this.configurationManager.getGlobalConfig().getAnalyticsEnabled().getValue() && !this.configurationManager.getGlobalConfig().getAnalyticsTypesDisabled().getValue().contains(str);
    }

    public final void setScopeId(Integer num) {
        this.scopeId = num;
    }

    public final void setAppId(Integer num) {
        this.appId = num;
    }

    public final void setAccountId(Integer num) {
        this.accountId = num;
    }

    public final AnalyticsEvent createEvent(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        // Filtering is deferred to enqueue time through this callback, so creating an event never
        // checks the config switches.
        return new AnalyticsEvent(new AnalyticsEvent.OnEnqueue() {
            @Override
            public final void onEnqueue(AnalyticsEvent event) {
                Intrinsics.checkNotNullParameter(event, "event");
                AnalyticsModule.this.dispatchIfEnabled(event);
            }
        }, type, "4.1.4", this.scopeId, this.accountId != null ? this.accountId.intValue() : 0, this.accountId != null ? this.accountId.intValue() : 0, this.configurationManager.getGlobalConfig().getAnalyticsPrivacyModeEnabled().getValue(), this.appId != null ? this.appId.intValue() : 0, this.configurationManager.getDataConfig().getAuthKey(), this.configurationManager.getDataConfig().getBackspinRestUrl(), this.configurationManager.getDataConfig().getLanguage());
    }
}
