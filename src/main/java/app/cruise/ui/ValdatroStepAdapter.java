/*
 * An adapter section that renders one procedure step as a header row followed by one row per
 * sub-step, both read from the same ValdatroStep object. Position -1 is the header, and positions
 * 0 to size-1 are the sub-steps. getSectionItemViewType picks a layout for each position, and
 * onBindItem fills the views that layout provides. Both layouts and styling depend on whether the
 * device is a tablet and on the configuration's new-valdatro flag. The header also shows the
 * section's expanded state through its arrow rotation and background.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ShipApiClient;
import app.adapter.ClickableViewHolder;
import app.adapter.SectionedAdapter;
import com.accenture.base.util.BitmapUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.ValdatroProcedure.ValdatroProcedure;
import com.msccruises.mscforme.R;

public abstract class ValdatroStepAdapter extends SectionedAdapter.Section {
    private final ValdatroProcedure.ValdatroStep steps;
    /**
     * Used only to load the header thumbnail through getCruiseInfo when the step has a graphic
     * context.
     */
    private final ShipApiClient imageLoader;

    public ValdatroStepAdapter(ValdatroProcedure.ValdatroStep steps, ShipApiClient imageLoader) {
        this.steps = steps;
        this.imageLoader = imageLoader;
    }

    @Override
    protected int getSectionItemCount() {
        // This is the number of sub-step rows, which onBindItem reads as positions 0 to size-1.
        return steps.size();
    }

    @Override
    protected int getSectionItemViewType(int position) {
        // On tablets the new-valdatro flag is ignored, and the new layouts are always used.
        if (MscApplication.isTablet()) {
            if (position == -1) {
                return R.layout.adapter_helper_qr_scan;
            } else {
                return R.layout.adapter_item_valdatro_step_new;
            }
        }
        // On phones the flag chooses between the helper_qr_scan and step_new layouts and the older
        // category and step layouts.
        if (position == -1) {
            return MscApplication.getConfiguration().isNewValdatro() ? R.layout.adapter_helper_qr_scan : R.layout.adapter_item_valdatro_category ;
        } else {
            return MscApplication.getConfiguration().isNewValdatro() ? R.layout.adapter_item_valdatro_step_new : R.layout.adapter_item_valdatro_step;
        }
    }

    @Override
    protected void onBindItem(ClickableViewHolder holder, int headerPosition, int position) {
        // Header binding. Layout choice here must match getSectionItemViewType, or the view ids looked
        // up below may be absent.
        if (position == -1) {
            // The newer header shows the step title in text1 and either a thumbnail or the step
            // number, never both. A null graphic context shows the number and hides the image;
            // otherwise the thumbnail loads and the number is hidden.
            if (MscApplication.isTablet() || MscApplication.getConfiguration().isNewValdatro()) {
                holder.findTextView(android.R.id.text1).setText(steps.getStep());
                ImageView imageView = holder.findImageView(android.R.id.icon);
                TextView textView = holder.findTextView(R.id.number);
                if (steps.getGraphicContext() == null) {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(steps.getStepNumber());
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                    imageLoader.getCruiseInfo().loadThumbnail(imageView, steps.getGraphicContext());
                }
                // The arrow is made visible here and then hidden again below on tablets; text2 is
                // hidden because the title already sits in text1.
                holder.findImageView(R.id.arrow).setVisibility(View.VISIBLE);
                holder.findTextView(android.R.id.text2).setVisibility(View.GONE);
            } else {
                // Older phone header: for step number 2, text1 reads "2° " followed by the
                // localized step string, and text2 holds the step title.
                holder.findTextView(android.R.id.text1).setText(steps.getStepNumber().concat("° ").concat(holder.getItemView().getResources().getString(R.string.step)));
                holder.findTextView(android.R.id.text2).setText(steps.getStep());
            }

            // On tablets the arrow is hidden and the expanded state is ignored, so the header
            // always gets the dark gray left-right-top border.
            if (MscApplication.isTablet()) {
                holder.findImageView(R.id.arrow).setVisibility(View.GONE);
                holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_top_dark_gray));
            }else {
                holder.findImageView(R.id.arrow).setImageDrawable(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.msc_icon_arrow_right));
                // The arrow rotates to 270 when expanded and to 90 when collapsed. With the
                // new-valdatro flag the method returns before setting a background, so the header
                // keeps the background it already has.
                if (isExpanded()) {
                    holder.findImageView(R.id.arrow).setRotation(270);
                    if(MscApplication.getConfiguration().isNewValdatro()) return;
                    holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_top));
                } else {
                    holder.findImageView(R.id.arrow).setRotation(90);
                    if(MscApplication.getConfiguration().isNewValdatro()) return;
                    holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item));

                }
            }
        } else {
            // Sub-step rows read from the same ValdatroStep that describes the header.
            holder.findTextView(android.R.id.text1).setText(steps.get(position).getStep());
            // Every sub-step row shows the same right-arrow icon.
            holder.findImageView(android.R.id.icon).setImageDrawable(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.msc_icon_arrow_right));
            if (MscApplication.isTablet()) {
                // On tablets, every row but the last gets side borders and a divider line. The
                // last row, for example position 2 of 3 sub-steps, gets the bottom-closing border,
                // no line and the shadow.
                if (position != steps.size() - 1) {
                    holder.findView(R.id.mainLyout).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_dark_gray));
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                    holder.findView(R.id.shadow).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.mainLyout).setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_bottom_dark_gray));
                    holder.findView(R.id.line).setVisibility(View.GONE);
                    holder.findView(R.id.shadow).setVisibility(View.VISIBLE);
                }
            } else {
                // On phones only the first sub-step shows the shadow.
                if (position == 0) {
                    holder.findView(R.id.shadow).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.shadow).setVisibility(View.GONE);
                }
                // With the new-valdatro flag, phones stop here, so the background and line
                // visibility stay as the layout or an earlier bind left them.
                if(MscApplication.getConfiguration().isNewValdatro()) return;

                // On the older phone layout the last sub-step closes the border with a bottom edge
                // and hides its line; the other rows keep side borders and show the line.
                if (position == steps.size() - 1) {
                    holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right_bottom));
                    holder.findView(R.id.line).setVisibility(View.GONE);
                } else {
                    holder.getItemView().setBackground(BitmapUtils.loadDrawable(holder.getItemView().getContext(), R.drawable.border_item_left_right));
                    holder.findView(R.id.line).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
