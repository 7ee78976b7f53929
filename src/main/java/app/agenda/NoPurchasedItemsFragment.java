/*
 * Screen shown when there are no purchased items. If the configuration's prepaid list is empty, it
 * shows an explanation with a tappable contact number; otherwise it shows an apology and a
 * horizontal list of prepaid suggestions. Tapping the number starts a phone call, but only after a
 * ready-SIM check and the CALL_PHONE permission. Tapping a suggestion opens its deep link.
 * selectedIndex remembers the last tapped suggestion so the list can scroll back to it when the
 * view is rebuilt.
 */
package app.agenda;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.MscApplication;
import com.accenture.msc.ThingsToDoAdapter;
import com.accenture.msc.model.thingstodo.ThingsToDo;
import com.accenture.msc.model.thingstodo.ThingsToDoCategory;
import com.msccruises.mscforme.R;

import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.RecyclerViewUtils;
import permissions.PermissionCallback;
import permissions.Permissions;

import java.util.List;

public class NoPurchasedItemsFragment extends FormFragment {
    /**
     * -1 means no suggestion has been tapped yet. The click handler updates it, and it is read
     * after each view creation to scroll the list back. As an instance field it outlives view
     * recreation for as long as the fragment instance lives.
     */
    private int selectedIndex = -1;

    public static NoPurchasedItemsFragment newInstance() {
        return new NoPurchasedItemsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_purchased_items, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is reset on every resume, with the purchased items title.
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.agenda_purchased_items), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once per view creation; this same list decides both which text is shown and whether
        // suggestions appear.
        final List<ThingsToDo> prepaidList = MscApplication.getConfiguration().getMenuInfo().getPrepaidList();

        final TextView description = (TextView) view.findViewById(R.id.no_items_description);
        String text;
        // An empty list selects the description text, which may hold a contact placeholder. A
        // non-empty list selects the apology text that sits above the suggestions.
        if (prepaidList.isEmpty()) {
            text = getString(R.string.agenda_oops_description);
        } else {
            text = getString(R.string.agenda_oops_sorry);
        }

        // The placeholder is replaced and made tappable only when the list is empty and the text
        // contains {ContactNumber}; in every other case the text is set as plain text further
        // down.
        if (text.contains("{ContactNumber}") && prepaidList.isEmpty()) {
            final String contactNumber = MscApplication.getConfiguration().getContactNumber();
            text = text.replace("{ContactNumber}", contactNumber);
            final Spannable contacts = new SpannableStringBuilder(text);
            final ClickableSpan span = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    final TelephonyManager telephonyManager =
                            (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    // No call is attempted unless the SIM state is READY; with no telephony
                    // service or a SIM that is not ready, the tap does nothing.
                    if (telephonyManager != null
                            && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {

                        Permissions.requestFromFragment(NoPurchasedItemsFragment.this, Manifest.permission.CALL_PHONE, new PermissionCallback() {

                            @Override
                            public void onPermissionGranted() {
                                // Plus signs and spaces are removed before the tel: URI is built;
                                // for example, "+1 23 45" becomes "tel:12345".
                                String phone = contactNumber.replace("+", "");
                                phone = phone.replace(" ", "");
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(phone)));
                                startActivity(intent);
                            }

                            // A denied or permanently denied permission leaves the screen as it
                            // is, with no message.
                            @Override
                            public void onPermissionDenied() {
                            }

                            @Override
                            public void onPermissionNeverShowAgain() {
                            }
                        });

                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };

            // The span covers the first occurrence of the number in the final text, from its start
            // index to that index plus the number's length.
            contacts.setSpan(span, text.indexOf(contactNumber),
                    text.indexOf(contactNumber) + contactNumber.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            description.setText(contacts);
            // LinkMovementMethod is what delivers taps on the text to the ClickableSpan.
            description.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            description.setText(text);
        }

        if (!prepaidList.isEmpty()) {
            final RecyclerView suggestions = (RecyclerView) view.findViewById(R.id.no_item_suggestions);
            suggestions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            suggestions.setAdapter(new ThingsToDoAdapter(prepaidList, ThingsToDoCategory.ViewType.IMAGE, -1, getPresenter()) {
                @Override
                protected void onItemClick(InflatingHolder holder, View v, int dataPosition) {
                    super.onItemClick(holder, v, dataPosition);
                    // The position is recorded before the link opens, so that coming back to this
                    // screen scrolls to the tapped item.
                    selectedIndex = dataPosition;
                    final ThingsToDo item = items.get(dataPosition);
                    QrCodeLinkHandler.openWithText(item.getDeepLink(), NoPurchasedItemsFragment.this, item.getName());
                }
            });

            // This runs on every view creation, so when the view is rebuilt the list returns to
            // the last tapped suggestion.
            RecyclerViewUtils.scrollToPositionSafely(suggestions, selectedIndex);
        }
    }
}
