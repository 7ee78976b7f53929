/*
 * Stands in for the chat UI's thread row holder (co.weldania.ui, not served), over layout
 * chat_sdk_row_thread: a the thread's name, b the last message date, c the last message, d the unread
 * count, e the thread image; a() shows the row as unread (bold), b() as read.
 */
package co.weldania.ui.threads;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.msccruises.mscforme.R;

public class ThreadViewHolder extends RecyclerView.ViewHolder {
    public TextView a;
    public TextView b;
    public TextView c;
    public TextView d;
    public ImageView e;

    public ThreadViewHolder(View itemView) {
        super(itemView);
        a = itemView.findViewById(R.id.chat_sdk_txt);
        b = itemView.findViewById(R.id.chat_sdk_txt_last_message_date);
        c = itemView.findViewById(R.id.chat_sdk_txt_last_message);
        d = itemView.findViewById(R.id.chat_sdk_txt_unread_messages);
        e = itemView.findViewById(R.id.chat_sdk_img_thread_image);
    }

    public void a() {
        a.setTypeface(null, Typeface.BOLD);
        c.setTypeface(null, Typeface.BOLD);
    }

    public void b() {
        a.setTypeface(null, Typeface.NORMAL);
        c.setTypeface(null, Typeface.NORMAL);
    }
}
