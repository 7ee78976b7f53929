/*
 * Shows the embarkation procedure as a list fetched from the booking info. onViewCreated sets up
 * the RecyclerView and starts a spinner request, and on a non-null answer it attaches an adapter
 * that wraps the response. The adapter reads its row count, row content and click targets from
 * that same object. The toolbar title is set in onResume rather than at view creation.
 */
package app.procedure;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.embarkationProcedure.EmbarkationProcedures;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.features.QrCodeLinkHandler;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

/**
 * The embarkation procedure when the Valdatro flow is off: one row per procedure step (check-in,
 * travel documents, luggage, payment methods, personal security, getting on board) with its
 * message; a row opens the step's deep link.
 */
public class ProcedureFragment extends FormFragment {

    public static ProcedureFragment newInstance() {
        return new ProcedureFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_procedure, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so the title is put back whenever the screen returns to the front.
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.cruise_procedure), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.list);
        // The layout manager is set right away, while the adapter only arrives with the response.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new listener is built each time the view is created, so a recreated view fetches the
        // procedures again.
        new SpinnerRequestListener<EmbarkationProcedures>(this) {
            @Override
            protected boolean submit() {
                getPresenter().getBookingInfo().getEmbarkationProcedures(this);
                return true;
            }

            @Override
            public void onResponse(EmbarkationProcedures response) {
                super.onResponse(response);
                // A null response leaves the list without an adapter, so it stays empty.
                if (response != null) list.setAdapter(new ProcedureAdapter(response));
            }
        }.start();
    }

    /**
     * An inner class, so that clicks can pass the outer fragment to QrCodeLinkHandler.
     */
    private class ProcedureAdapter extends InflatingAdapter {
        private final EmbarkationProcedures procedures;

        ProcedureAdapter(EmbarkationProcedures procedures) {
            this.procedures = procedures;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            EmbarkationProcedures.Item item = procedures.get(position);
            holder.findTextView(R.id.title).setText(item.getTitle());
            holder.findTextView(R.id.description).setText(item.getMessage());
            // -1 means the step has no image, and the icon view keeps whatever the layout or an
            // earlier bind left in it.
            if (item.getImage() != -1) holder.findImageView(R.id.icon).setImageResource(item.getImage());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
            EmbarkationProcedures.Item item = procedures.get(position);
            // Rows without a deep link do nothing beyond the base click handling.
            if (item.getDeepLink() != null) QrCodeLinkHandler.open(item.getDeepLink(), ProcedureFragment.this);
        }

        @Override
        public int getItemCount() {
            return procedures.size();
        }

        /**
         * Every row has the same view type, which is the layout resource id itself.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_procedure;
        }
    }
}
