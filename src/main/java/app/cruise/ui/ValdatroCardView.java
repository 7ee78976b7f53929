package app.cruise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.msccruises.mscforme.R;

/**
 * Home card for the valdatro (disembarkation) day: shows the port title and hands a tap to
 * {@link #onClick()}, which the home screen overrides.
 */
public abstract class ValdatroCardView extends FrameLayout {

    public ValdatroCardView(@NonNull Context context, String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_valdatro_card, this, true);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        setOnClickListener(v -> onCardClicked(v));
    }

    private void onCardClicked(View v) {
        onClick();
    }

    public abstract void onClick();
}
