/*
 * Holds one passenger row's data and binds the nickname, optional menu, picture and divider into a
 * view holder. Setters store values and return this, and bindViewHolder applies them in one pass,
 * skipping views the layout lacks.
 */
package app.cruise.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.accenture.msc.custom.UserView;
import com.accenture.msc.model.passenger.Passenger;
import com.msccruises.mscforme.R;

import app.adapter.ClickableViewHolder;
import app.adapter.ItemSection;

/**
 * One passenger: picture, nickname in text1 and, when set, the chosen menu in text2.
 */
public class PassengerItem extends ItemSection {
    @LayoutRes
    private final int layoutRes;
    private Passenger passenger;
    private String nickName;
    private String menu;
    /**
     * The divider is hidden unless it is enabled.
     */
    private boolean dividerVisible = false;

    /**
     * There is no default layout, so each caller must pass one.
     */
    public PassengerItem(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public PassengerItem setPassenger(Passenger passenger) {
        this.passenger = passenger;
        return this;
    }

    public PassengerItem setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public PassengerItem setMenu(String menu) {
        this.menu = menu;
        return this;
    }

    public PassengerItem setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }

    @Override
    public void bindViewHolder(ClickableViewHolder holder) {
        TextView name = holder.findTextView(android.R.id.text1);
        // Unlike the menu, the nickname view is never hidden; a null nickname just gives empty
        // text.
        if (name != null) name.setText(nickName);
        TextView menuView = holder.findTextView(android.R.id.text2);
        if (menuView != null) {
            // A null menu hides text2, while an empty string keeps it visible.
            menuView.setVisibility(menu == null ? View.GONE : View.VISIBLE);
            menuView.setText(menu);
        }
        UserView userView = holder.findView(R.id.passengerIcon);
        // Without a passenger, the icon view is not touched.
        if (userView != null && passenger != null) {
            userView.setImageUrl(passenger.getPicture());
            userView.setProgressVisible(false);
        }
        View line = holder.findView(R.id.line);
        if (line != null) line.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }
}
