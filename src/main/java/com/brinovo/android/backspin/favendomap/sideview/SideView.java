package com.brinovo.android.backspin.favendomap.sideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.msccruises.mscforme.R;

/**
 * Vertical layout holding the inflated top bar and ship view. Taps and drags on the ship view
 * centre the top bar on their x coordinate.
 */
public class SideView extends LinearLayout implements ShipView.OnShipViewTouchListener {

    private ShipView shipView;

    private TopBar topBar;


    /**
     * Creates a new side view. This includes setting the correct orientation and inflate the xml
     * for it. Reference the top bar and ship view and register as touch listener of the ship view.
     * @param context the context.
     */
    public SideView(final Context context) {
        this(context, null);
    }

    public SideView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SideView(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(context, attributeSet, defaultStyle);

        initView();
    }

    private void initView() {
        setOrientation(SideView.VERTICAL);

        // attachToRoot is true, so the children become children of this view and findViewById can
        // locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.side_view, this, true);

        topBar = findViewById(R.id.top_bar);

        shipView = findViewById(R.id.ship_view);
        shipView.addTouchListener(this);
    }


    @Override
    public void onTouch(final View v, final MotionEvent event) {
    }

    @Override
    public void onTouchReleased() {
        return;
    }

    @Override
    public void onTap(final float x, final float y) {
        // Only x is used. The y coordinate is ignored.
        topBar.centerOn(x);
    }

    @Override
    public void onDrag(final float x, final float y) {
        topBar.centerOn(x);
    }

    public ShipView getShipView() {
        return shipView;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    @Override
    public void invalidate() {
        // Invalidating the side view also redraws both child views.
        super.invalidate();

        shipView.invalidate();
        topBar.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers again after a detach, without adding a second registration.
        shipView.removeTouchListener(this);
        shipView.addTouchListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes the registration made in initView or onAttachedToWindow.
        shipView.removeTouchListener(this);

        super.onDetachedFromWindow();
    }

}
