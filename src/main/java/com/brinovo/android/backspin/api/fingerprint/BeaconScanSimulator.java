/*
 * Replays a list of saved snapshots in place of live scan entries. Each setScanEntries call
 * ignores its argument, moves to the next snapshot and stamps its entries with the current time,
 * and getSnapshot returns that snapshot. Past the last snapshot, every further call notifies
 * finishedListener again and clears the snapshot. getResults copies the list into a fresh
 * ScanResults, keyed by position.
 */
package com.brinovo.android.backspin.api.fingerprint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovo.android.backspin.scan.listener.ScanEntryFaker;
import com.brinovo.android.backspin.scan.model.BeaconScanEntry;
import com.brinovo.android.backspin.scan.model.ScanResults;
import com.brinovo.android.backspin.scan.model.ScanSnapshot;

import java.util.List;

/**
 * Scan simulator that replaces regular scan entries with saved scan entries.
 */
public class BeaconScanSimulator implements ScanEntryFaker {

    public interface OnSimulationFinishedListener {
        void onSimulationFinished();
    }
    protected List<ScanSnapshot> snapshots;
    protected ScanSnapshot currentSnapshot;
    protected int position;
    protected OnSimulationFinishedListener finishedListener;

    @Nullable
    @Override
    public ScanSnapshot getSnapshot() {
        return currentSnapshot;
    }

    @Override
    public void setScanEntries(List<BeaconScanEntry> entries) {

        // snapshots must be non-null before the first call, and nothing in this class sets it.
        if (snapshots.size() <= position) {
            if (finishedListener != null) {
                finishedListener.onSimulationFinished();
            }
            currentSnapshot = null;
            return;
        }
        currentSnapshot = snapshots.get(position++);

        for (BeaconScanEntry entry : currentSnapshot.getScanEntries()) {
            // The current time makes replayed entries look fresh, unlike BasePlayerService, which
            // keeps the recorded timestamp.
            entry.setTimestamp(System.currentTimeMillis());
        }
    }

    @NonNull
    @Override
    public ScanResults getResults() {
        ScanResults scanResults = new ScanResults();

        // Copies every snapshot regardless of how far playback has advanced.
        for (int i = 0; i < snapshots.size(); ++i) {
            scanResults.add(i, snapshots.get(i));
        }

        return scanResults;
    }
}
