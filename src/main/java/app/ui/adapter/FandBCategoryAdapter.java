/*
 * Lists food-and-beverage categories, one row each with the category name and an icon glyph tinted
 * in the category's color.
 */
package app.ui.adapter;

import android.graphics.Color;

import app.adapter.InflatingAdapter;

import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.foodAndBeverage.FandBCategory;
import com.msccruises.mscforme.R;

import java.util.List;

public class FandBCategoryAdapter extends InflatingAdapter {

    private final List<FandBCategory> categories;

    public FandBCategoryAdapter(List<FandBCategory> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(InflatingHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        holder.findTextView(R.id.title_tv).setText(categories.get(position).getName());

        GenericIconView iconView = (GenericIconView) holder.findView(R.id.image_navigon);

        // A color string such as "#1E8C3C" is parsed by Color.parseColor, which throws
        // IllegalArgumentException on text it cannot read; a null color falls back to a fixed
        // color resource.
        iconView.setColor(
                categories.get(position).getColor() != null ?
                        Color.parseColor(categories.get(position).getColor())
                        : MscApplication.getInstance().getResources().getColor(R.color.green_food_and_beverage));

        // The icon glyph comes straight from the category's icon font value.
        iconView.setIconFont(categories.get(position).getIconFont());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_standard_with_generic_icon;
    }
}
