/*
 * Stands in for the chat UI's activity result stream (co.weldania.ui, not served): a() the shared
 * holder, c(result) pushes a result to whoever subscribed to subject().
 */
package co.weldania.ui.utils;

import co.weldania.core.utils.ActivityResult;

import io.reactivex.subjects.PublishSubject;

public class ActivityResultPushSubjectHolder {
    private static final ActivityResultPushSubjectHolder instance = new ActivityResultPushSubjectHolder();

    private final PublishSubject<ActivityResult> subject = PublishSubject.create();

    public static ActivityResultPushSubjectHolder a() {
        return instance;
    }

    public PublishSubject<ActivityResult> subject() {
        return subject;
    }

    public void c(ActivityResult result) {
        subject.onNext(result);
    }
}
