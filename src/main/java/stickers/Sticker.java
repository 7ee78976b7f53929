/*
 * An emoji that also carries a drawable, found by name once when the sticker is constructed.
 */
package stickers;

import androidx.annotation.DrawableRes;

import app.emoji.model.Emoji;

import com.accenture.msc.MscApplication;

public class Sticker extends Emoji {
    private String drawableName;

    @DrawableRes
    private int drawableResId;


    public Sticker(String text, String drawableName) {
        super(text);
        this.drawableName = drawableName;
        // getIdentifier returns 0 if the app package has no drawable with this name; the
        // application context must already exist at this point.
        drawableResId = MscApplication.getAppContext().getResources().getIdentifier(
                drawableName,
                "drawable",
                MscApplication.getAppContext().getPackageName());
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public String getDrawableName() {
        return drawableName;
    }
}
