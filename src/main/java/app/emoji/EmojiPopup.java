/*
 * Shows emoji category pages or a single sticker page in a ViewPager, inside a PopupWindow placed
 * at the bottom of an anchor view. createContentView builds the layout and fills the pager through
 * setupEmojiTabs or showStickerTab, and the two mode buttons switch between them by rebuilding the
 * pager. registerLayoutListener must be called for keyboard tracking: each layout pass then runs
 * onGlobalLayout, which sizes the popup to the keyboard and performs any show deferred by
 * showWhenReady. The popup is also every grid's usage recorder, forwarding used emoji to the
 * recents grid, and it saves the recent store on dismiss.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.msccruises.mscforme.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.emoji.model.Emoji;
import app.emoji.model.ElectronicsEmojis;
import app.emoji.model.FoodEmojis;
import app.emoji.model.NatureEmojis;
import app.emoji.model.PeopleEmojis;
import app.emoji.model.SportEmojis;
import app.emoji.model.CarsEmojis;
import app.emoji.model.SymbolsEmojis;
import app.emoji.store.EmojiUsageListener;
import app.emoji.store.RecentEmojiStore;
import app.emoji.store.RepeatTouchListener;
import stickers.StickerList;

public class EmojiPopup extends PopupWindow implements ViewPager.OnPageChangeListener, EmojiUsageListener<Emoji>
{
    public interface KeyboardListener
    {
        void onKeyboardHidden();

        void onKeyboardHeightChanged(int height);
    }

    public interface BackspaceListener
    {
        void onBackspace(View v);
    }

    private View contentView;

    private Context context;
    private EmojiPagerAdapter pagerAdapter;
    /**
     * -1 means no tab is highlighted yet, so the first onPageSelected always passes its guard.
     */
    private int selectedTab = -1;

    private View[] tabViews;
    private View anchorView;
    private ViewPager viewPager;
    private int keyboardHeight = 0;
    private RecentEmojiStore recentStore;
    private boolean useSystemDefault;

    /**
     * Set by showWhenReady while the keyboard is closed, and consumed by onGlobalLayout once a
     * keyboard is detected.
     */
    private Boolean pendingShow = false;

    private Boolean keyboardOpen = false;

    private KeyboardListener keyboardListener;
    private BackspaceListener backspaceListener;

    private String tabTintColor = "#495C66";
    private String tabBackgroundColor = "#DCE1E2";
    private String pagerBackgroundColor = "#E6EBEF";
    /**
     * maxY and minY start at -1 and then hold the highest and lowest anchor Y seen across layout
     * passes. The gap between them is the measured keyboard height.
     */
    private float maxY = -1;
    private float minY = -1;

    public BaseEmojiGrid.OnEmojiSelectedListener emojiListener;

    public BaseEmojiGrid.OnStickerSelectedListener stickerListener;

    public EmojiPopup(View emojiContent, Context context, boolean useSystemDefault)
    {
        super(context);
        this.useSystemDefault = useSystemDefault;
        this.context = context;
        this.anchorView = emojiContent;

        setContentView(createContentView());
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // This height holds until onGlobalLayout detects a keyboard and resizes the popup to it.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, 255);
        setBackgroundDrawable(null);
    }

    private void showStickerTab(View selectedButton, LinearLayout tab)
    {
        selectedButton.setActivated(true);
        // Hides the category bar. tabViews becomes just the sticker button, so onPageSelected(0)
        // highlights that button.
        tab.setVisibility(View.GONE);

        final List<BaseEmojiGrid> views = new ArrayList<>();
        views.add(new StickerGrid(context, StickerList.STICKERS,this, this, useSystemDefault));

        pagerAdapter = new EmojiPagerAdapter(views);
        tabViews = new View[1];
        tabViews[0] = selectedButton;

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, false);
    }
    private View createContentView()
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.emojicons_layout, null, false);

        viewPager = (ViewPager) contentView.findViewById(R.id.emojis_pager);

        final LinearLayout tab = (LinearLayout) contentView.findViewById(R.id.emojis_tab);
        final LinearLayout buttonTab = (LinearLayout) contentView.findViewById(R.id.button_layout);
        viewPager.addOnPageChangeListener(this);

        final View emojiButton = contentView.findViewById(R.id.button_emoji);
        final View stickerButton = contentView.findViewById(R.id.button_sticker);

        tab.setBackgroundColor(Color.parseColor(tabBackgroundColor));
        buttonTab.setBackgroundColor(Color.parseColor(tabBackgroundColor));
        viewPager.setBackgroundColor(Color.parseColor(pagerBackgroundColor));

        // Fetched before the tab setup, because setupEmojiTabs reads the saved tab from this
        // store.
        recentStore = RecentEmojiStore.getInstance(contentView.getContext());

        if (MscApplication.getConfiguration().isEmojiEnabled()) {
            setupEmojiTabs(emojiButton, tab);
        } else {
            // With emoji disabled, the emoji button is hidden and only sticker mode can be shown.
            emojiButton.setVisibility(View.GONE);
            showStickerTab(stickerButton, tab);
        }

        // The mode buttons act as a toggle, and the activated flag marks the current mode.
        emojiButton.setOnClickListener(v -> onEmojiTabClicked(stickerButton, emojiButton, tab, v));

        stickerButton.setOnClickListener(v -> onStickerTabClicked(emojiButton, stickerButton, tab, v));

        return contentView;
    }

    private void setupEmojiTabs(View selectedButton, LinearLayout tabBar) {

        selectedButton.setActivated(true);
        boolean showAllCategory = MscApplication.getConfiguration().showEmojiCategories();
        if (showAllCategory) {
            tabBar.setVisibility(View.VISIBLE);
            pagerAdapter = new EmojiPagerAdapter(Arrays.asList(
                    new RecentEmojiGrid(context, null, null, this, useSystemDefault),
                    new BaseEmojiGrid(context, PeopleEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, NatureEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, FoodEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, SportEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, CarsEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, ElectronicsEmojis.EMOJIS, this, this, useSystemDefault),
                    new BaseEmojiGrid(context, SymbolsEmojis.EMOJIS, this, this, useSystemDefault)
            ));
            // Array indexes match pager positions, and onPageSelected relies on that to highlight
            // tabViews[position].
            tabViews = new View[8];
            tabViews[0] = contentView.findViewById(R.id.emojis_tab_0_recents);
            tabViews[1] = contentView.findViewById(R.id.emojis_tab_1_people);
            tabViews[2] = contentView.findViewById(R.id.emojis_tab_2_nature);
            tabViews[3] = contentView.findViewById(R.id.emojis_tab_3_food);
            tabViews[4] = contentView.findViewById(R.id.emojis_tab_4_sport);
            tabViews[5] = contentView.findViewById(R.id.emojis_tab_5_cars);
            tabViews[6] = contentView.findViewById(R.id.emojis_tab_6_elec);
            tabViews[7] = contentView.findViewById(R.id.emojis_tab_7_sym);
            // Each button is cast to ImageButton, so every tab id in the layout must be an
            // ImageButton.
            for (int i = 0; i < tabViews.length; i++)
            {
                ImageButton all = (ImageButton) tabViews[i];
                final int position = i;
                all.setOnClickListener(v -> selectTab(position, v));

                all.setColorFilter(Color.parseColor(tabTintColor));
            }

            ImageButton backspace = (ImageButton) contentView.findViewById(R.id.emojis_backspace);
            backspace.setColorFilter(Color.parseColor(tabTintColor));
            backspace.setBackgroundColor(Color.parseColor(pagerBackgroundColor));

            // Touches go through RepeatTouchListener to onBackspaceClicked, which does nothing
            // until a backspace listener is set.
            contentView.findViewById(R.id.emojis_backspace).setOnTouchListener(new RepeatTouchListener(500, 50, this::onBackspaceClicked));
        } else {

            // Without categories only the People page is shown, and the mode button doubles as its
            // single tab view.
            tabBar.setVisibility(View.GONE);
            final List<BaseEmojiGrid> views = new ArrayList<>();
            views.add(new BaseEmojiGrid(context, PeopleEmojis.EMOJIS, this, this, useSystemDefault));
            pagerAdapter = new EmojiPagerAdapter(views);
            tabViews = new View[1];
            tabViews[0] = selectedButton;
        }
        viewPager.setAdapter(pagerAdapter);
        if (!showAllCategory) {
            viewPager.setCurrentItem(0, false);
        } else {
            int tab = recentStore.getSelectedTab();

            // A saved Recents tab with an empty store opens People instead. For example, saved 0
            // and size 0 give tab 1, while saved 3 stays 3.
            tab = (tab == 0 && recentStore.size() == 0) ? 1 : tab;

            if (tab == 0) {
                // After setAdapter the pager already shows item 0, and ViewPager reports no
                // selection for the item it already shows. onPageSelected is therefore called
                // directly to highlight the tab.
                onPageSelected(tab);
            } else {
                viewPager.setCurrentItem(tab, false);
            }
        }
    }

    private int getScreenHeight()
    {
        DisplayMetrics dMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dMetrics);
        return dMetrics.heightPixels;
    }

    private void onEmojiTabClicked(View otherTabButton, View selectedButton, LinearLayout tab, View v) {

        // Acts only when the other mode is active, so tapping the mode already shown does nothing.
        if (otherTabButton.isActivated()) {

            otherTabButton.setActivated(false);

            setupEmojiTabs(selectedButton, tab);
        }

    }

    private void onStickerTabClicked(View otherTabButton, View selectedButton, LinearLayout tab, View v) {

        if (otherTabButton.isActivated()) {

            otherTabButton.setActivated(false);

            showStickerTab(selectedButton, tab);
        }

    }

    private void selectTab(int tab, View v) {

        // The highlight follows from the pager calling onPageSelected, not from this method.
        viewPager.setCurrentItem(tab);
    }

    private void onBackspaceClicked(View v) {
        if (backspaceListener != null) {
            backspaceListener.onBackspace(v);
        }
    }

    /**
     * Example: a screen 1920 px high with a visible frame from 63 to 1100 gives 883, minus a 63 px
     * status bar gives 820. That is above 100, so the keyboard counts as open.
     */
    private void onGlobalLayout()
    {
        Rect r = new Rect();
        anchorView.getWindowVisibleDisplayFrame(r);

        int screenHeight = getScreenHeight();

        if (anchorView.getY() > maxY) {
            maxY = anchorView.getY();
        }

        if (minY == -1) minY = anchorView.getY();

        if (minY > anchorView.getY())
        {
            minY = anchorView.getY();
        }

        // The first pass sets both bounds to the same Y, so this is 0 and the frame-based
        // difference is used instead.
        int heightDifferenceMisured = (int) (maxY - minY);

        // The screen height minus the visible window height, which includes the status bar until
        // it is subtracted below.
        int heightDifference = screenHeight - (r.bottom - r.top);
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0)
        {
            heightDifference -= context.getResources()
                    .getDimensionPixelSize(resourceId);
        }

        Logger2.warnWithTag("EmojiconsPopup", "heightDifferenceMisured: " + heightDifferenceMisured + "; heightDifference: " + heightDifference);

        if (heightDifference > 100)
        {

            // Prefers the measured travel of the anchor when one exists. For example, maxY 1500
            // and minY 700 give 800.
            keyboardHeight = heightDifferenceMisured == 0 ? heightDifference : heightDifferenceMisured;
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);

            // Listeners hear of the height only on the change from closed to open, not on every
            // layout pass.
            if (!keyboardOpen)
            {
                if (keyboardListener != null) this.keyboardListener.onKeyboardHeightChanged(keyboardHeight);
            }

            keyboardOpen = true;

            // Completes a show that showWhenReady deferred because the keyboard was closed.
            if (pendingShow)
            {
                show();
                pendingShow = false;
            }
        }
        else
        {
            keyboardOpen = false;
            // Called on every layout pass while the keyboard counts as closed, not only on the
            // change.
            if (keyboardListener != null) this.keyboardListener.onKeyboardHidden();
        }
    }

    /**
     * Grids pass the flag to their adapters when built, so the whole content view is rebuilt.
     * Nothing happens before the content exists.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        if (contentView != null)
        {
            pagerAdapter = null;
            int position = viewPager.getCurrentItem();
            boolean wasShowing = isShowing();
            // Dismissing also saves the recent store, and wasShowing, read just before, decides
            // whether the popup is shown again.
            dismiss();
            this.useSystemDefault = useSystemDefault;
            setContentView(createContentView());
            // Restores the page that was showing before the rebuild.
            tabViews[position].setSelected(true);
            viewPager.setCurrentItem(position);
            onPageSelected(position);
            if (wasShowing)
            {
                if (isKeyboardOpen()) {
                    show();
                } else {
                    showWhenReady();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onEmojiUsed(Context context, Emoji emoji) {
        // Only category mode has a recents grid. In sticker or single-page mode the lookup returns
        // null and the use is not recorded.
        RecentEmojiGrid recentGrid = ((EmojiPagerAdapter)viewPager.getAdapter()).getRecentEmojiGrid();
        if (recentGrid != null) {
            recentGrid.onEmojiUsed(context, emoji);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores repeated selection of the current tab, which also stops an extra store write.
        if( selectedTab == position)
            return;

        switch ( position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {

                // Checks the old index against the current array, since a mode switch can replace
                // tabViews with a shorter one.
                if (selectedTab >= 0 && selectedTab < tabViews.length)
                {
                    tabViews[selectedTab].setSelected(false);
                }

                tabViews[position].setSelected(true);

                selectedTab = position;

                if (recentStore != null) {

                    // Persists the tab so that setupEmojiTabs reopens it next time.
                    recentStore.setSelectedTab(position);
                }

                break;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Saves the recent store on every dismiss, including the one in setUseSystemDefault.
        RecentEmojiStore.getInstance(context).save();
    }

    public Boolean isKeyboardOpen()
    {
        return keyboardOpen;
    }

    public void setBackspaceListener(BackspaceListener listener)
    {
        this.backspaceListener = listener;
    }

    public void setEmojiListener(BaseEmojiGrid.OnEmojiSelectedListener listener)
    {
        this.emojiListener = listener;
    }

    public void setKeyboardListener(KeyboardListener listener)
    {
        this.keyboardListener = listener;
    }

    public void setStickerListener(BaseEmojiGrid.OnStickerSelectedListener listener)
    {
        this.stickerListener = listener;
    }

    public void setSize(int width, int height)
    {
        setWidth(width);
        setHeight(height);
    }

    public void registerLayoutListener()
    {
        // Must be called before showWhenReady can take effect, because only onGlobalLayout shows a
        // deferred popup.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    public void show()
    {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void showWhenReady()
    {
        // With the keyboard closed, the show waits for onGlobalLayout to detect it.
        if (isKeyboardOpen())
        {
            show();
        }
        else
        {
            pendingShow = true;
        }
    }

    private static class EmojiPagerAdapter extends PagerAdapter
    {
        /**
         * Each grid builds its view once in its constructor, and the adapter only attaches and
         * detaches that same view.
         */
        private List<BaseEmojiGrid> pages;

        public EmojiPagerAdapter(List<BaseEmojiGrid> pages)
        {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The page's existing rootView is added to the pager at child index 0 rather than a
            // new view being inflated.
            View v = pages.get(position).rootView;
            ((ViewPager) container).addView(v, 0);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        /**
         * Returns the first RecentEmojiGrid among the pages, or null when no page is one.
         */
        public RecentEmojiGrid getRecentEmojiGrid() {

            for(BaseEmojiGrid grid : pages) {

                if (grid instanceof RecentEmojiGrid) {

                    return (RecentEmojiGrid) grid;
                }
            }
            return null;
        }

    }
}
