/*
 * Toolkit scan screen that combines the shared scanner with a collapsible history of stored QR
 * links, a flash toggle and a help button. Scans of any type except ADD_CHAT go to
 * QrCodeLinkHandler, and the history adapter is rebuilt from OnboardRequests after each one. The
 * expandOnResume flag is set when a history item is opened and cleared when a code is scanned.
 * While it is set, onResume collapses the app bar, and the back callback registered there expands
 * the bar first when it is not collapsed.
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.base.util.FragmentUtils;
import com.accenture.msc.MscApplication;
import com.accenture.msc.custom.GenericIconView;
import com.accenture.msc.model.qrCode.QrCodeLink;
import com.google.android.material.appbar.AppBarLayout;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import barcode.ScanResult;
import app.features.QrCodeLinkHandler;
import app.navigation.FragmentHelper;
import app.onboard2.OnboardRequests;
import app.cruise.ui.ToolbarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QrToolkitFragment extends BaseQrScanFragment {
	private boolean expandOnResume = false;
	private RecyclerView historyList;
	private AppBarLayout appBar;
	private ToolbarHelper.CollapseState expandableHelper;

	public static QrToolkitFragment newInstance() {
		return new QrToolkitFragment();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.qr_code_scan_fragment, container, false);
	}

	/**
	 * Passes the link to OnboardRequests.deleteQrCodeLink. The delete button calls it before the
	 * adapter's own copy is updated.
	 */
	private void saveToHistory(QrCodeLink link) {
		OnboardRequests.deleteQrCodeLink(link);
	}

	/**
	 * Removes only the first entry whose id matches, and leaves the list unchanged when none does.
	 */
	private void removeFromHistory(QrCodeLink link, List<QrCodeLink> list) {
		Iterator<QrCodeLink> iterator = list.iterator();
		while (iterator.hasNext()) {
			QrCodeLink currentLink = iterator.next();
			if (currentLink.getId().equals(link.getId())) {
				iterator.remove();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Repeats the base teardown, which has already run through super.
		scanner.stopCamera();
		scanner.setFlash(false);
		FragmentHelper.registerCallback(this, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set by opening a history item, so coming back from that item collapses the
		// bar.
		if (expandOnResume && appBar != null) {
			appBar.setExpanded(false);
		}
		FragmentHelper.registerCallback(this, this::expandAppBarIfNeeded);
	}

	/**
	 * When the helper reports the bar is not collapsed, it expands the bar and returns false;
	 * otherwise it returns true and does nothing.
	 */
	private boolean expandAppBarIfNeeded() {
		if (expandableHelper != null && !expandableHelper.getCollapsed()) {
			appBar.setExpanded(true);
			return false;
		}
		return true;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.title)).setText(R.string.qr_code_instruction_toolkit);
		appBar = view.findViewById(R.id.app_bar_layout);
		expandableHelper = ToolbarHelper.setupToolbar(view, getString(R.string.qr_history_title));
		historyList = view.findViewById(R.id.history_list);
		historyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		// This is the first history shown; handleBarcode replaces the adapter after every accepted
		// scan.
		historyList.setAdapter(new HistoryAdapter(OnboardRequests.getQrCodeLinks()));

		//top panel items
		view.findViewById(R.id.history_button).setOnClickListener(this::collapseAppBar);
		ImageView flashIcon = view.findViewById(R.id.icon_flash);
		// The icon reflects the scanner's current flash state, which the base onPause turns off.
		flashIcon.setImageDrawable(getDrawable(scanner.getFlash() ? R.drawable.icon_flash_on : R.drawable.icon_flash_off));
		flashIcon.setOnClickListener(v -> toggleFlash(flashIcon, v));
		view.findViewById(R.id.icon_question).setOnClickListener(this::openHelp);
	}

	private void collapseAppBar(View v) {
		appBar.setExpanded(false);
	}

	private void toggleFlash(ImageView flashIcon, View view) {
		if (scanner != null) {
			boolean newFlashStatus = !scanner.getFlash();
			scanner.setFlash(newFlashStatus);
			// The icon is chosen from the value read back from the scanner after setting, so it
			// shows the state the scanner reports.
			flashIcon.setImageDrawable(getDrawable(scanner.getFlash() ? R.drawable.icon_flash_on : R.drawable.icon_flash_off));
		}
	}

	private void openHelp(View view) {
		FragmentUtils.navigateWithResultSimple(this, QrCodeHelperFragment.newInstance());
	}

	@Override
	public void handleBarcode(ScanResult result) {
		QrCodeLink qrCodeLink = QrCodeLink.parse(result);
		// ADD_CHAT links are refused here together with unparsable ones and links without a type.
		if (qrCodeLink == null || qrCodeLink.getQrCodeEnum() == null || qrCodeLink.getQrCodeEnum() == QrCodeLink.QrCodeEnum.ADD_CHAT) {
			QrCodeLinkHandler.showErrorDialog(this, dialogListener, R.string.qr_scan_toolkit_error_message);
			return;
		}
		// A scanned code cancels any pending collapse left over from opening a history item.
		expandOnResume = false;
		QrCodeLinkHandler.handleLink(qrCodeLink, true, this, dialogListener, null, new QrCodeLinkHandler.QrActionCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
				QrCodeLinkHandler.showErrorDialog(QrToolkitFragment.this, dialogListener, R.string.qr_scan_toolkit_error_message);
			}
		});
		// Runs right after handleLink returns and loads the stored links into a fresh adapter.
		historyList.setAdapter(new HistoryAdapter(OnboardRequests.getQrCodeLinks()));
	}

	private class HistoryAdapter extends InflatingAdapter {

		private final List<QrCodeLink> historyItems = new ArrayList<>();
		private final int itemWidth;
		/**
		 * Copies the stored links and reverses them, so the list shows them in the opposite order
		 * from storage. Item width is the full screen width on a smartphone and two thirds of it
		 * otherwise: a 1200-pixel-wide tablet screen gives 800. With no WindowManager the width
		 * stays 0.
		 */
		public HistoryAdapter(QrCodeLink.QrCodeLinks qrCodeLinks) {
			historyItems.addAll(qrCodeLinks.getChildren());
			Collections.reverse(historyItems);
			int width = 0;
			WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			if(windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				width = MscApplication.isSmartphone() ? size.x : size.x * 2 / 3;
			}
			itemWidth = width;
		}

		@Override
		public int getItemCount() {
			return historyItems.size();
		}

		@Override
		public int getItemViewType(int position) {
			return R.layout.adapter_qr_history_element;
		}

		@Override
		public void onHolderCreated(InflatingHolder holder, int viewType) {
			// set the width of the view
			View standardLayout = holder.findView(R.id.standard_layout);
			// Only the standard layout gets the computed width; delete_layout keeps its own size.
			ViewGroup.LayoutParams layoutParams = standardLayout.getLayoutParams();
			layoutParams.width = itemWidth;
		}

		@Override
		public void onBindViewHolder(InflatingHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			QrCodeLink qrCodeLink = historyItems.get(position);
			holder.findTextView(R.id.title).setText(qrCodeLink.getTitle());
			// Fills the {dayNumber} and {time} placeholders, so for cruise day 3 and time 14:05
			// those two tokens become 3 and 14:05.
			holder.findTextView(R.id.time).setText(getString(R.string.qr_scanned_date).replace("{dayNumber}", String.valueOf(qrCodeLink.getCruiseDay())).replace("{time}", qrCodeLink.getTime()));
			holder.findView(R.id.standard_layout).setOnClickListener(v -> onItemClick(qrCodeLink, v));
			holder.findView(R.id.delete_layout).setOnClickListener(v -> onDeleteClick(qrCodeLink, holder, v));
			GenericIconView icon = (GenericIconView) holder.findView(R.id.trash_icon);
			icon.setIcon(R.drawable.msc_icon_remove_from_personal_agenda);
			icon.setColor(getResources().getColor(R.color.msc_white));
			icon.setforegroundColor(getResources().getColor(R.color.msc_blue));
		}

		private void onItemClick(QrCodeLink qrCodeLink, View view) {
			// Makes the next onResume collapse the app bar when the user comes back from the
			// opened link.
			expandOnResume = true;
			QrCodeLinkHandler.openWithListener(qrCodeLink, false, QrToolkitFragment.this, dialogListener);
		}

		private void onDeleteClick(QrCodeLink qrCodeLink, InflatingHolder holder, View view) {
			// Removes the link from storage and then from this adapter's list. The row's scroll
			// offset is reset to its origin before the whole list is redrawn.
			saveToHistory(qrCodeLink);
			removeFromHistory(qrCodeLink, historyItems);
			holder.getItemView().scrollTo(0, 0);
			notifyDataSetChanged();
		}
	}

}
