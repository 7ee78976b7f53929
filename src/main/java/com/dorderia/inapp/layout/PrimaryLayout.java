/*
 * Base for the in-app message layouts: it holds the message, its dialog fragment and a context,
 * and declares setLayout and setView for subclasses. Its protected setters find views by fixed ids
 * and style them from the message model. Text and buttons get whole-text underline, bold and
 * italic spans, colours parsed with Color.parseColor, and an InAppEventHandler when the element
 * carries an action. Images for a button, the background and the main image are loaded in a
 * Runnable posted to the target view. That task reads the file cached under the URL and campaign
 * id, decodes it and wraps it in a MktoDrawable. Failures inside posted loads are only logged;
 * failures elsewhere reach the caller.
 */
package com.dorderia.inapp.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ImageCache;
import app.net.SdkUtils;

import com.msccruises.mscforme.R;
import com.dorderia.errors.MktoException;
import com.dorderia.inapp.controlers.InAppEventHandler;
import com.dorderia.inapp.controlers.InAppMessageDialogFragment;
import com.dorderia.inapp.controlers.InAppMessageView;
import com.dorderia.inapp.models.InAppBackground;
import com.dorderia.inapp.models.InAppButton;
import com.dorderia.inapp.models.InAppCloseButton;
import com.dorderia.inapp.models.InAppImage;
import com.dorderia.inapp.models.InAppMessage;
import com.dorderia.inapp.models.InAppText;
import com.dorderia.inapp.views.CloseButton;
import com.dorderia.inapp.views.MktoDrawable;
import com.dorderia.inapp.views.ScalableImageView;

import java.io.File;

public abstract class PrimaryLayout {
    protected final InAppMessage inAppMessage;
    /**
     * Handed to every InAppEventHandler created here, so a tap on any element can dismiss the
     * dialog.
     */
    private final InAppMessageDialogFragment inAppMessageDialogFragment;
    protected Context context;

    public PrimaryLayout(Context context, InAppMessageDialogFragment inAppMessageDialogFragment,
                         InAppMessage inAppMessage) {
        this.context = context;
        this.inAppMessage = inAppMessage;
        this.inAppMessageDialogFragment = inAppMessageDialogFragment;
    }

    // set button view components
    private void setButton(final InAppButton buttons, final Button button) {
        // Spans cover the whole text; bold and italic together give two StyleSpans, which render
        // as bold italic.
        SpannableString content = new SpannableString(buttons.getText());

        if (buttons.isUnderline()){
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        }

        if (buttons.isBold()){
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
        }

        if (buttons.isItalic()){
            content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
        }

       button.setText(content);
        // TextView.setTextSize(float) reads the size as scaled pixels.
        button.setTextSize(buttons.getSize());
        // Color.parseColor throws IllegalArgumentException for a string it cannot read; nothing
        // here catches it, so it reaches the caller of the setter.
        button.setTextColor(Color.parseColor(buttons.getTextColor()));
        if (buttons.getAction() != null) {
            button.setOnClickListener(new InAppEventHandler(buttons.getAction(),
                    inAppMessage, inAppMessageDialogFragment));
        }

        // With an image URL the colour, border, style and gradient settings are not applied; the
        // image becomes the whole background once the posted task runs on the UI thread.
        if (buttons.getUrl() != null) {
            button.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        File file = ImageCache.getInstance(context.getPackageName())
                                .getFile(buttons.getUrl(), inAppMessage.getCampaignId());

                        // A missing or undecodable file leaves the button's existing background,
                        // and nothing is logged.
                        if (file != null && file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                MktoDrawable drawable = new MktoDrawable(bitmap);
                                button.setBackground(drawable);
                            }
                        }
                    } catch (Exception | MktoException e) {
                        // Java rejects a multi-catch of related types, so MktoException is not an
                        // Exception subtype and needs its own alternative to be caught.
                        SdkUtils.logError(e.getMessage());
                    }
                }
            });
        } else {


            // The fill layer comes first and the optional gradient is drawn over it inside one
            // LayerDrawable.
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor((buttons.getColor())));
            LayerDrawable bgDrawable;
            if (buttons.isBorder()){
                // setStroke takes its width in pixels, so the border is 2 px at any screen
                // density.
                background.setStroke(2,Color.WHITE);
            }
            setButtonStyle(background,buttons);
            if(buttons.isGradient()){
                GradientDrawable gradient = getGradient();
                // The gradient gets the same corner radius as the fill, so both layers share one
                // outline.
                setButtonStyle(gradient,buttons);
                bgDrawable = new LayerDrawable(new Drawable[] { background, gradient });
            }else{
                bgDrawable = new LayerDrawable(new Drawable[] { background });
            }

            button.setBackground(bgDrawable);
            // The theme's button keeps its own tint over a background set here: the message's colour shows only without it.
            button.setBackgroundTintList(null);

        }

    }

    private void setTextView(InAppText text, TextView textView) {
        // Alignment is matched ignoring case; any other value, such as "justify", falls back to
        // centre.
        if (text.getAlignment().equalsIgnoreCase("start")){
            textView.setGravity(Gravity.LEFT);
        }else if (text.getAlignment().equalsIgnoreCase("center")){
            textView.setGravity(Gravity.CENTER);
        }else if(text.getAlignment().equalsIgnoreCase("end")){
            textView.setGravity(Gravity.RIGHT);
        }else{
            textView.setGravity(Gravity.CENTER);

        }
        SpannableString content = new SpannableString(text.getText());

        if (text.isUnderline()){
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        }

        if (text.isBold()){
            content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
        }

        if (text.isItalic()){
            content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
        }

        textView.setText(content);
        textView.setTextSize(text.getSize());
        textView.setMaxLines(calculateTextViewLines(text.getSize()));
        textView.setTextColor(Color.parseColor(text.getColor()));
        if (text.getAction() != null) {
            textView.setOnClickListener(new InAppEventHandler(text.getAction(),
                    inAppMessage, inAppMessageDialogFragment));
        }
    }

    /**
     * Maps a text size to a maximum line count: above 30 gives 1, 21 to 30 gives 2, and 20 or
     * less, including zero and negatives, gives 3. For example, 24 gives 2 and 31 gives 1.
     */
    public int calculateTextViewLines(int sizePixel) {
        int textHeight;

        if (sizePixel > 30)
        { textHeight = 1;
        } else if (sizePixel > 20) { textHeight = 2;
        } else {  textHeight=3;}

        return textHeight ;
    }

    public GradientDrawable getGradient(){
        // The two colour resources run from gradient_start at the top to gradient_end at the
        // bottom.
        int[] colors = {context.getResources().getColor(R.color.gradient_start), context.getResources().getColor(R.color.gradient_end)};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        return gd;
    }
/**
 * The cast needs the close button to sit in a RelativeLayout; the returned object is the button's
 * own params with rules added. A STYLE5 close button in LAYOUT_1 to LAYOUT_3 is pinned to the top
 * corner of R.id.layout_content with zero margins. Every other case pins it to the parent's top
 * corner and keeps its margins. An alignment of "start" picks the start side; any other value,
 * such as "end" or an empty string, picks the end side.
 */
protected ViewGroup.LayoutParams getLayoutParamsForClosebutton(CloseButton closeButton){
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
    InAppMessageView.LayoutType layoutType = inAppMessage.getType();
    String alignment = inAppMessage.getCloseButton().getLayoutAlignment();

    if((layoutType == InAppMessageView.LayoutType.LAYOUT_1 || layoutType == InAppMessageView.LayoutType.LAYOUT_2
            || layoutType == InAppMessageView.LayoutType.LAYOUT_3 )
            && inAppMessage.getCloseButton().getStyle() == InAppCloseButton.Style.STYLE5){

        layoutParams.addRule(resolveLayoutAlignCompat(alignment.equalsIgnoreCase("start")
                ? RelativeLayout.ALIGN_LEFT: RelativeLayout.ALIGN_RIGHT), R.id.layout_content);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.layout_content);
        // Start and end margins are cleared along with left and right, since start and end
        // margins, once set, override left and right when the layout direction is resolved.
        layoutParams.setMargins(0,0,0,0);
        layoutParams.setMarginEnd(0);
        layoutParams.setMarginStart(0);

    }
    else {
        layoutParams.addRule(resolveLayoutAlignCompat(alignment.equalsIgnoreCase("start")
                ? RelativeLayout.ALIGN_PARENT_LEFT: RelativeLayout.ALIGN_PARENT_RIGHT));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }

    return layoutParams;
        }
    // maps left/right alignment rules to their start/end counterparts
    int resolveLayoutAlignCompat(int relativeAlign){
        switch (relativeAlign){
            case RelativeLayout.ALIGN_LEFT:
                return RelativeLayout.ALIGN_START;
            case RelativeLayout.ALIGN_RIGHT:
                return RelativeLayout.ALIGN_END;
            case RelativeLayout.ALIGN_PARENT_LEFT:
                return  RelativeLayout.ALIGN_PARENT_START;
            case RelativeLayout.ALIGN_PARENT_RIGHT:
                return  RelativeLayout.ALIGN_PARENT_END;
            // Rules other than the four left/right ones, such as ALIGN_TOP, come back unchanged.
            default: return relativeAlign;
        }
    }
    public abstract void setView(View layout);

    /**
     * The view returned here is what InAppMessageView.populateView hands back for the message.
     */
    public abstract View setLayout(LayoutInflater layoutInflater);

    // set background view properties with desired values
    protected void setBackgroundView(final View layout) {
        // The colour settings apply at once, and the image, if any, applies later from a posted
        // task. A decoded image replaces the colour drawable, while a missing file leaves the
        // colour in place. A tap handler is added when the background has an action.
        final View backgroundView = layout.findViewById(R.id.layout_background);
        final InAppBackground inAppBackground = inAppMessage.getBackground();

        if (!TextUtils.isEmpty(inAppBackground.getColor())) {
            GradientDrawable drawable = new GradientDrawable();

            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.parseColor(inAppBackground.getColor()));
            drawable.setCornerRadius(SdkUtils.dpToPx(inAppBackground.getRadius()));
            // The stroke width is used as given, and the same value becomes each margin of the
            // background view, so a width of 3 gives 3 on all four sides.
            drawable.setStroke(inAppBackground.getBorderWidth(), Color.parseColor(inAppBackground.getBorderColor()));
            backgroundView.setBackground(drawable);


            // The cast needs the background view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();

            int borderWidth = inAppBackground.getBorderWidth();
            params.setMargins(borderWidth, borderWidth, borderWidth, borderWidth);
        }

        if (!TextUtils.isEmpty(inAppBackground.getUrl())) {
            backgroundView.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        File file = ImageCache.getInstance(context.getPackageName())
                                .getFile(inAppBackground.getUrl(), inAppMessage.getCampaignId());

                        if (file != null && file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                            if (bitmap != null) {
                                MktoDrawable drawable = new MktoDrawable(bitmap);

                                drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                drawable.setBorderColor(Color.parseColor(inAppBackground.getBorderColor()));
                                // In this image branch, the border width and radius go through
                                // SdkUtils.dpToPx, unlike in the colour branch.
                                drawable.setBorderWidth(SdkUtils.dpToPx(inAppBackground.getBorderWidth()));
                                drawable.setCornerRadius(SdkUtils.dpToPx(inAppBackground.getRadius()));
                                backgroundView.setBackground(drawable);
                            }
                        }
                    } catch (Exception e) {
                        SdkUtils.logError(e.getLocalizedMessage());
                    } catch (MktoException e) {
                        SdkUtils.logError(e.getMessage());
                    }
                }
            });
        }

        if (inAppBackground.getAction() != null) {
            backgroundView.setOnClickListener(new InAppEventHandler(inAppBackground.getAction(),
                    inAppMessage, inAppMessageDialogFragment));
        }
    }

    // set primary button properties with desired values
    protected void setPrimaryButton(View layout) {
        // The layout must contain this id; otherwise findViewById returns null and setButton then
        // fails.
        Button primaryButton = layout.findViewById(R.id.layout_primary_button);
        setButton(inAppMessage.getPrimaryButton(), primaryButton);
    }

    //set secondary button properties with desired values
    protected void setSecondaryButton(View layout) {
        Button secondaryButton = layout.findViewById(R.id.layout_secondary_button);
        setButton(inAppMessage.getSecondaryButton(), secondaryButton);
    }

    //set primary textview properties with desired values
    protected void setPrimaryTextView(View layout) {
        TextView primaryText = layout.findViewById(R.id.layout_primary_text);
        setTextView(inAppMessage.getPrimaryText(), primaryText);
    }

    //set secondary textview properties with desired values
    protected void setSecondaryTextView(View layout) {
        TextView secondaryText = layout.findViewById(R.id.layout_secondary_text);
        setTextView(inAppMessage.getSecondaryText(), secondaryText);
    }

    // set close button properties with desired values
    protected void setCloseButtonView(View layout) {
        // Params are resolved from the message before the style and tint are set; unlike the other
        // elements, the handler is attached without checking the action.
        CloseButton closeButton = layout.findViewById(R.id.layout_close_button);
        closeButton.setLayoutParams(getLayoutParamsForClosebutton(closeButton));
        closeButton.setStyle(inAppMessage.getCloseButton().getStyle());
        closeButton.setTint(Color.parseColor(inAppMessage.getCloseButton().getColor()));
        closeButton.setOnClickListener(new InAppEventHandler(inAppMessage.getCloseButton()
                .getAction(), inAppMessage, inAppMessageDialogFragment));
    }

    // set image view properties with desired values
    protected void setImageView(View layout) {
        final ImageView imageView = layout.findViewById(R.id.layout_image);
        final InAppImage inAppImage = inAppMessage.getInAppImage();

        // The left, top and right margin is SdkUtils.dpToPx of the image margin plus that of the
        // background border width, or the image margin alone without a background; the bottom
        // margin is always 0.
        int borderWidth = 0;
        if (inAppMessage.getBackground() != null){
            borderWidth = (int)SdkUtils.dpToPx(inAppMessage.getBackground().getBorderWidth());
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        int marginsVal = (int) SdkUtils.dpToPx(inAppImage.getMargin()) + borderWidth;
        params.setMargins(marginsVal, marginsVal, marginsVal, 0);
        imageView.setLayoutParams(params);

        imageView.setBackgroundColor(Color.TRANSPARENT);

        // The message's scale type applies only to a ScalableImageView; a null scale type or a
        // plain ImageView gets CENTER_CROP.
        if (inAppImage.getScaleType() != null && imageView instanceof ScalableImageView) {
            ((ScalableImageView) imageView).setScale(inAppImage.getScaleType());
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {

                    File file = ImageCache.getInstance(context.getPackageName())
                            .getFile(inAppImage.getUrl(), inAppMessage.getCampaignId());

                    if (file != null && file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                        if (bitmap != null) {
                            MktoDrawable drawable = new MktoDrawable(bitmap);

                            drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            drawable.setBorderColor(Color.parseColor(inAppImage.getBorderColor()));
                            // Here the image's own border width and radius are passed without
                            // dpToPx conversion.
                            drawable.setBorderWidth(inAppImage.getBorderWidth());
                            drawable.setCornerRadius(inAppImage.getRadius());
                            imageView.setImageDrawable(drawable);
                        } else {
                            // An undecodable file clears the image, while a missing file leaves
                            // the current drawable as it is.
                            imageView.setImageDrawable(null);

                        }
                    }
                } catch (Exception | MktoException e) {
                    SdkUtils.logError(e.getMessage());
                }
            }
        });

        if (inAppImage.getAction() != null) {

            imageView.setOnClickListener(new InAppEventHandler(inAppImage.getAction(), inAppMessage,
                    inAppMessageDialogFragment));
        }
    }

    // sets the corner radius matching the button style; other styles keep the drawable as is
    public void setButtonStyle(GradientDrawable gradientDrawable, InAppButton buttons){
        // STYLE1 gives square corners, STYLE2 a radius of 8 and STYLE3 a radius of 28, both
        // converted with SdkUtils.dpToPx; a null style makes the switch throw
        // NullPointerException.
        int radius = 0;

        switch (buttons.getStyle()) {
            case STYLE1:
                radius = 0;
                break;

            case STYLE2:
                radius = 8;
                break;

            case STYLE3:
                radius = 28;
                break;

            default:
                return;
        }

        gradientDrawable.setCornerRadius(SdkUtils.dpToPx(radius));

    }

}
