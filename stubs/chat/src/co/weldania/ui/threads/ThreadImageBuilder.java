/*
 * Stands in for the chat UI library's thread image builder (co.weldania.ui, not served): the image of
 * a one-to-one thread is the other user's avatar. i(context, thread) starts it, n(onUri, onError)
 * hands the avatar's uri on, or an error when the thread has none; a(view, thread) shows it in the view.
 */
package co.weldania.ui.threads;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import co.weldania.core.dao.Thread;
import co.weldania.core.dao.User;

import io.reactivex.functions.Consumer;

public class ThreadImageBuilder {
    private final Thread thread;

    private ThreadImageBuilder(Thread thread) {
        this.thread = thread;
    }

    public static ThreadImageBuilder i(Context context, Thread thread) {
        return new ThreadImageBuilder(thread);
    }

    public static void a(ImageView imageView, Thread thread) {
        i(imageView.getContext(), thread).n(uri -> Glide.with(imageView).load(uri).circleCrop().into(imageView),
                error -> imageView.setImageDrawable(null));
    }

    public void n(Consumer<Uri> onUri, Consumer<Throwable> onError) {
        try {
            User other = thread.otherUser();
            String url = other != null && other.getAvatarURL() != null ? other.getAvatarURL() : thread.getImageUrl();
            if (url == null || url.isEmpty()) onError.accept(new IllegalStateException("No image for thread " + thread.getEntityID()));
            else onUri.accept(Uri.parse(url));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
