/*
 * Avatar-style view holding an image and an optional progress bar, inflated from the layout that
 * getLayout returns so subclasses can swap layouts. Image setters go through the configured image
 * loader for bytes, bitmaps, URIs and URLs. setImagePassenger prefers embedded photo bytes over
 * the passenger's picture URL. Progress and color setters do nothing when the layout has no
 * progress view.
 */
package com.accenture.msc.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.accenture.base.custom.RatioFrameLayout;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.GraphicContext;
import com.accenture.msc.model.passenger.BasePassengerWrapper;
import com.msccruises.mscforme.R;

public class UserView extends RatioFrameLayout {

    protected ProgressBar progressBar;
    protected ImageView imageView;

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayout is called from this constructor, so overrides must not rely on subclass
        // fields, which are not yet initialized at that point.
        inflateLayout();
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(getLayout(), this, true);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        imageView = (ImageView) findViewById(R.id.icon);
        // Progress starts at 0 after inflation.
        setProgress(0);
    }

    public void setDefaultProgressColor(){
        // Passes a color resource id, which setProgressBarColorInt resolves.
        // setProgressBarColorParse instead takes an already resolved color.
        setProgressBarColorInt(R.color.accent);
    }

    public ImageView getImageView() {
        return imageView;
    }

    protected @LayoutRes
    int getLayout() {
        return R.layout.view_user;
    }

    public void setImage(byte[] bytes) {
        // Arrays of 100 bytes or fewer are ignored, leaving the current image in place. The same
        // threshold decides the branch in setImagePassenger.
        if (bytes != null && bytes.length > 100) {
            MscApplication.getLegacyConfig().getImageLoader().loadBytesWithDefaults(imageView, bytes);
        }
    }

    public void setImageBitMap(Bitmap bmp) {
        MscApplication.getLegacyConfig().getImageLoader().loadBitmap(imageView, bmp);
    }

    public void setImageDrawable(final @DrawableRes int resId){
        imageView.setImageDrawable(MscApplication.getInstance().getResources().getDrawable(resId));
    }

    public void setImageGraphicContext(final GraphicContext image) {
        setImageUrl(image.getThumbnail().getUrl());
    }

    public void setImagePassenger(final BasePassengerWrapper passenger) {
        byte[] bytes = passenger.getPhotoPax();
        // Photo bytes longer than 100 are loaded directly; anything shorter falls back to the
        // passenger's picture URL. For example, a 50-byte photo uses the URL.
        if (bytes != null && bytes.length > 100) {
            setImage(bytes);
        } else {
            setImageUrl(passenger.getPassenger().getPicture());
        }
    }

    public void setImageUri(Uri uri) {
        MscApplication.getLegacyConfig().getImageLoader().loadUriWithDefaults(imageView, uri);
    }

    public void setImageUrl(final String url) {
        // The URL first passes through the configuration's relativizeUrl before it is handed to
        // the loader.
        String relativizedUrl = MscApplication.getConfiguration().relativizeUrl(url, true);
        MscApplication.getLegacyConfig().getImageLoader().loadUrlWithDefaults(imageView, relativizedUrl);
    }

    public void setProgress(int value) {
        if (progressBar != null) {
            progressBar.setProgress(value);
        }
    }

    public void setProgressBarColorInt(int id) {
        if (progressBar != null) {
            // The id is resolved to a color here. SRC_IN tints only the opaque pixels of the
            // progress drawable.
            progressBar.getProgressDrawable().setColorFilter(getResources().getColor(id), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setProgressBarColorParse(@ColorInt int color) {
        if (progressBar != null) {
            progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
