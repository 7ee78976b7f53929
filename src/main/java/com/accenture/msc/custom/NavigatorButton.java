/*
 * A GenericIconView that builds its background and icon from the navigator layout and then sets
 * the wayfinder icon.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.msccruises.mscforme.R;

public class NavigatorButton extends GenericIconView {

	public NavigatorButton(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setIcon(R.drawable.msc_icon_wayfinder);
	}

	@Override
	protected void initViews() {
		// Inflates without attaching, then adds the inflated view itself, filling the inherited
		// backgroundView and iconView from it.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigator_medium,this,false);
		backgroundView = (ImageView) view.findViewById(R.id.background_navigon);
		iconView = (ImageView) view.findViewById(R.id.image_navigon);
		addView(view);
	}

}
