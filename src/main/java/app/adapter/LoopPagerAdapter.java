package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Allows {@link FragmentPagerAdapter} to have infinite looping
 */
public abstract class LoopPagerAdapter extends FragmentPagerAdapter implements PageCountSource {

    /**
     * Each adapter has its own factor, so setLoopEnabled changes only this adapter's count.
     */
    private int loopFactor = 5000;

    public LoopPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Gets the fragment number {@code index}
     *
     * @param index the index to get. Guaranteed to be
     *              within bound of {@link #getRealCount()}
     */
    protected abstract Fragment createFragment(int index);

    @Override
    public int getPageCount() {
        // This is half of getCount rounded up. With 3 real items looped the count is 15000, giving
        // 7500 pages; with 7 unlooped items it gives 4.
        if (getCount() % 2 == 0)
            return getCount() / 2;
        return (getCount() / 2) + 1;
    }

    @Override
    public final int getCount() {
        int realCount = getRealCount();
        // With 0 or 1 items there is no looping, so getItem never divides by a zero count.
        return realCount > 1 ? getRealCount() * loopFactor : realCount;
    }

    @Override
    public final Fragment getItem(int position) {
        // For example, 3 real items at position 7 map to index 1.
        return createFragment(position % getRealCount());
    }

    public void setLoopEnabled(boolean enabled) {
        loopFactor = enabled ? 5000 : 1;
    }
}
