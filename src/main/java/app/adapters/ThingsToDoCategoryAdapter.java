/*
 * Shows a vertical list of a menu section's categories. Each row holds a horizontal RecyclerView
 * of that category's items and gets a fresh ThingsToDoAdapter on every bind. Clicking an item
 * records the horizontal list's first fully visible position, reports it through
 * onInnerListScrolled and opens the item's deep link. A new instance receives that row and
 * position back through its constructor and scrolls the horizontal list there once.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.InflatingAdapter;
import app.adapter.InflatingAdapter.InflatingHolder;
import app.account.ShipApiClient;
import app.common.BaseFragment;
import app.features.QrCodeLinkHandler;
import app.navigation.RecyclerViewUtils;

import com.accenture.msc.ThingsToDoAdapter;
import com.accenture.msc.model.thingstodo.MenuInfoResponse;
import com.accenture.msc.model.thingstodo.ThingsToDo;
import com.accenture.msc.model.thingstodo.ThingsToDoCategory;
import com.msccruises.mscforme.R;

public class ThingsToDoCategoryAdapter extends InflatingAdapter {

    private final MenuInfoResponse.MenuSection section;
    private BaseFragment<ShipApiClient> host;
    /**
     * Holds an item position, not a pixel offset; it becomes -1 once it has been restored.
     */
    private int savedScrollOffset;
    private int scrollRestorePosition;
    private int contentType = 0;

    public ThingsToDoCategoryAdapter(MenuInfoResponse.MenuSection section, BaseFragment<ShipApiClient> host, int scrollRestorePosition, int savedScrollOffset, int contentType) {
        this.section = section;
        this.host = host;
        this.scrollRestorePosition = scrollRestorePosition;
        this.savedScrollOffset = savedScrollOffset;
        this.contentType = contentType;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ThingsToDoCategory category = section.getThingsToDoCategoryList().get(position);
        holder.findTextView(R.id.tv_things_to_do_category_name).setText(category.getName());
        final RecyclerView horizontalList = (RecyclerView) holder.findView(R.id.rv_things_to_do_horizontal_list);
        RecyclerView.ItemAnimator animator = horizontalList.getItemAnimator();
        // Change animations are switched off so rebound inner items are redrawn without a
        // cross-fade.
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        horizontalList.setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        horizontalList.setAdapter(new ThingsToDoAdapter(category.getThingsToDoList(), category.getType(), contentType, (host.getPresenter()) ) {
            @Override
            protected void onItemClick(InflatingHolder clickedHolder, View view, int position) {
                super.onItemClick(clickedHolder, view, position);
                if (horizontalList.getLayoutManager() instanceof LinearLayoutManager) {
                    savedScrollOffset = ((LinearLayoutManager) horizontalList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }
            // Reports the category row and the recorded position; the hook does nothing here, so
            // only an overriding subclass acts on it.
            onInnerListScrolled(holder.getAdapterPosition(), savedScrollOffset);
            QrCodeLinkHandler.openWithText(category.getThingsToDoList().get(position).getDeepLink(), host, category.getThingsToDoList().get(position).getName());

            }
        });
        // restore the horizontal scroll of the category that was last clicked
        if(scrollRestorePosition == position && savedScrollOffset > 0) {
            // The scroll happens only for the matching row and positions above 0. For example,
            // restore row 2 with position 5 scrolls row 2's list to item 5, while 0 is already the
            // start. Resetting to -1 stops later rebinds of that row from scrolling again.
            RecyclerViewUtils.scrollToPositionSafely(horizontalList, savedScrollOffset);
            savedScrollOffset = -1;
        }
    }

    @Override
    public int getItemCount() {
        return section.getThingsToDoCategoryList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_item_things_to_do_category;
    }

    public void onInnerListScrolled(int categoryPosition, int offset){
    }
    
}
