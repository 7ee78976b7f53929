/*
 * Draws one small dot view per real page of a ViewPager2 and animates the dot of the current page.
 * The constructor reads the XML attributes, and initDefaults then fills in missing sizes and loads
 * four animators: a timed pair used on page changes and a zero-duration pair used when the dots
 * are rebuilt. On attach the view finds a ViewPager2, either its parent or a sibling, and
 * setViewPager registers a page-change callback and an adapter data observer; both are
 * unregistered on detach. Page positions are reduced modulo the count from PageCountSource, so a
 * pager that repeats its pages still maps each page to one dot.
 */
package com.accenture.base.custom;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.PageCountSource;
import app.common.DimenIds;
import app.common.DrawableIds;
import com.msccruises.mscforme.R;

public class CirclePageIndicator2 extends LinearLayout
{
    /**
     * Set only by setViewPager. getCount and getCurrentItem dereference it, so they must not run
     * before a pager is attached.
     */
    private ViewPager2 viewPager;
    /**
     * The adapter the data observer is registered with. It is kept so the observer can be
     * unregistered from this adapter even if the pager's adapter changes later.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    /**
     * -1 means the size was not given in XML, and initDefaults replaces any negative value with
     * 5dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1,indicatorHeight = -1 ;

    /**
     * Animator resource ids. A 0 for the unselected one means the selected animator is reused,
     * played backwards.
     */
    private int selectedAnimatorResId = DrawableIds.drawableIcon;
    private int unselectedAnimatorResId = 0;
    private int selectedBackgroundResId = DimenIds.dimenMargin;
    private int unselectedBackgroundResId = DimenIds.dimenMargin;
    /**
     * When false, rebuildIndicators hides the view. setShowIndicator only takes effect at the next
     * rebuild.
     */
    private boolean showIndicator  = true;

    /**
     * The timed animators run on page changes. The "Rest" copies have zero duration and snap a dot
     * straight to its final state during rebuilds.
     */
    private Animator selectedAnimator;
    private Animator unselectedAnimator;
    private Animator selectedRestAnimator;
    private Animator unselectedRestAnimator;

    /**
     * Index of the child currently drawn as selected, or -1 when no dot is selected.
     */
    private int selectedPosition = -1;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback()
    {
        @Override
        public void onPageSelected(int position)
        {
            // A zero count would make the modulo below divide by zero. For example, with 3 real
            // pages, pager position 7 maps to dot 1.
            int count = getCount();
            if(count <= 0) return;

            position = position % count;

            // A running animator is ended before it is retargeted, so an interrupted dot jumps to
            // its end values instead of staying half-animated.
            if (unselectedAnimator.isRunning())
            {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }

            if (selectedAnimator.isRunning())
            {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }

            // The previously selected dot gets the unselected background and plays the unselected
            // animation.
            if (selectedPosition >= 0)
            {
                View currentSelected = getChildAt(selectedPosition);

                if(null != currentSelected)
                {
                    currentSelected.setBackgroundResource(unselectedBackgroundResId);
                    unselectedAnimator.setTarget(currentSelected);
                    unselectedAnimator.start();
                }
            }

            // This can be null when the dots have not been built yet or when the position is past
            // the child count.
            View newSelected = getChildAt(position);

            if(null != newSelected)
            {
                newSelected.setBackgroundResource(selectedBackgroundResId);
                selectedAnimator.setTarget(newSelected);
                selectedAnimator.start();
            }

            selectedPosition = position;
        }
    };

    private final RecyclerView.AdapterDataObserver dataSetObserver = new RecyclerView.AdapterDataObserver()
    {
        @Override
        public void onChanged()
        {
            super.onChanged();

            // The observer can fire before a pager is set, and getCount needs one.
            if(null == viewPager ) return;

            int count = getCount();

            // A change that keeps the item count the same leaves the dots untouched.
            if(count == getChildCount()) return;


            // rebuildIndicators sets selectedPosition again whenever the count is positive, so
            // this value only survives when the count drops to zero.
            selectedPosition = (selectedPosition < count ) ? getCurrentItem() : -1;

            rebuildIndicators();
        }
    };

    public CirclePageIndicator2(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Prefers the real count from a PageCountSource adapter over its item count, and returns 0
     * when there is no adapter.
     */
    private int getCount()
    {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();

        if(null == adapter)
            return 0;
        else if (adapter instanceof PageCountSource)
            return ((PageCountSource)adapter).getRealCount();
        else
            return viewPager.getAdapter().getItemCount();
    }

    /**
     * Maps the pager's position onto a dot index and returns 0 for an empty adapter.
     */
    private int getCurrentItem()
    {
        int count = getCount();
        if(count <= 0) return 0;

        return viewPager.getCurrentItem() % count;
    }

    /**
     * Adds one dot with the given background, size and side margins, then plays the given animator
     * on it. Rebuilds pass the zero-duration animators, so each dot reaches its end state at once,
     * and the single instance is retargeted from dot to dot.
     */
    private void addIndicator(@DrawableRes int backgroundDrawableId, Animator animator )
    {
        if(animator.isRunning())
        {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        addView(indicator, indicatorWidth, indicatorHeight);
        // addView with a width and height gives the child LinearLayout params, so this cast holds.
        LayoutParams layoutParams = (LayoutParams) indicator.getLayoutParams();
        layoutParams.leftMargin = indicatorMargin;
        layoutParams.rightMargin = indicatorMargin;
        indicator.setLayoutParams(layoutParams);

        animator.setTarget(indicator);
        animator.start();

    }

    private void initDefaults(Context context)
    {
        // dpToPx rounds to the nearest pixel. At density 2.0, 5dp gives (int)(10 + 0.5) = 10px; at
        // 1.5 it gives (int)(7.5 + 0.5) = 8px.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight =(indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;

        selectedAnimatorResId =(selectedAnimatorResId == 0) ? DrawableIds.drawableIcon : selectedAnimatorResId;

        selectedAnimator = createSelectedAnimator(context);
        //这里把选择与未选择的动画速度都设为零，这样颜色突变才可以展现出来，而不是颜色渐变
        selectedRestAnimator = createSelectedAnimator(context);
        selectedRestAnimator.setDuration(0);

        unselectedAnimator = createUnselectedAnimator(context);
        unselectedRestAnimator = createUnselectedAnimator(context);
        unselectedRestAnimator.setDuration(0);

        selectedBackgroundResId = (selectedBackgroundResId == 0) ? DimenIds.dimenMargin : selectedBackgroundResId;
        // With no unselected background, the unselected dots share the selected one.
        unselectedBackgroundResId = (unselectedBackgroundResId == 0) ? selectedBackgroundResId : unselectedBackgroundResId;

    }

    /**
     * With no reverse resource, inflates the selected animator and adds ReverseInterpolator so it
     * plays from its end state back to its start.
     */
    private Animator createUnselectedAnimator(Context context)
    {
        Animator unselectedAnimator;

        if (unselectedAnimatorResId != 0)
            unselectedAnimator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        else
        {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        }

        return unselectedAnimator;
    }

    private Animator createSelectedAnimator(Context context)
    {
        return AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
    }

    /**
     * Replaces all children with one dot per real page, marking the current one as selected. A
     * single page hides the view. A zero count returns before visibility is changed.
     */
    private void rebuildIndicators()
    {
        removeAllViews();
        int count = getCount();

        if(count <= 0) return ;

        int currentItem = getCurrentItem();
        selectedPosition = currentItem;

        for (int i = 0; i < count; i++)
        {
            if(currentItem == i)
                addIndicator(selectedBackgroundResId, selectedRestAnimator);
            else
                addIndicator(unselectedBackgroundResId, unselectedRestAnimator);
        }

        if(showIndicator)
            setVisibility((count > 1) ? View.VISIBLE : View.GONE);
        else
            setVisibility(View.GONE);
    }

    /**
     * The attribute fallbacks match the field initializers, so initDefaults only has to fill the
     * -1 sizes.
     */
    private void readAttributes( Context context,  AttributeSet attrs)
    {
        if (null == attrs)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator2);

        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator2_indicatorWidth, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator2_indicatorHeight, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator2_indicatorMargin, -1);

        selectedAnimatorResId = typedArray.getResourceId(R.styleable.CirclePageIndicator2_indicatorAnimator, DrawableIds.drawableIcon);
        unselectedAnimatorResId = typedArray.getResourceId(R.styleable.CirclePageIndicator2_indicatorAnimatorReverse, 0);

        selectedBackgroundResId = typedArray.getResourceId(R.styleable.CirclePageIndicator2_indicatorDrawable, DimenIds.dimenMargin);
        unselectedBackgroundResId = typedArray.getResourceId(R.styleable.CirclePageIndicator2_indicatorDrawableUnselected, selectedBackgroundResId);

        int orientation = typedArray.getInt(R.styleable.CirclePageIndicator2_indicatorOrientation, -1);
        // Any value other than VERTICAL, including a missing attribute, gives a horizontal row.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(R.styleable.CirclePageIndicator2_indicatorGravity, -1);
        gravity = gravity < 0 ? Gravity.CENTER : gravity;
        setGravity(gravity);

        typedArray.recycle();
    }

    /**
     * Attributes must be read before initDefaults, so the defaults only replace values the XML
     * left unset.
     */
    private void init( Context context, AttributeSet attrs)
    {
        readAttributes(context, attrs);

        initDefaults(context);
    }

    /**
     * Uses the parent if it is a ViewPager2, otherwise the first ViewPager2 among the parent's
     * children. The view throws if neither exists, so its layout must contain a ViewPager2.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        ViewGroup parent = ( ViewGroup) getParent();
        if(parent == null) return;

        ViewPager2 parentViewPager = null;

        View child = parent;
        if (!( child instanceof ViewPager2))
        {
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                if (parent.getChildAt(i) instanceof ViewPager2)
                {
                    child = parent.getChildAt(i);
                    break;
                }
            }
        }

        if (child instanceof ViewPager2) {
            parentViewPager = ( ViewPager2) child;
        }

        if (parentViewPager != null) {
            setViewPager(parentViewPager);
        }
        else {
            throw new IllegalStateException(getClass().getSimpleName() + " must be a direct child of a ViewPager.");
        }
    }

    /**
     * Unregisters the callback and the observer so no pager or adapter events reach a detached
     * view. The pager reference itself is kept.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        if (viewPager != null)
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);

        if (observedAdapter != null)
            observedAdapter.unregisterAdapterDataObserver(dataSetObserver);
        observedAdapter = null;

        super.onDetachedFromWindow();
    }

    public int dpToPx(float dp)
    {
        return (int)(dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setShowIndicator(boolean showIndicator)
    {
        this.showIndicator = showIndicator;
    }

    /**
     * Registers on the new pager, then calls onPageSelected with the pager's current item. When an
     * adapter is present, it also observes that adapter and rebuilds the dots.
     */
    public void setViewPager(ViewPager2 viewPager)
    {
        if (this.viewPager != null)
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);

        this.viewPager = viewPager;

        if (viewPager != null)
        {
            // Unregistering first keeps a repeated call with the same pager from registering the
            // callback twice.
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
            this.viewPager.registerOnPageChangeCallback(pageChangeCallback);
            pageChangeCallback.onPageSelected(this.viewPager.getCurrentItem());

            // rebuildIndicators below restores the selection when an adapter exists; without an
            // adapter no dot counts as selected.
            selectedPosition = -1;

            if(null != this.viewPager.getAdapter())
            {
                // The observer follows the pager's adapter, so a later change in its count rebuilds the dots.
                if (observedAdapter != null)
                    observedAdapter.unregisterAdapterDataObserver(dataSetObserver);
                observedAdapter = this.viewPager.getAdapter();
                observedAdapter.registerAdapterDataObserver(dataSetObserver);
                rebuildIndicators();
            }
        }
    }

    /**
     * Maps the elapsed fraction t to |1 − t|, so 0 becomes 1, 0.25 becomes 0.75 and 1 becomes 0,
     * which plays an animation from its end back to its start.
     */
    private class ReverseInterpolator implements Interpolator
    {
        @Override
        public float getInterpolation(float value)
        {
            return Math.abs(1.0f - value);
        }
    }
}
