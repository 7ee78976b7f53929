/*
 * Shows a guide to QR codes as a list loaded from the onboard requests. The recycler view starts
 * empty; a spinner request fetches the helper data. On the response it installs an adapter that
 * binds each element's title, description and thumbnail into a single row layout. onResume turns
 * the list flag off and sets the toolbar title to the QR guide text.
 */
package app.qrcode;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.qrCode.QrCodeHelperElement;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.BaseScreenFragment;
import app.navigation.FragmentHelper;

public class QrCodeHelperFragment extends BaseScreenFragment {

    public static QrCodeHelperFragment newInstance() {
        return new QrCodeHelperFragment();
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView, Bundle savedInstanceState) {
        // The adapter is set only on a response, so an error leaves the list without an adapter.
        new SpinnerRequestListener<QrCodeHelperElement.QrCodeHelper>(this) {

            @Override
            public void onResponse(QrCodeHelperElement.QrCodeHelper qrCodeHelper) {
                super.onResponse(qrCodeHelper);
                QrCodeHelperAdapter adapter = new QrCodeHelperAdapter(qrCodeHelper);

                recyclerView.setAdapter(adapter);
            }

            @Override
            protected boolean submit() {
                getPresenter().getOnboardRequests().getQrCodeHelper(this);
                return true;
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.setListFlag(false, this);
        FragmentHelper.configureToolbar(true, null, null, getString(R.string.guide_to_qr), this);
    }

    private class QrCodeHelperAdapter extends InflatingAdapter {

        /**
         * Supplies both the row count and each row's content, indexed by adapter position.
         */
        private final QrCodeHelperElement.QrCodeHelper helper;

        public QrCodeHelperAdapter(QrCodeHelperElement.QrCodeHelper qrCodeHelper) {
            this.helper = qrCodeHelper;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            QrCodeHelperElement element = helper.get(position);

            holder.findTextView(android.R.id.text1).setText(element.getTitle());
            holder.findTextView(android.R.id.text2).setText(element.getDescription());

            // The thumbnail comes from the element's graphic context and is loaded into the icon
            // view through the presenter's image loader.
            getPresenter().getImageLoader().loadThumbnail(holder.findImageView(android.R.id.icon), element.getGraphicContext());
        }

        @Override
        public int getItemCount() {
            return helper.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, returned as its view type.
            return R.layout.adapter_helper_qr_scan;
        }
    }
}
