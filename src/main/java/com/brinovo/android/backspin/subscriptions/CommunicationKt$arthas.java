package com.brinovo.android.backspin.subscriptions;

import nj.l;

import oj.m_2;
import oj.n_2;

final class CommunicationKt$arthas extends n_2 implements l<SubscriptionImpl<?>, String> {

    public static final CommunicationKt$arthas instance = new CommunicationKt$arthas();

    CommunicationKt$arthas() {
        super(1);
    }

    /**
     * For example, scope "user~42" gives "/user/trackable/position/user~42".
     */
    public final String invoke(SubscriptionImpl<?> subscription) {
        m_2.g(subscription, "subscription");
        return "/user/trackable/position/" + subscription.getScope();
    }
}
