/*
 * When setAdapter receives a PageCountSource adapter, the pager jumps without animation to the
 * index returned by getPageCount, so it starts there instead of at 0. Other adapters keep the
 * usual start.
 */
package com.accenture.base.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PageCountSource;

public class InfiniteViewPager extends ViewPager
{

    public InfiniteViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter)
    {
        super.setAdapter(adapter);

        if(adapter instanceof PageCountSource)
        {
            setCurrentItem( ((PageCountSource)adapter).getPageCount(), false);
        }
    }
}
