package marker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitchListener;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelSwitcher;
import com.brinovo.android.backspin.common.model.navigation.Level;

import java.util.List;

import app.adapters.MapLevelAdapter;

/**
 * Deck switcher of the kids map: the given RecyclerView lists the levels through a
 * {@link MapLevelAdapter}, which also shows the position arrow, the destination flag and the
 * badges of the contacts on each deck. The map fragment sets the arrow and the flag itself
 * (setPositionIndicator, MapLevelAdapter.setFlagIndicator), so the map's own indicators add nothing here.
 */
public class ContactLevelSwitcher implements LevelSwitcher {

    private final RecyclerView recyclerView;
    private MapLevelAdapter adapter;
    private LevelSwitchListener listener;

    public ContactLevelSwitcher(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void addIndicator(LevelIndicator indicator) {
    }

    @Override
    public void removeIndicator(LevelIndicator indicator) {
    }

    @Override
    public void setLevels(List<Level> levels, LevelSwitchListener listener) {
        this.listener = listener;
        adapter = new MapLevelAdapter(levels, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void selectLevel(Level level) {
        if (adapter != null) {
            int position = adapter.selectLevel(level);
            if (position >= 0) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void hideProgress(Level level) {
    }

    /**
     * A deck row was tapped (or the position arrow moved with follow mode on): the map switches to it.
     */
    public void onLevelSelected(Level level) {
        if (listener != null) {
            listener.onLevelSelected(level);
        }
    }

    /**
     * Moves the position arrow to the indicator's deck; with follow mode on the map follows it there.
     */
    public void setPositionIndicator(LevelIndicator indicator, boolean followMode) {
        if (adapter != null) {
            adapter.setArrowIndicator(indicator, followMode);
        }
    }

    public void setContacts(FFLContacts contacts) {
        if (adapter != null) {
            adapter.setContacts(contacts);
        }
    }

    public void updateContact(FFLContact contact) {
        if (adapter != null) {
            adapter.onContactChanged(contact);
        }
    }

    public void addContact(FFLContact contact) {
        updateContact(contact);
    }

    /**
     * While one kid is focused the switcher keeps the badges it has and takes no new contacts.
     */
    public void setKidsVisible(boolean focusActive) {
        if (adapter != null) {
            adapter.setIgnoreNewContacts(focusActive);
        }
    }

    /**
     * Scrolls the deck list to the deck the contact is on.
     */
    public void focusContact(FFLContact contact) {
        if (adapter != null && contact != null) {
            Integer position = adapter.findLevelPosition(contact.getNewLevelNumber());
            if (position != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }
}
