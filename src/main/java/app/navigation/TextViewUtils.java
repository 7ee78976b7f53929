package app.navigation;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.FontRes;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;

import com.accenture.base.util.Logger2;
import com.accenture.base.util.UrlDecoder;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.ToastView;
import com.accenture.msc.model.Price;
import com.accenture.msc.model.config.ShipConfiguration;
import com.msccruises.mscforme.R;

import threads.UiThread;

public class TextViewUtils extends UrlDecoder {

    /**
     * Does nothing when the layout params are null or carry no margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static CharSequence appendRequiredMark(CharSequence text, boolean isRequired) {
        return isRequired ? TextUtils.concat(text, " *") : text;
    }

    public static void setAutoSizeTextRange(TextView view, int minSize, int maxSize) {
        setAutoSizeTextRangeWithStep(view, minSize, maxSize, 1);
    }

    /**
     * Sizes and step are given in dp.
     */
    public static void setAutoSizeTextRangeWithStep(TextView view, int minSize, int maxSize, int step) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSize, maxSize, step, TypedValue.COMPLEX_UNIT_DIP);
    }


    // Helper methods for different sizes
    public static void setSmallAutoSize(TextView view) {
        setAutoSizeTextRange(view, 5, 10);
    }

    public static void setMediumAutoSize(TextView view) {
        setAutoSizeTextRange(view, 10, 15);
    }

    public static void setLargeAutoSize(TextView view) {
        setAutoSizeTextRange(view, 10, 16);
    }

    public static void setXLargeAutoSize(TextView view) {
        setAutoSizeTextRange(view, 10, 20);
    }

    public static void setXXLargeAutoSize(TextView view) {
        setAutoSizeTextRange(view, 12, 25);
    }

    /**
     * Empty strings are ignored. The toast is shown through UiThread.run, while the warning is
     * logged right away on the caller's thread.
     */
    public static void showDebugToast(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
		    UiThread.run(() -> showToastInternal(context, str));
            Logger2.warn(str);
        }
    }

    /**
     * Only test builds with test toasts enabled show a toast; every other build just logs the
     * message.
     */
    public static void showToast(Context context, String str) {
        if(MscApplication.getConfiguration().isTestApp() && ShipConfiguration.isTestToastEnable()) {
            showDebugToast(context, str);
        } else {
            Logger2.warn(str);
        }
    }

    /**
     * Any failure while building or showing the toast is logged, not thrown.
     */
    private static void showToastInternal(Context context, String str) {
        try {
            Toast toast = new Toast(context);
            toast.setDuration( Toast.LENGTH_LONG);
            ToastView toastLayout = new ToastView(context);
            toastLayout.setText(str);
            toast.setView(toastLayout);
            toast.show();
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    public static SpannableString underlineText(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Returns null, not the input, for null or empty text. Only the first character is uppercased,
     * using the default locale, e.g. "cabin deck" → "Cabin deck".
     */
    public static String capitalize(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return null;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * A path starting with "http" is returned unchanged even when base is empty. Otherwise either
     * part being empty gives null. A slash is added only when neither side supplies one, e.g. "a"
     * + "b" → "a/b".
     */
    public static String joinUrl(String base, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        } else if (TextUtils.isEmpty(base)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        if (!base.endsWith("/") && !path.startsWith("/")) {
            sb.append("/");
        }
        sb.append(path);
        return sb.toString();
    }

    /**
     * Creates a SpannableString with the specified font style
     *
     * @param text The text to be styled
     * @param context Application context to load the font
     * @param fontResId The resource ID of the font to apply
     * @return SpannableString with the applied font style
     */
    public static SpannableString createFontSpannable(CharSequence text, Context context, @FontRes int fontResId) {
        // Null text returns null rather than an empty span.
        if (text != null) {
            Typeface customTypeface = Typeface.create(ResourcesCompat.getFont(context, fontResId), Typeface.NORMAL);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(
                    new StyledTypefaceSpan("", customTypeface),  // Custom span for styling
                    0,
                    spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // Ensures style doesn't extend beyond text
            );
            return spannableString;
        }
        return null;
    }

    /**
     * Combines two CharSequences into a SpannableStringBuilder with specified fonts for each part
     *
     * @param context      Application context to load the fonts
     * @param part1        First text part
     * @param fontRes1     Font resource for the first text part
     * @param part2        Second text part
     * @param fontRes2     Font resource for the second text part
     * @return SpannableStringBuilder containing the combined styled text
     */

    public static SpannableStringBuilder concatFontSpans(Context context, CharSequence part1, @FontRes int fontRes1, CharSequence part2, @FontRes int fontRes2 ) {
        // Null parts are skipped, so the result is never null; with both parts null it is empty.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (part1 != null) {
            SpannableString formattedPart1 = createFontSpannable(part1, context, fontRes1);
            if (formattedPart1 != null) {
                builder.append(formattedPart1);
            }
        }

        if (part2 != null) {
            SpannableString formattedPart2 = createFontSpannable(part2, context, fontRes2);
            if (formattedPart2 != null) {
                builder.append(formattedPart2);
            }
        }

        return builder;
    }

    /*
    * After layout, replaces an ellipsized text with the laid-out text
    * without its last two words, followed by "...".
    * */
    public static void ellipsizeLastWords(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation") @Override
                    public void onGlobalLayout() {
                        try {
                            // Removed first so the listener runs once; the setText below triggers
                            // another layout that would otherwise run it again.
                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (textView.getLayout() != null) {
                                String text = textView.getLayout().getText().toString();
                                // Matches only the single-character ellipsis, not three dots, and
                                // a match at index 0 is ignored.
                                int end = text.indexOf("\u2026");
                                if(end > 0) {
                                    Logger2.warn("ellipse dot: "+end);
                                    // Cuts at the last space and then at the one before it. Text
                                    // with fewer than two spaces throws here, and that exception
                                    // is only logged.
                                    String temp = text.substring(0, text.lastIndexOf(" "));
                                    temp = temp.substring(0, temp.lastIndexOf(" "));
                                    temp = temp + "...";
                                    textView.setText(temp);
                                }
                            }
                        } catch (Exception e) {
                            Logger2.logException(e);
                        }
                    }
                });
    }

    /**
     * Null views are ignored. A disabled view is drawn at half opacity and made non-clickable; its
     * enabled state is left as it is.
     */
    public static void setEnabledAlpha(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        float alpha;
        if (enabled) {
            view.setClickable(true);
            alpha = 1;
        } else {
            alpha = 0.5f;
            view.setClickable(false);
        }
        view.setAlpha(alpha);
    }

    public static Spanned fromHtmlWithLink(String source) {
        // Find the vertical bar position
        int barPos = source.indexOf('|');

        // If no bar found, just return normal HTML parsing
        if (barPos == -1) {
            return Html.fromHtml(source);
        }

        // Extract URL (between | and ])
        int closeBracketPos = source.indexOf(']');
        if (closeBracketPos < barPos) {
            return Html.fromHtml(source);
        }
        String url = source.substring(barPos + 1, closeBracketPos);

        // Add http:// if not present
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        // Check if there's text before the [ bracket
        int openBracketPos = source.indexOf('[');
        if (openBracketPos == 0) {
            // Text starts with the link
            String result = "<a href=\"" + url + "\">"
                    + source.substring(openBracketPos + 1, barPos)
                    + "</a>"
                    + source.substring(closeBracketPos + 1);
            return Html.fromHtml(result);
        } else if (openBracketPos > 0) {
            // Text comes before the brackets
            String beforeText = source.substring(0, openBracketPos);
            String linkText = source.substring(openBracketPos + 1, barPos);

            // Build the final string: text before + link + any text after
            String result = beforeText
                    + "<a href=\"" + url + "\">"
                    + linkText
                    + "</a>"
                    + source.substring(closeBracketPos + 1);
            return Html.fromHtml(result);
        }

        // If no brackets found, fallback to regular HTML parsing
        return Html.fromHtml(source);
    }

    /**
     * Replaces every "{cabin}" placeholder in the resource string.
     */
    public static String getCabinString(@StringRes int id, String cabin) {
        return MscApplication.getAppContext().getResources().getString(id).replace("{cabin}", cabin);
    }

    /**
     * A null price leaves any "{euro}" placeholder in the text unreplaced.
     */
    public static String getPriceString(@StringRes int id, Price price) {
        if(price == null) {
            return MscApplication.getAppContext().getResources().getString(id);
        }
        return MscApplication.getAppContext().getResources().getString(id).replace("{euro}", price.format());
    }

    /**
     * Both spans are inclusive at both ends, so text inserted at either edge takes the same size
     * and typeface. AbsoluteSizeSpan reads size as pixels. The same instance is changed and
     * returned.
     */
    public static SpannableString applyTextStyle(SpannableString spannableString, int size, Typeface typeface) {
        spannableString.setSpan(new AbsoluteSizeSpan(size), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
        spannableString.setSpan(new StyledTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Null text gives an empty, unstyled string instead of null.
     */
    public static SpannableString createStyledText(String text, int size, Typeface typeface) {
        return text == null ? new SpannableString("") : applyTextStyle(new SpannableString(text), size, typeface);
    }

    /**
     * Zero or negative quantities give an empty label.
     */
    public static String getAdultsLabel(int quantity, Context context) {
        if (quantity <= 0) return "";
        return quantity == 1 ? context.getString(R.string.adult) : context.getString(R.string.adults);
    }

    /**
     * Returns a resource id; any quantity of 1 or less, including 0, picks the singular.
     */
    public static int getGuestsLabel(int quantity) {
        return quantity > 1 ? R.string.guests : R.string.guest;
    }

    private static String getHoursLabel(int value, Context context) {
        return value == 1 ? context.getString(R.string.hour) : context.getString(R.string.hours);
    }


    /**
     * Duration is in minutes; negative values also take the minutes-only branch. From 60 up it is
     * split into hours and remainder, e.g. 90 → "1 <hour> 30 <minutes>".
     */
    public static String formatDuration(int duration) {
        String hoursStr, minuteStr;
        Context context = MscApplication.getAppContext().getApplicationContext();

        if (duration < 60) {
            return String.valueOf(duration)
                    .concat(" ")
                    .concat(context.getString(R.string.wellness_minutes));
        }

        int hours = duration / 60;
        int minutes = duration % 60;

        hoursStr = String.valueOf(hours)
                .concat(" ")
                .concat(getHoursLabel(hours, context));
        minuteStr = minutes > 0 ? String.valueOf(minutes)
                .concat(" ")
                .concat(context.getString(R.string.wellness_minutes)) : "";
        // Hours and minutes are joined by a space; whole hours read alone
        return minutes > 0 ? hoursStr.concat(" ").concat(minuteStr) : hoursStr;
    }

    public static String getFileProviderAuthority() {
        return "com.example.travelapp.file-provider";
    }


    /**
     * One uppercase letter per whitespace-separated word, e.g. "new york city" → "NYC". Leading
     * whitespace yields an empty first token, which is skipped.
     */
    public static String getInitials(String fullName) {
        String[] words = fullName.split("\\s+");

        StringBuilder initials = new StringBuilder();

        for (String word : words) {
            if (!word.isEmpty()) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }

        return initials.toString();
    }

    public static String firstLetter(String name) {
        return getInitials(name);
    }

    public static int getDocumentNotAvailableMessage(boolean isB2C) {
        return isB2C ? R.string.document_not_available_b2c : R.string.document_not_available_b2b;
    }

    /**
     * Text exactly maxLength long is also cut. The result can reach maxLength + 3 characters, e.g.
     * ("abcdef", 4) → "abcd...". Null or empty text is returned as is.
     */
    public static String truncateText(String text, int maxLength) {
        if (!TextUtils.isEmpty(text) && text.length() >= maxLength) {
            return text.substring(0, maxLength)
                    .concat("...");
        } else{
            return text;
        }

    }
    /**
     * The key names a string resource with '-' replaced by '_', e.g. "room-service" →
     * room_service. It falls back to defaultValue when the key is empty, no such resource exists
     * or the lookup throws.
     */
    public static String getLocalizedString(String defaultValue, String key) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        key = key.replace("-", "_");
        try {
            int resourceId = MscApplication.getAppContext().getResources().getIdentifier(key, "string", MscApplication.getAppContext().getPackageName());
            return (resourceId != 0) ? MscApplication.getAppContext().getResources().getString(resourceId) : defaultValue;
        } catch (Exception e) {
            Logger2.logException(e);
            return defaultValue;
        }
    }

    /**
     * Null and "" count as the same value.
     */
    public static boolean equalsIgnoreEmpty(String str1, String str2) {
        boolean str1Empty = TextUtils.isEmpty(str1);
        boolean str2Empty = TextUtils.isEmpty(str2);

        // If both strings are empty, consider them equal
        if (str1Empty && str2Empty) {
            return true;
        }

        // If one string is empty and the other is not, consider them unequal
        if (str1Empty != str2Empty) {
            return false;
        }

        // Otherwise, use the standard ignore case comparison
        return str1.equalsIgnoreCase(str2);
    }


    /**
     * Creates a SpannableStringBuilder with an image span placed over the first "image_icon" placeholder.
     *
     * @param text The text containing the "image_icon" placeholder.
     * @param drawable The drawable to be used as the image span.
     * @param colorResId The color used to tint the drawable.
     * @param textView The TextView to retrieve the line height for resizing the drawable.
     * @return A SpannableStringBuilder containing the text with the image span inserted.
     */
    private static SpannableStringBuilder buildImageSpan(String text, Drawable drawable, @ColorInt int colorResId, TextView textView) {
        // start is the length of the text before the first "image_icon". The marker characters
        // stay in the string and the image is drawn over exactly them.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String tmp = text.split("image_icon")[0];
        int start = tmp.length();
        spannableStringBuilder.append(text);
        DrawableCompat.setTint(drawable, colorResId);
        int lineHeight = textView.getLineHeight();
        // Bounds are set on the drawable passed in, a square of the view's line height, so every
        // other user of that drawable sees the new size.
        drawable.setBounds(0, 0, lineHeight, lineHeight);
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableStringBuilder.setSpan(imageSpan, start, start + "image_icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Creates a SpannableStringBuilder with an image span inserted at the beginning of the string.
     *
     * @param text The text to which the image span will be prepended.
     * @param drawable The drawable to be used as the image span.
     * @param colorResId The color used to tint the drawable.
     * @param textView The TextView to retrieve the line height for resizing the drawable.
     * @return A SpannableStringBuilder containing the text with the image span inserted.
     */
    public static SpannableStringBuilder createImageIconText(String text, Drawable drawable, @ColorInt int colorResId, TextView textView) {
        // The marker is always at index 0 here and is followed by a space before the text.
        return buildImageSpan("image_icon " + text, drawable, colorResId, textView);
    }
}
