/*
 * Hosts the chat area as a fragment that keeps a header bar, a row of section items (chat,
 * contacts, settings) and a child fragment area, and switches child screens in response to taps,
 * search input and back-stack changes. The Section constants decide which child fragment to show
 * and mark the matching menu item as activated, either at once or after a short delay. A
 * ThreadCache, built when the view is created, holds thread wrappers by entity ID and is refreshed
 * by message and thread events, which then reload the chat list if it is attached. Child screens
 * reach this master through static helpers to change the header, enable its right button or read
 * the cache. Listeners and the back callback are registered in onResume and dropped in onPause, so
 * events reach this fragment only while it is resumed.
 */
package app.chat.ui;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import co.weldania.core.dao.Thread;
import co.weldania.core.events.NetworkEvent;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.accenture.msc.MscApplication;
import com.accenture.msc.fragment.crewFragment.CrewFragment;
import com.accenture.msc.model.instantMessaging.MscChatUserWrapper;
import com.accenture.msc.model.instantMessaging.MscThreadWrapper;
import com.msccruises.mscforme.R;

import app.session.ChatManager;
import app.common.BaseFragment;
import app.fragment.BaseViewFragment;
import app.fragment.StateCallback;
import app.navigation.FragmentHelper;
import app.navigation.MenuHelper;
import app.navigation.TextViewUtils;
import app.onboard2.ImageLoader;
import app.postbooking.PostBookingMainFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives message and thread events from ChatManager through the two listener interfaces, and
 * overlay state changes through StateCallback.
 */
public class  ChatMasterFragment extends BaseViewFragment implements StateCallback, ChatManager.MessageListener, ChatManager.ThreadListener {

    public static String CHAT_MASTER_TAG = "com.accenture.msc.fragment.postbooking.instantMessaging.ChatMasterFragment.CHAT_MASTER_TAG";

    /**
     * Does nothing when FragmentHelper finds no ChatMasterFragment hosting the given fragment, so
     * child screens can call it without checking.
     */
    public static void configureRightButton(BaseFragment fragment, boolean enabled, View.OnClickListener listener) {
        ChatMasterFragment master = FragmentHelper.findHostFragment(fragment);
        if (master != null) {
            master.setRightButtonEnabled(enabled, listener);
        }
    }

    private static final String TAG = "ChatMasterFragment";
    private ImageView qrCodeBig;
    private TextView sxText;

    /**
     * Implemented by child screens to report which section they belong to; syncSectionFromProvider
     * reads it after every back-stack change.
     */
    public interface SectionProvider {
        Section getSection();
    }

    /**
     * The constants' declaration order must match the order of the children in radioMenu, because
     * onViewCreated binds the constant at index i to child i.
     */
    public enum Section {

        CHAT() {
            @Override
            protected void openSection(final ChatMasterFragment master) {
                try {
                    Logger2.warnWithTag(TAG, "Current section is: " + String.valueOf(master.section) + ", new section is: " + String.valueOf(this));
                    // Compares against the master's current section, so a first tap shows the
                    // fragment and a tap on the already active item only clears the child back
                    // stack.
                    if (master.section != this) {
                        master.showFragmentWithFlag(master.getChatFragment(), false);
                        Logger2.warnWithTag(TAG, "Update section provider from Open section");
                        openSectionDeferred(master);
                    } else {
                        // Tapping the active section again pops every child entry, returning to
                        // the section's root screen.
                        FragmentUtils.popAll(master.getChildFragmentManager());
                    }
                } catch (IllegalStateException exception) {
                    Logger2.debugWithTag(ChatMasterFragment.class.getSimpleName() + ":", "IllegalStateException ->" + exception.getLocalizedMessage());
                }
            }
        },
        CONTACTS() {
            @Override
            protected void openSection(final ChatMasterFragment master) {
                try {
                    Logger2.warnWithTag(TAG, "Current section is: " + String.valueOf(master.section) + ", new section is: " + String.valueOf(this));
                    if (master.section != this) {
                        // A new ContactsFragment is created on each switch, unlike CHAT, which
                        // reuses the master's single chat list fragment.
                        master.showFragmentWithFlag(ContactsFragment.newInstance(), false);
                        Logger2.warnWithTag(TAG, "Update section provider from Open section");
                        openSectionDeferred(master);
                    } else {
                        FragmentUtils.popAll(master.getChildFragmentManager());
                    }
                } catch (IllegalStateException exception) {
                    Logger2.debugWithTag(ChatMasterFragment.class.getSimpleName() + ":", "IllegalStateException ->" + exception.getLocalizedMessage());
                }
            }
        },
        SETTINGS() {
            @Override
            protected void openSection(final ChatMasterFragment master) {
                try {
                    Logger2.warnWithTag(TAG, "Current section is: " + String.valueOf(master.section) + ", new section is: " + String.valueOf(this));
                    if (master.section != this) {
                        // Settings content also gets a fresh instance on every switch.
                        master.showFragmentWithFlag(SettingsFactory.newInstance(), false);
                        Logger2.warnWithTag(TAG, "Update section provider from Open section");
                        openSectionDeferred(master);
                    } else {
                        FragmentUtils.popAll(master.getChildFragmentManager());
                    }
                } catch (IllegalStateException exception) {
                    Logger2.debugWithTag(ChatMasterFragment.class.getSimpleName() + ":", "IllegalStateException ->" + exception.getLocalizedMessage());
                }
            }
        };

        // applies the section after a short delay while the view exists, otherwise at once
        protected void openSectionDeferred(final ChatMasterFragment master) {
            if (master.getView() != null) {
                master.getView().postDelayed(() -> applySection(master), 250L);
            } else {
                master.setSection(this);
            }
        }

        /**
         * Sets the master's section when the delayed post runs; if the view is gone by then the
         * call still touches radioMenu, which stays assigned.
         */
        private void applySection(final ChatMasterFragment master) {
            master.setSection(this);
        }

        /**
         * The tag holds this constant so setSection and onViewCreated can mark the item by
         * reference comparison with the current section.
         */
        protected final void bindView(final ChatMasterFragment master, final View view) {
            view.setTag(this);
            view.setOnClickListener(v -> onSectionClick(master, v));
        }

        /**
         * The clicked view is not used; only the section constant matters.
         */
        private void onSectionClick(final ChatMasterFragment master, final View view) {
            openSection(master);
        }

        /**
         * Opens the content of this section in the master fragment.
         */
        protected abstract void openSection(ChatMasterFragment master);
    }

    /**
     * Selects the right-hand controls that updateHeader shows; a null mode hides the side icons
     * and text.
     */
    public enum HeaderMode {
        ADD_PASSENGER,
        NEW_MESSAGE,
        CANCEL,
        CHAT_GROUP_DONE,
        CHAT_GROUP_CREATE,
        CHAT_DETAIL,
        GROUP_ADD_USERS,
        GROUP_ADD_ADMIN,
        BLOCKED_EDIT,
        BLOCKED_DONE
    }

    /**
     * Starts as CHAT and is changed by setSection, filterSearch and onViewCreated; the Section
     * constants read it to decide between switching and popping.
     */
    private Section section = Section.CHAT;

    private ViewGroup radioMenu;
    private ImageView avatarIcon;
    private ViewGroup header;
    private ImageView sxIcon;
    private ImageView dxIcon;
    private TextView dxText;
    private TextView titleBar;
    private View menuLine;
    private View overlay;

    /**
     * Null until onViewCreated builds it, so findChatMaster returns null for a master whose view
     * has not been created.
     */
    private ThreadCache threads;

    /**
     * Only checked for null in onViewCreated: null opens contacts, any other value opens the chat
     * list.
     */
    private String sectionArg;

    /**
     * Created lazily by getChatFragment and then reused, so event handlers can test it for null
     * without creating it.
     */
    private ChatListFragment chatFragment;

    private ListPopupWindow dropDownMenu;

    private void onAddPassengerClick(View v) {
        replaceFragmentWithoutTag(AddedContactDialog.newInstance());
    }

    /**
     * Keyed by each thread's entity ID, so adding a thread with an ID already present replaces the
     * earlier wrapper.
     */
    public class ThreadCache {
        // cache
        private HashMap<String, MscThreadWrapper> threads = new HashMap<>();

        /**
         * Fills the map at construction from ChatManager, so a new cache already holds the current
         * threads.
         */
        public ThreadCache() {
            loadThreads();
        }

        public void addThread(MscThreadWrapper thread) {
            threads.put(thread.getThread().getEntityID(), thread);
        }

        public void removeThread(Thread thread) {
            threads.remove(thread.getEntityID());
        }

        /**
         * Returns a new list on each call, so callers may change it without touching the cache;
         * order follows the HashMap and is not fixed.
         */
        public List<MscThreadWrapper> getThreads() {
            return new ArrayList<>(threads.values());
        }

        /**
         * Three outcomes: a cached thread gets its participants refreshed; an uncached thread that
         * ChatManager reports visible is wrapped, added and refreshed; an uncached invisible
         * thread is ignored.
         */
        public void refreshThread(Thread thread) {
            if (thread == null) {
                return;
            }
            MscThreadWrapper existingThread = threads.get(thread.getEntityID());
            if (existingThread != null) {
                existingThread.forceRefreshPartecipants();
            } else if (ChatManager.isThreadVisible(thread)){
                existingThread = MscThreadWrapper.builder(thread);
                addThread(existingThread);
                existingThread.forceRefreshPartecipants();
            }
        }

        /**
         * Replaces the whole map rather than merging, so threads removed in ChatManager disappear
         * from the cache.
         */
        public void loadThreads() {
            threads = new HashMap<>();
            List<MscThreadWrapper> list = ChatManager.getChatThreads();
            for (MscThreadWrapper thread : list) {
                threads.put(thread.getThread().getEntityID(), thread);
            }
        }
    }

    /**
     * Builds the menu on first use if onViewCreated has not, then flips between shown and
     * dismissed on each tap.
     */
    private void toggleDropDown(View view) {
        if (dropDownMenu == null) {
            createDropDownMenu();
        }
        if (dropDownMenu.isShowing()) {
            dropDownMenu.dismiss();
        } else {
            dropDownMenu.show();
        }
    }

    private void onCancelClick(View v) {
        hideKeyboard();
    }

    /**
     * Each menu handler dismisses the popup first so it is not left open over the new screen.
     */
    private void onNewChatClick(View v) {
        if (dropDownMenu != null) {
            dropDownMenu.dismiss();
        }
        replaceFragmentWithoutTag(ContactsFragment.newInstanceWithMode(ContactsFragment.ListMode.START_CHAT));
    }

    private void onNewGroupClick(View v) {
        if (dropDownMenu != null) {
            dropDownMenu.dismiss();
        }
        replaceFragmentWithoutTag(ChatToolkitFragment.newInstance());
    }

    private void onAddContactClick(View v) {
        if (dropDownMenu != null) {
            dropDownMenu.dismiss();
        }
        replaceFragmentWithoutTag(AddedContactDialog.newInstance());
    }

    /**
     * Hides the overlay and returns false when it is visible, otherwise returns true; the result
     * goes to the callback registered in onResume.
     */
    private boolean handleBackPressed() {
        if (isOverlayVisible()) {
            onStateChanged(false);
            return false;
        }
        return true;
    }

    private void onOverlayClick(View v) {
        onStateChanged(false);
    }

    private void onQrCodeClick(View v) {
        onStateChanged(false);
    }

    /**
     * Anchored to dxIcon, so it must run after dxIcon is looked up; the menu has three entries
     * when the configuration allows new group chats and two otherwise.
     */
    private void createDropDownMenu() {
        dropDownMenu = new ListPopupWindow(getContext());

        dropDownMenu.setDropDownGravity(Gravity.RIGHT);
        dropDownMenu.setWidth(700);
        dropDownMenu.setVerticalOffset(7);
        dropDownMenu.setHorizontalOffset(40);

        ArrayList<MenuHelper.MenuEntry> items = new ArrayList<>();
        items.add(new MenuHelper.MenuEntry(getString(R.string.new_chat), R.drawable.drop_down_chat_icon, this::onNewChatClick));

        if (MscApplication.getConfiguration().isCanCreateNewGroupChat()) {
            items.add(new MenuHelper.MenuEntry(getString(R.string.new_group_chat), R.drawable.drop_down_new_group_chat, this::onNewGroupClick));
        }

        items.add(new MenuHelper.MenuEntry(getString(R.string.add_chat_contact), R.drawable.drop_down_add_a_contact, this::onAddContactClick));


        dropDownMenu.setBackgroundDrawable(getDrawable(R.drawable.drop_down_bg));
        dropDownMenu.setAdapter(new MenuHelper.MenuAdapter(items));
        dropDownMenu.setAnchorView(dxIcon);
    }


    /**
     * Keeps one chat list instance for the fragment's life, so switching back to CHAT shows the
     * same list fragment.
     */
    private ChatListFragment getChatFragment() {
        if (chatFragment == null) {
            chatFragment = ChatListFragment.newInstance();
        }
        return chatFragment;
    }

    /**
     * Walks up the parent chain, starting with the fragment itself, and returns the cache of the
     * first ChatMasterFragment found, or null once the top is reached without one.
     */
    public static ThreadCache findChatMaster(Fragment fragment) {
        if (fragment instanceof ChatMasterFragment) {
            return ((ChatMasterFragment) fragment).threads;
        }
        do {
            fragment = fragment.getParentFragment();
            if (fragment == null) {
                return null;
            }
            if (fragment instanceof ChatMasterFragment) {
                return ((ChatMasterFragment) fragment).threads;
            }
        } while (true);
    }

    /**
     * The argument is stored on the instance field, not in arguments, and only its null-ness is
     * used later.
     */
    public static ChatMasterFragment newInstance(String arg) {
        ChatMasterFragment fragment = new ChatMasterFragment();
        fragment.sectionArg = arg;
        return fragment;
    }

    /**
     * INVISIBLE keeps sxText's layout space, so copying dxText's text gives the left side the same
     * width as the right; when dxText is GONE, sxText is GONE too.
     */
    private void updateRightLabel() {
        if (dxText.getVisibility() == View.GONE) {
            sxText.setVisibility(View.GONE);
        } else {
            sxText.setVisibility(View.INVISIBLE);
            sxText.setText(dxText.getText());
        }
    }

    public boolean dismissDropDown() {
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * If text, mode and customHeaderThread are all null, the header is left as it was and only the
     * left label is re-synced. A thread takes priority over text: its name and avatar are shown
     * and any text is ignored.
     */
    public void updateHeader(@Nullable String text, @Nullable HeaderMode mode, Thread customHeaderThread, View.OnClickListener listner) {
        if (text != null || mode != null || customHeaderThread != null) {
            setHeaderVisible(true);
            
            if (customHeaderThread != null) {

                // The thread's name goes through truncateText with a limit of 35 before display.
                titleBar.setText(TextViewUtils.truncateText(MscThreadWrapper.nameForThread(customHeaderThread), 35));

                titleBar.setVisibility(View.VISIBLE);
                avatarIcon.setVisibility(View.VISIBLE);
                MscThreadWrapper.builder(customHeaderThread).loadImage(avatarIcon);

            } else {

                if (text != null) {
                    titleBar.setText(TextViewUtils.truncateText(text, 35));
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setVisibility(View.INVISIBLE);
                }
                avatarIcon.setVisibility(View.GONE);
            
            }


            // Cleared on every call so that only CHAT_DETAIL leaves the header itself clickable.
            header.setOnClickListener(null);
            
            // Defaults applied before the switch: left icon hidden but keeping space, right icon
            // shown in white, right text in the accent colour; each case then overrides these.
            if (mode != null) {
                sxIcon.setVisibility(View.INVISIBLE);
                dxIcon.setVisibility(View.VISIBLE);
                dxText.setTextColor(getResources().getColor(R.color.accent));
                dxIcon.setColorFilter(getResources().getColor(R.color.msc_white), PorterDuff.Mode.SRC_IN);

                switch (mode) {

                case NEW_MESSAGE:
                    dxText.setVisibility(View.GONE);
                    dxIcon.setImageDrawable(getDrawable(R.drawable.msc_icon_add_passenger));
                    dxIcon.setOnClickListener(this::toggleDropDown);
                    break;

                case ADD_PASSENGER:
                    dxText.setVisibility(View.GONE);
                    dxIcon.setImageDrawable(getDrawable(R.drawable.drop_down_add_a_contact));
                    dxIcon.setOnClickListener(this::onAddPassengerClick);
                    break;

                // Example: CHAT_GROUP_DONE hides both icons and shows "next" on the right with the
                // caller's listener; updateRightLabel then gives sxText the same text, invisible.
                case CHAT_GROUP_DONE:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.next);
                    dxText.setOnClickListener(listner);
                    break;

                case CHAT_GROUP_CREATE:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.chat_new_group_create);
                    // Starts in the dimmed colour; a child screen can later call
                    // setRightButtonEnabled(true, ...) to switch it to the accent colour.
                    dxText.setTextColor(getResources().getColor(R.color.accentTransluscent));
                    dxText.setOnClickListener(listner);
                    break;
                case CHAT_DETAIL:
                    dxText.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    sxIcon.setVisibility(View.GONE);
                    header.setOnClickListener(listner);
                    break;
                case GROUP_ADD_USERS:
                case GROUP_ADD_ADMIN:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.search_history_done_button);
                    dxText.setOnClickListener(listner);
                    break;
                case CANCEL:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.search_bar_cancel_button);
                    // Cancel ignores the caller's listener and only hides the keyboard.
                    dxText.setOnClickListener(this::onCancelClick);
                    break;
                case BLOCKED_EDIT:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.chat_edit);
                    dxText.setOnClickListener(listner);
                    break;
                case BLOCKED_DONE:
                    sxIcon.setVisibility(View.GONE);
                    dxIcon.setVisibility(View.GONE);
                    dxText.setVisibility(View.VISIBLE);
                    dxText.setText(R.string.chat_delete);
                    dxText.setOnClickListener(listner);
                    break;
                }
            } else {
                // With no mode, every side control is removed, so the title has the header to
                // itself.
                sxIcon.setVisibility(View.GONE);
                dxIcon.setVisibility(View.GONE);
                dxText.setVisibility(View.GONE);
            }
        }

        updateRightLabel();

    }

    /**
     * Disabling also drops the click listener, so a dimmed button does nothing when tapped.
     */
    public void setRightButtonEnabled(boolean enabled, View.OnClickListener listener) {
        dxText.setTextColor(getResources().getColor(enabled ? R.color.accent : R.color.accentTransluscent));
        dxText.setOnClickListener(enabled ? listener : null);
    }

    /**
     * The true flag asks ContactInfoFragment for the chat variant, unlike openUserDetail below.
     */
    public void openChatWithUser(MscChatUserWrapper wrapper) {
        replaceFragmentWithoutTag(ContactInfoFragment.newInstance(wrapper, true));
    }

    public boolean isOverlayVisible() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    public void openUserDetail(MscChatUserWrapper wrapper) {
        replaceFragmentWithoutTag(ContactInfoFragment.newInstance(wrapper));
    }

    /**
     * A null text switches straight to contacts. Otherwise the first child fragment, if it is a
     * ChatThreadFragment, may take the search; if it declines, or anything throws (for example an
     * empty fragment list at index 0), the chat list becomes the root.
     */
    public void filterSearch(@Nullable String text) {
        if (text == null) {
            section = Section.CONTACTS;
            pushRootFragment(ContactsFragment.newInstance());
            return;
        }
        boolean chatReactsOnSearch = false;
        try {
            Fragment current = getChildFragmentManager().getFragments().get(0);
            if (current instanceof ChatThreadFragment) {
                chatReactsOnSearch = ((ChatThreadFragment) current).hideChatIfMatches(text);
            }
        } catch (Exception ex) {
            Logger2.errorWithTag("ChatMaster", "Exception", ex);
        }

        if (!chatReactsOnSearch) {
            section = Section.CHAT;
            pushRootFragment(getChatFragment());
        }

    }

    public void setMenuVisible(boolean visible) {
        radioMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
        menuLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHeaderVisible(boolean headerVisible) {
        header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves the section unchanged when no child provider is found or it reports no section.
     */
    public void syncSectionFromProvider() {
        SectionProvider curProvider = FragmentHelper.findCrewChild(ChatMasterFragment.this);
        if (curProvider != null && curProvider.getSection() != null) {
            Logger2.warnWithTag(TAG, "Update section provider and current fragment section is: " + curProvider.getSection());
            setSection(curProvider.getSection());
        }
    }

    /**
     * Activates the single menu item whose tag is the new section and deactivates the rest.
     */
    public void setSection(Section section) {
        Logger2.warnWithTag(TAG, "Update section provider and new section is: " + section);
        this.section = section;
        for (int i = 0; i < radioMenu.getChildCount(); i++) {
            View view = radioMenu.getChildAt(i);
            view.setActivated(view.getTag() == this.section);
        }
    }

    /**
     * Always reports TOOLKIT, whatever chat section is showing.
     */
    @Override
    public PostBookingMainFragment.Section getSection() {
        return PostBookingMainFragment.Section.TOOLKIT;
    }

    @Override
    public void onMessageEvent(NetworkEvent event) {
        // Events without a thread are ignored, so the cache is only touched with a known thread.
        final Thread thread = event.thread;
        if (thread == null) {
            return;
        }
        threads.refreshThread(thread);
        // Reloads only a list that exists and is attached; the cache is updated either way, so a
        // later list will see the change.
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.reloadThreads();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_chat_master, container, false);
    }

    @Override
    public CrewFragment.TabSection getTabSection() {
        return CrewFragment.TabSection.CHAT;
    }

    /**
     * Handled the same way as message events: refresh the cache entry, then reload an attached
     * list.
     */
    @Override
    public void onThreadEvent(NetworkEvent event) {
        final Thread thread = event.thread;
        if (thread == null) {
            return;
        }
        threads.refreshThread(thread);
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.reloadThreads();
        }
    }

    /**
     * Keeps the highlighted menu item in line with the screen left on top after a push or pop.
     */
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        Logger2.warnWithTag(TAG, "Update section provider from back stack changed");
        syncSectionFromProvider();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null clears the back callback registered in onResume.
        FragmentHelper.registerCallback(ChatMasterFragment.this, null);
        ChatManager.removeListenerJ(CHAT_MASTER_TAG);
        ChatManager.removeListenerK(CHAT_MASTER_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setAllFlags(true, ChatMasterFragment.this);
        FragmentHelper.setBackStatus(true, ChatMasterFragment.this);
        FragmentHelper.setBusy(false, ChatMasterFragment.this);
        // Unread counts are cleared each time the chat area comes to the front.
        ChatManager.clearUnreadCounts();
        ChatManager.putListenerJ(this, CHAT_MASTER_TAG);
        ChatManager.putListenerK(this, CHAT_MASTER_TAG);
        // The back callback lives only between this call and onPause, so handleBackPressed runs
        // only while the fragment is resumed.
        FragmentHelper.registerCallback(ChatMasterFragment.this, this::handleBackPressed);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.warn("Chat manager master fragment in onView created");
        radioMenu = view.findViewById(R.id.radioButtonMenu);
        header = view.findViewById(R.id.header);
        titleBar = view.findViewById(R.id.titleBar);
        dxText = view.findViewById(R.id.dx_text);
        sxText = view.findViewById(R.id.sx_text);
        sxIcon = view.findViewById(R.id.sx_icon);
        dxIcon = view.findViewById(R.id.dx_icon);
        menuLine = view.findViewById(R.id.button_menu_line);
        overlay = view.findViewById(R.id.overlay);
        qrCodeBig = view.findViewById(R.id.qr_code_big);

        avatarIcon = view.findViewById(R.id.ivAvatar);

        // Sets the group placeholder on the avatar until updateHeader loads a thread image.
        ImageLoader.loadUrlRelative(avatarIcon, null, R.drawable.chat_groups_default, R.drawable.chat_groups_default, false);

        overlay.setOnClickListener(this::onOverlayClick);
        qrCodeBig.setOnClickListener(this::onQrCodeClick);

        // Rebuilt on each view creation, so the cache reflects ChatManager's threads at that
        // moment.
        threads = new ThreadCache();

        // Only when isStopped() returns true is a root fragment pushed, chosen by sectionArg.
        if (isStopped()) {
            setMenuVisible(true);
            if (sectionArg == null) {
                section = Section.CONTACTS;
                pushRootFragment(ContactsFragment.newInstance());
            } else {
                section = Section.CHAT;
                pushRootFragment(getChatFragment());
            }
        }
        // Bind the radio buttons with enum sections
        // initial state
        for (int i = 0; i < Section.values().length; ++i) {
            View menuItem = radioMenu.getChildAt(i);
            Section section = Section.values()[i];
            section.bindView(this, menuItem);
            menuItem.setActivated(menuItem.getTag() == this.section);
        }

        // Built here so the popup exists before the first toggle; toggleDropDown still rebuilds it
        // if it is null.
        createDropDownMenu();
    }

    /**
     * Fullscreen loads the user's QR code image from the login response into the large view and
     * shows the overlay; leaving fullscreen only hides the overlay.
     */
    @Override
    public void onStateChanged(boolean fullscreen) {
        if (fullscreen) {
            getPresenter().getImageLoader().loadUrlWithPlaceholders(qrCodeBig, MscApplication.getAnalyticsHelper().getLoginResponse().getUserQRCodeUrl(), R.drawable.background_white, R.drawable.background_white);
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike a Section tap, the section is set at once rather than after the delay.
     */
    public void resetToChat() {
        showFragmentWithFlag(getChatFragment(), false);
        setSection(Section.CHAT);
    }
}
