/*
 * Loads the ship brochures with a spinner request once the view exists and lists their titles.
 * Tapping a row starts a PdfDownloader for that brochure. The launcher registered at construction
 * carries the download's activity result back to the most recent downloader.
 */
package app.brochure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.accenture.msc.connectivity.listeners.SpinnerRequestListener;
import com.accenture.msc.model.PdfDownloader;
import com.accenture.msc.model.shipBrochure.ShipBrochure;
import com.msccruises.mscforme.R;

import app.adapter.InflatingAdapter;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;

/**
 * The ship brochures: one row per brochure; a row opens the brochure's PDF.
 */
public class BrochureFragment extends FormFragment {

    /**
     * Registered as a field initializer, so it exists before the fragment is started, as the
     * Activity Result API requires. Every result goes to onPdfResult.
     */
    private final ActivityResultLauncher<Intent> pdfLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onPdfResult);
    /**
     * Replaced on each tap, so only the latest download receives a result. It is null until the
     * first tap, and a result that arrives then is ignored.
     */
    private PdfDownloader pdfDownloader;

    public static BrochureFragment newInstance() {
        return new BrochureFragment();
    }

    private void onPdfResult(ActivityResult result) {
        if (pdfDownloader != null) pdfDownloader.onActivityResult(result);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brochure, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHelper.configureToolbar(false, null, null, getString(R.string.brochure_msc_brochure), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Asks the presenter's weather client for the brochures. The adapter is set only for a
        // non-null response, so a null one leaves the list empty.
        new SpinnerRequestListener<ShipBrochure.ShipBrochures>(this) {
            @Override
            protected boolean submit() {
                getPresenter().getWeather().getShipBrochures(this);
                return true;
            }

            @Override
            public void onResponse(ShipBrochure.ShipBrochures response) {
                super.onResponse(response);
                if (response != null) list.setAdapter(new BrochureAdapter(response));
            }
        }.start();
    }

    private void openBrochure(ShipBrochure brochure) {
        pdfDownloader = new PdfDownloader(brochure.getTitle(), brochure.getPdfFile(), this, pdfLauncher);
        pdfDownloader.start();
    }

    /**
     * Every row uses the adapter_brochure layout and shows the title of the brochure at that
     * position. A click runs the base click handling first and then opens that brochure.
     */
    private class BrochureAdapter extends InflatingAdapter {
        private final ShipBrochure.ShipBrochures brochures;

        BrochureAdapter(ShipBrochure.ShipBrochures brochures) {
            this.brochures = brochures;
        }

        @Override
        public void onBindViewHolder(InflatingHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.findTextView(R.id.title).setText(brochures.get(position).getTitle());
        }

        @Override
        protected void onItemClick(InflatingHolder holder, View v, int position) {
            super.onItemClick(holder, v, position);
            openBrochure(brochures.get(position));
        }

        @Override
        public int getItemCount() {
            return brochures.size();
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_brochure;
        }
    }
}
