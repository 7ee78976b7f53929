/*
 * Shows scan help in two optional parts chosen at construction: a dialog with a layered icon,
 * title and message, and an in-screen pager of help pages with skip, back, next and done buttons,
 * plus a hint driven by a ViewHintAnimator. init must run first: it stores the views, style and
 * config, resolves strings and colors for the scan type, and builds the hint and pager when the
 * overlay is on. show then opens the dialog or reports onSkipped, and each way out of the dialog
 * or pager reports onFinished to the listener. refresh tears down and rebuilds both parts, and
 * PageChangeListener reads pageIndicator to follow the current page.
 */
package app.scan.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microblink.blinkid.fragment.overlay.reticle.PageIndicatorView;
import com.microblink.blinkid.fragment.overlay.reticle.TouchInterceptRelativeLayout;

import camera.LayoutRes;

import overlay.HelpOverlay;
import overlay.HelpPagerAdapter;
import overlay.OverlayListener;

import res.ColorRes;
import res.IdRes;
import res.StyleRes;

import ui.recognizer.ViewHintAnimator;

public class HelpOverlayController implements HelpOverlay {

    /**
     * Set only by show when showDialog is true; null until then.
     */
    private AlertDialog dialog;
    protected Presenter config;
    public OverlayListener listener;
    private AppCompatActivity activity;
    private View rootView;
    private OverlayStyle style;
    /**
     * Created only in setupTimerHint, which init calls only when showOverlay is true; hide and
     * hideAfter check showOverlay for that reason.
     */
    private ViewHintAnimator timer;
    private String title;
    private String message;
    private String[] titles;
    private String[] descriptions;
    private FrameLayout pagerContainer;
    private ViewPager viewPager;
    /**
     * Package-private because PageChangeListener sets its active page.
     */
    PageIndicatorView pageIndicator;
    private boolean showDialog;
    private boolean showOverlay;
    /**
     * Three color arrays in fixed order {fill, stroke, accent}, taken from ScanTypeConfig and
     * handed to HelpPagerAdapter.
     */
    private int[][] colorSets;
    /**
     * Drawable ids stacked into the dialog's LayerDrawable; stays null when init gets no scan
     * type.
     */
    private int[] iconRes;

    /**
     * showDialog decides whether show opens the dialog or only reports onSkipped; showOverlay
     * decides whether init builds the pager and hint, and whether hide, hideAfter, resetPager and
     * refresh touch them.
     */
    public HelpOverlayController(boolean showDialog, boolean showOverlay) {
        this.showDialog = showDialog;
        this.showOverlay = showOverlay;
    }

    private void goToPreviousPage(View view) {
        ViewPager vp = this.viewPager;
        // Clamps at the first page: on page 0, max(0, -1) keeps it at 0.
        vp.setCurrentItem(Math.max(0, vp.getCurrentItem() - 1), true);
    }

    private void setupTimerHint(View root, AppCompatActivity context) {
        TextView tv = root.findViewById(IdRes.hintText);
        tv.setText(config.hintText);
        tv.setTextAppearance(context, style.titleColor);
        Drawable background = ContextCompat.getDrawable(context, ColorRes.hintBackground);
        // mutate() gives this drawable its own state, so the tint does not spread to other users
        // of the same resource.
        background = DrawableCompat.wrap(background).mutate();
        DrawableCompat.setTint(background, style.titleSize);
        tv.setBackground(background);
        timer = new ViewHintAnimator(tv, 3000L);

        TouchInterceptRelativeLayout touchLayout = root.findViewById(IdRes.touchInterceptLayout);
        // Any touch on the intercept layout calls stopTimer, which asks the timer to show the
        // hint.
        touchLayout.setTouchListener(this::stopTimer);
    }

    /**
     * Hides the pager and reports onFinished; the listener is not null-checked here, so
     * setListener must have run.
     */
    private void onDoneClicked(View v) {
        pagerContainer.setVisibility(View.GONE);
        listener.onFinished();
    }

    private void stopTimer() {
        timer.show();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Skipping has the same effect as done: it reports onFinished, not onSkipped, which only show
     * reports.
     */
    private void onSkipClicked(View v) {
        pagerContainer.setVisibility(View.GONE);
        listener.onFinished();
    }

    /**
     * Reads titles.length, and titles is set only when init gets a non-null scan type.
     */
    private void setupPager(View rootView, AppCompatActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pagerContainer = rootView.findViewById(IdRes.helpContainer);
        // Inflated with rootView supplying layout params but not attached, then inserted at index
        // 0 of the container, beneath its other children. Each call adds another pager, so refresh
        // removes the old one first.
        pagerContainer.addView(inflater.inflate(LayoutRes.helpPager, (ViewGroup) rootView, false), 0);
        // The pager and indicator are looked up after the insert because they live inside the
        // layout just added.
        this.viewPager = rootView.findViewById(IdRes.helpPager);
        this.pageIndicator = rootView.findViewById(IdRes.pageIndicator);
        PageIndicatorView pi = this.pageIndicator;
        pi.a(style.cornerRadius, titles.length);

        Button skipButton = rootView.findViewById(IdRes.skipButton);
        skipButton.setText(config.skipText);
        skipButton.setTextAppearance(activity, style.primaryTextColor);

        Button backButton = rootView.findViewById(IdRes.backButton);
        backButton.setText(config.backText);
        backButton.setTextAppearance(activity, style.primaryTextColor);

        Button nextButton = rootView.findViewById(IdRes.nextButton);
        nextButton.setText(config.nextText);
        nextButton.setTextAppearance(activity, style.primaryTextColor);

        Button doneButton = rootView.findViewById(IdRes.doneButton);
        doneButton.setText(config.doneText);
        doneButton.setTextAppearance(activity, style.primaryTextColor);

        // One adapter instance feeds the ViewPager, the PageChangeListener and the next button, so
        // all three agree on the page count.
        HelpPagerAdapter adapter = new HelpPagerAdapter(activity.getSupportFragmentManager(), titles, descriptions, colorSets, style.buttonTextColor, style.buttonColor, style.cancelRadius);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this, skipButton, nextButton, backButton, doneButton, adapter));
        skipButton.setOnClickListener(this::onSkipClicked);
        backButton.setOnClickListener(this::goToPreviousPage);
        nextButton.setOnClickListener(v -> goToNextPage(adapter, v));
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    private void goToNextPage(PagerAdapter adapter, View v) {
        ViewPager vp = this.viewPager;
        // Wraps past the last page: with three pages, index 2 gives (2 + 1) % 3 = 0.
        vp.setCurrentItem((vp.getCurrentItem() + 1) % adapter.getCount(), true);
    }

    @Override
    public void setListener(OverlayListener listener) {
        // The listener is cast to ScanLifecycleListener, so passing any other OverlayListener
        // throws ClassCastException.
        this.listener = (ScanLifecycleListener) listener;
    }


    @Override
    public void show(Context context) {
        // Without the dialog, show reports onSkipped and returns, leaving dialog null.
        if (!showDialog) {
            if (listener != null) {
                listener.onSkipped();
            }
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertView = inflater.inflate(LayoutRes.helpDialog, null);

        TextView hintView = alertView.findViewById(IdRes.dialogTitle);
        hintView.setText(title);
        hintView.setTextAppearance(context, style.hintColor);

        TextView messageView = alertView.findViewById(IdRes.dialogMessage);
        messageView.setText(message);
        messageView.setTextAppearance(context, style.secondaryTextColor);

        ImageView imageView = alertView.findViewById(IdRes.dialogImage);
        // Layers are drawn in array order, so iconRes[0] is at the bottom. With no iconRes, the
        // image stays empty but is still made visible.
        if (iconRes != null) {
            Drawable[] layers = new Drawable[iconRes.length];
            for (int i = 0; i < iconRes.length; i++) {
                layers[i] = AppCompatResources.getDrawable(inflater.getContext(), iconRes[i]);
            }
            imageView.setImageDrawable(new LayerDrawable(layers));
        }
        imageView.setVisibility(View.VISIBLE);

        // Not cancelable, so back presses and outside taps do not close it; the positive button
        // closes it and calls onDialogConfirm.
        dialog = new AlertDialog.Builder(context, StyleRes.helpDialog)
                .setView(alertView)
                .setPositiveButton(config.doneText, this::onDialogConfirm)
                .setCancelable(false)
                .create();
        if (listener != null) {
            listener.onStarted();
        }
        dialog.show();

        // getButton returns the button only after show() has built the dialog's views, hence this
        // runs after show and still checks for null.
        Button buttonDone = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (buttonDone != null) {
            buttonDone.setTextAppearance(context, style.shadowColor);
        }
        // PorterDuff SRC mode replaces the window background's pixels with style.elevation.
        dialog.getWindow().getDecorView().getBackground().setColorFilter(style.elevation, PorterDuff.Mode.SRC);
    }

    @Override
    public void hideAfter(long delayMillis, boolean allowRewind) {
        if (showOverlay) {
            timer.scheduleHide(delayMillis, allowRewind);
        }
    }

    @Override
    public void hide() {
        if (showOverlay) {
            // Hides at once and drops any pending scheduled hide, so it cannot fire later.
            timer.hide();
            timer.cancelHide();
        }
    }

    /**
     * Rebuilds what is on screen. A showing dialog is dismissed, reports onFinished and is shown
     * again, so show must have run first. The pager is rebuilt, and its page is restored only if
     * it was visible.
     */
    public void refresh() {
        if (showDialog && dialog.isShowing()) {
            dialog.dismiss();
            listener.onFinished();
            show(dialog.getContext());
        }

        if (showOverlay) {
            // Visibility and page are read from the old pager before setupPager replaces viewPager
            // with a newly inflated one.
            int visibility = pagerContainer.getVisibility();
            int pagerPosition = viewPager.getCurrentItem();
            // Removes the previously inflated pager content, so the container does not hold two
            // pagers once setupPager adds another.
            pagerContainer.removeView(rootView.findViewById(IdRes.helpPagerContent));
            if (visibility == View.VISIBLE) {
                // A visible pager counts as ended here; resetPager below reports onStarted again,
                // so the listener sees a finish and then a start.
                listener.onFinished();
            }
            setupPager(rootView, activity);
            if (visibility == View.VISIBLE) {
                resetPager();
                // resetPager jumps to page 0, then this restores the saved page: page 2 before the
                // refresh is shown again as page 2.
                viewPager.setCurrentItem(pagerPosition);
            }
        }

    }


    /**
     * Must run before show, refresh and resetPager, because it stores the references they use.
     * setupPager needs titles, so showOverlay requires a non-null scanType.
     */
    public void init(View rootView, AppCompatActivity activity, OverlayStyle style, Presenter config, ScanType scanType) {

        this.config = config;
        this.style = style;
        this.rootView = rootView;
        this.activity = activity;
        if (scanType != null) {
            int[] colors, fill, accent;
            // Barcode and Mrz pick their own constants; FullRecognition, PhotoId and any other
            // value fall to ID.
            switch (scanType) {
                case Barcode:
                    // colors first carries the drawable ids, then is reused for the stroke colors,
                    // so colorSets ends up as {fill, stroke, accent}.
                    colors = ScanTypeConfig.BARCODE.drawableIds;
                    this.iconRes = colors;
                    fill = ScanTypeConfig.BARCODE.fillColors;
                    colors = ScanTypeConfig.BARCODE.strokeColors;
                    accent = ScanTypeConfig.BARCODE.accentColors;
                    this.colorSets = new int[][]{fill, colors, accent};
                    this.title = activity.getResources().getString(ScanTypeConfig.BARCODE.titleRes);
                    this.message = activity.getResources().getString(ScanTypeConfig.BARCODE.messageRes);
                    // Always three pages: entries 0 to 2 of labelRes and hintRes become the page
                    // titles and descriptions, and any further entries are ignored.
                    this.titles = new String[]{
                            activity.getResources().getString(ScanTypeConfig.BARCODE.labelRes[0]),
                            activity.getResources().getString(ScanTypeConfig.BARCODE.labelRes[1]),
                            activity.getResources().getString(ScanTypeConfig.BARCODE.labelRes[2])
                    };
                    this.descriptions = new String[]{
                            activity.getResources().getString(ScanTypeConfig.BARCODE.hintRes[0]),
                            activity.getResources().getString(ScanTypeConfig.BARCODE.hintRes[1]),
                            activity.getResources().getString(ScanTypeConfig.BARCODE.hintRes[2])
                    };
                    break;
                case Mrz:
                    colors = ScanTypeConfig.MRZ.drawableIds;
                    this.iconRes = colors;
                    fill = ScanTypeConfig.MRZ.fillColors;
                    colors = ScanTypeConfig.MRZ.strokeColors;
                    accent = ScanTypeConfig.MRZ.accentColors;
                    this.colorSets = new int[][]{fill, colors, accent};
                    this.title = activity.getResources().getString(ScanTypeConfig.MRZ.titleRes);
                    this.message = activity.getResources().getString(ScanTypeConfig.MRZ.messageRes);
                    this.titles = new String[]{
                            activity.getResources().getString(ScanTypeConfig.MRZ.labelRes[0]),
                            activity.getResources().getString(ScanTypeConfig.MRZ.labelRes[1]),
                            activity.getResources().getString(ScanTypeConfig.MRZ.labelRes[2])
                    };
                    this.descriptions = new String[]{
                            activity.getResources().getString(ScanTypeConfig.MRZ.hintRes[0]),
                            activity.getResources().getString(ScanTypeConfig.MRZ.hintRes[1]),
                            activity.getResources().getString(ScanTypeConfig.MRZ.hintRes[2])
                    };
                    break;
                default:
                    colors = ScanTypeConfig.ID.drawableIds;
                    this.iconRes = colors;
                    fill = ScanTypeConfig.ID.fillColors;
                    colors = ScanTypeConfig.ID.strokeColors;
                    accent = ScanTypeConfig.ID.accentColors;
                    this.colorSets = new int[][]{fill, colors, accent};
                    this.title = activity.getResources().getString(ScanTypeConfig.ID.titleRes);
                    this.message = activity.getResources().getString(ScanTypeConfig.ID.messageRes);
                    this.titles = new String[]{
                            activity.getResources().getString(ScanTypeConfig.ID.labelRes[0]),
                            activity.getResources().getString(ScanTypeConfig.ID.labelRes[1]),
                            activity.getResources().getString(ScanTypeConfig.ID.labelRes[2])
                    };
                    this.descriptions = new String[]{
                            activity.getResources().getString(ScanTypeConfig.ID.hintRes[0]),
                            activity.getResources().getString(ScanTypeConfig.ID.hintRes[1]),
                            activity.getResources().getString(ScanTypeConfig.ID.hintRes[2])
                    };
                    break;
            }
        }
        // Both setup calls read the config, the style and the texts set above, so they must come
        // after them.
        if (showOverlay) {
            setupTimerHint(rootView, activity);
            setupPager(rootView, activity);
        }
    }

    /**
     * Shows the pager at page 0 without a scroll animation and reports onStarted; does nothing
     * when the overlay is off.
     */
    public void resetPager() {
        if (showOverlay) {
            pagerContainer.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
            if (listener != null) {
                listener.onStarted();
            }
        }
    }
}
