package com.brinovo.android.backspin.subscriptions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CommunicationKt$arthas extends Lambda<String> implements Function1<SubscriptionImpl<?>, String> {

    public static final CommunicationKt$arthas instance = new CommunicationKt$arthas();

    CommunicationKt$arthas() {
        super(1);
    }

    /**
     * For example, scope "user~42" gives "/user/trackable/position/user~42".
     */
    public final String invoke(SubscriptionImpl<?> subscription) {
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        return "/user/trackable/position/" + subscription.getScope();
    }
}
