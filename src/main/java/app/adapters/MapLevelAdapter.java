/*
 * Adapter for a list of map levels that keeps one level selected. Each row shows the level number,
 * a flag marker, an arrow marker, and up to three coloured indicators for the FFLContact entries
 * on that level. Contacts enter a cache keyed by external id, in bulk through setContacts or one
 * at a time through onContactChanged, and only when they have a last tracking event. Rows are
 * redrawn by position through findLevelPosition. Clicks, and arrow moves that ask for it, report a
 * level to the ContactLevelSwitcher.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import marker.ContactLevelSwitcher;

import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.model.passenger.FFLContact;
import com.accenture.msc.model.passenger.FFLContacts;
import com.brinovo.android.backspin.basemap.view.levelswitch.LevelIndicator;
import com.brinovo.android.backspin.common.model.navigation.Level;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.adapter.SelectionAdapter;
import app.navigation.TextViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapLevelAdapter extends SelectionAdapter {
    /**
     * Row i shows levels.get(i); the positions from findLevelPosition and selectLevel index into
     * this list.
     */
    private List<Level> levels;
    private ContactLevelSwitcher levelSelectListener;
    private LevelIndicator arrowIndicator, flagIndicator;
    /**
     * Last value passed to setContacts. Only findContactAtLevel reads it; row counts come from the
     * cache below.
     */
    private FFLContacts contacts;
    /**
     * When true, onContactChanged does not cache contacts it has not seen; cached ones still
     * trigger redraws.
     */
    private boolean ignoreNewContacts = false;

    /**
     * Contacts with a last tracking event, keyed by external id. A later put with the same id
     * replaces the earlier entry, so each id counts once.
     */
    private HashMap<String, FFLContact> contactsByExternalId = new HashMap<>();

    public MapLevelAdapter(List<Level> levels, ContactLevelSwitcher listener) {
        this.levels = levels;
        this.levelSelectListener = listener;

        setActivated(true);
        setMultiSelect(false);
        setAllowEmptySelection(false);
    }

    /**
     * Returns the first contact from the last setContacts call whose new level number equals the
     * level's. Returns null when none match or no contacts were set.
     */
    private FFLContact findContactAtLevel(Level level) {
        if (contacts != null) {
            for (FFLContact fflContact : contacts.getChildren()) {
                if (fflContact.getNewLevelNumber() == level.getLevelNumber()) {
                    return fflContact;
                }
            }
        }
        return null;
    }

    private void cacheContact(FFLContact fflContact) {
        if (fflContact.getLastTrackingEvent() != null) {
            contactsByExternalId.put(fflContact.getExternalId(), fflContact);
        }
    }

    /**
     * Expects at least three children in the indicator layout and hides those from index from up
     * to 2.
     */
    private void hideKidIndicators(int from, ViewGroup kidIndicatorLayout) {
        for (int i = from; i < 3; i++) {
            kidIndicatorLayout.getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * Shows one child per contact, up to three, tinted with the contact's colour, or white when
     * the row is selected and holds exactly one contact. After each shown child the later ones are
     * hidden, so two contacts leave children 0 and 1 visible and child 2 gone.
     */
    private void bindKidIndicators(List<FFLContact> kids, ViewGroup kidIndicatorLayout, boolean selected, int size) {
        if (kids == null || kids.isEmpty()) {
            hideKidIndicators(0, kidIndicatorLayout);
            kidIndicatorLayout.setVisibility(View.GONE);
            return;
        }
        kidIndicatorLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < kids.size() && i < 3; i++) {
            FFLContact kid = kids.get(i);
            kidIndicatorLayout.getChildAt(i).setVisibility(View.VISIBLE);
            if (selected && size == 1) {
                ((ImageView) kidIndicatorLayout.getChildAt(i)).setColorFilter(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
            } else {
                ((ImageView) kidIndicatorLayout.getChildAt(i)).setColorFilter(kid.getColor());
            }
            hideKidIndicators(i + 1, kidIndicatorLayout);
        }

    }

    /**
     * Scans the cache, not the contacts list, so the result includes contacts cached by
     * onContactChanged.
     */
    private List<FFLContact> findContactsAtLevel(int level) {
        List<FFLContact> result = new ArrayList<>();
        for (FFLContact fflContact : contactsByExternalId.values()) {
            if (fflContact.getNewLevelNumber() == level) {
                result.add(fflContact);
            }
        }
        return result;
    }

    /**
     * Unlike setFlagIndicator, which ignores null while a flag is set, this always removes the
     * flag and redraws every row.
     */
    public void clearFlagIndicator() {
        flagIndicator = null;
        notifyDataSetChanged();
    }

    /**
     * Drops the contact from the cache and redraws the row of its old level number. No row is
     * redrawn when that level is not in the list.
     */
    public void removeContact(FFLContact contact) {
        if (contact != null) {
            contactsByExternalId.remove(contact.getExternalId());
            Integer position = findLevelPosition(contact.getOldLevelNumber());
            if (position != null) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Selects the first level equal to the argument and returns its position. Returns -1 and
     * leaves the selection as it is when there is no match.
     */
    public int selectLevel(Level level) {
        for (int i = 0; i < getItemCount(); i++) {
            if (levels.get(i).equals(level)) {
                setSelected(i, true);
                return i;
            }
        }
        return -1;
    }

    public void setIgnoreNewContacts(boolean ignoreNewContacts) {
        this.ignoreNewContacts = ignoreNewContacts;
    }

    /**
     * contacts must be non-null. Entries are added to the cache and earlier ones are never removed
     * here, so the cache only grows.
     */
    public void setContacts(FFLContacts contacts) {
        this.contacts = contacts;
        for (FFLContact aux : contacts.getChildren()) {
            cacheContact(aux);
        }
        notifyDataSetChanged();
    }

    /**
     * Once a flag is set, a null argument or a flag on the same level number is ignored. For
     * example, with a flag on level 7, passing level 7 does nothing, while level 9 moves the flag
     * and redraws all rows.
     */
    public void setFlagIndicator(LevelIndicator flagIndicator) {
        if (this.flagIndicator != null && (flagIndicator == null || flagIndicator.getLevel().getLevelNumber() == this.flagIndicator.getLevel().getLevelNumber())) {
            return;
        }
        this.flagIndicator = flagIndicator;
        notifyDataSetChanged();

    }

    /**
     * Uses the same guard as setFlagIndicator. When the arrow really moves and selectLevel is
     * true, the listener hears the arrow's level before the rows are redrawn.
     */
    public void setArrowIndicator(LevelIndicator arrowIndicator, boolean selectLevel) {
        if (this.arrowIndicator != null && (arrowIndicator == null || arrowIndicator.getLevel().getLevelNumber() == this.arrowIndicator.getLevel().getLevelNumber())) {
            return;
        }
        this.arrowIndicator = arrowIndicator;
        if (arrowIndicator != null && selectLevel) {
            levelSelectListener.onLevelSelected(arrowIndicator.getLevel());
        }
        notifyDataSetChanged();

    }

    /**
     * A known contact redraws rows only when isChangeDeck is true: first the new level's row, then
     * the old one. An unknown contact is offered to the cache, unless new contacts are ignored,
     * and its new level row is redrawn.
     */
    public void onContactChanged(final FFLContact contact) {
        final FFLContact cachedContact = contactsByExternalId.get(contact.getExternalId());
        Integer newPos = findLevelPosition(contact.getNewLevelNumber());

        if (cachedContact != null) {
            if (contact.isChangeDeck()) {
                Integer oldPos = findLevelPosition(contact.getOldLevelNumber());
                if (newPos != null && newPos >= 0) {
                    notifyItemChanged(newPos);
                    Logger2.warnWithTag("MapLevel", "NewDeck: " + contact.getNewLevelNumber());
                }
                if (oldPos != null) {
                    notifyItemChanged(oldPos);
                    Logger2.warnWithTag("MapLevel", "OldDeck: " + contact.getOldLevelNumber());
                }
            }
        } else if (!ignoreNewContacts) {
            cacheContact(contact);
            if (newPos != null)
                notifyItemChanged(newPos);
        }

    }

    /**
     * Flag and arrow use INVISIBLE rather than GONE, so they keep their space in the row. The
     * background is white when the row is not selected and the selected colour otherwise. When the
     * selected row holds exactly one contact, that contact's colour is used instead.
     */
    @Override
    public void onBindViewHolder(InflatingAdapter.InflatingHolder inflatingHolder, int position) {
        super.onBindViewHolder(inflatingHolder, position);
        Level level = levels.get(position);

        int flagVisibility = flagIndicator != null && level.getLevelNumber() == flagIndicator.getLevel().getLevelNumber() ? View.VISIBLE : View.INVISIBLE;
        inflatingHolder.findView(R.id.flag).setVisibility(flagVisibility);

        int indicatorVisibility =
                arrowIndicator != null && level.getLevelNumber() == arrowIndicator.getLevel().getLevelNumber() ? View.VISIBLE : View.INVISIBLE;
        inflatingHolder.findView(R.id.arrow).setVisibility(indicatorVisibility);

        inflatingHolder.findTextView(R.id.text_item).setText(String.valueOf(level.getLevelNumber()));
        inflatingHolder.findTextView(R.id.text_item).setTextColor(isSelected(position) ?
                MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_white) :
                MscApplication.getInstance().getResources().getColor(R.color.msc_text_regular_blue));

        List<FFLContact> kids = findContactsAtLevel(level.getLevelNumber());
        int size = kids.size();

        if (isSelected(position)) {
            if (size == 1) {
                // The colour comes from the contacts list while the count came from the cache, so
                // the fallback covers a level where the two disagree.
                FFLContact kid = findContactAtLevel(level);

                inflatingHolder.findView(R.id.root_layout).setBackgroundColor(
                        kid != null ? kid.getColor() : MscApplication.getInstance().getResources().getColor(R.color.deck_selected));
            } else {
                inflatingHolder.findView(R.id.root_layout).setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.deck_selected));
            }
        } else {
            inflatingHolder.findView(R.id.root_layout).setBackgroundColor(MscApplication.getInstance().getResources().getColor(R.color.msc_white));
        }


        ViewGroup kidIndicatorLayout = (ViewGroup) inflatingHolder.findView(R.id.kid_indicator);
        bindKidIndicators(kids, kidIndicatorLayout, isSelected(position), size);

        TextView kidNumberTv = inflatingHolder.findTextView(R.id.kid_number);
        if (kidNumberTv != null) {
            TextViewUtils.setSmallAutoSize(kidNumberTv);
            kidNumberTv.setTextColor(isSelected(position) ?
                    MscApplication.getInstance().getResources().getColor(R.color.msc_white) :
                    MscApplication.getInstance().getResources().getColor(R.color.msc_blue));
            // Past three contacts an overflow count appears; five contacts give three indicators
            // and the text +2.
            if (kids.size() > 3) {
                kidNumberTv.setVisibility(View.VISIBLE);
                kidNumberTv.setText("+" + String.valueOf(kids.size() - 3));
            } else {
                kidNumberTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The base handler runs first, then the listener hears the clicked level; any exception from
     * it is logged rather than rethrown.
     */
    @Override
    protected void onItemClick(InflatingAdapter.InflatingHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
        try {
            levelSelectListener.onLevelSelected(levels.get(position));
        } catch (Exception e) {
            Logger2.errorWithTag("MapLevelAdapter", "Error: ", e);
        }
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_deck;
    }

    public List<Level> getLevels() {
        return levels;
    }

    /**
     * Returns the first position whose level number equals the argument, unboxed for the
     * comparison. Returns null for a null argument or no match.
     */
    public Integer findLevelPosition(Integer level) {
        if (level == null) {
            return null;
        }
        for (int i = 0; i < levels.size(); i++)
            if (levels.get(i).getLevelNumber() == level) {
                return i;
            }
        return null;
    }

}
