package app.cruise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.msccruises.mscforme.R;

/**
 * One widget of the embarkation drawer: the title, the deep link row and the list that
 * EmbarkationDrawer.bindWidget fills.
 */
public class DrawerWidgetView extends FrameLayout {

    public DrawerWidgetView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_drawer_widget, this, true);
    }
}
