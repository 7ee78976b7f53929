/*
 * Stands in for the chat core's completable observer (co.weldania.core, not served): its subscription
 * goes into the given DisposableList (if any); errors are reported through ChatSDK.s.
 */
package co.weldania.core.utils;

import co.weldania.core.session.ChatSDK;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class CrashReportingCompletableObserver implements CompletableObserver {
    private DisposableList disposableList;

    public CrashReportingCompletableObserver() {
    }

    public CrashReportingCompletableObserver(DisposableList disposableList) {
        this.disposableList = disposableList;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (disposableList != null) disposableList.a(d);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ChatSDK.s(e);
    }
}
