/*
 * Drives a waypoint recording session on the map: taps on the map place numbered
 * RecordingDestinationMarkers, and a single overlay button starts recording and then steps through
 * the markers in order. Each press turns the next marker into a ScanPosition and moves the
 * highlight and camera to the following marker. Finishing merges those positions into the recorder
 * service's ScanResults and notifies the stop listener. The service is started and bound when the
 * view is created, and recorderService stays null until the binding connects.
 */
package com.brinovo.android.backspin.basemap.playback

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.brinovo.android.backspin.api.fingerprint.BaseRecorderService
import com.brinovo.android.backspin.basemap.MapComponent
import com.msccruises.mscforme.R
import com.brinovo.android.backspin.basemap.camera.CameraPosition
import com.brinovo.android.backspin.basemap.marker.IndoorMarker
import com.brinovo.android.backspin.common.model.position.IndoorLocation
import com.brinovo.android.backspin.common.model.position.LatLng
import com.brinovo.android.backspin.common.utils.android.ThemeColorUtil
import com.brinovo.android.backspin.scan.model.ScanPosition
import com.brinovo.android.backspin.scan.model.ScanResults

/**
 * @suppress
 */
class RecorderMapComponent protected constructor() : MapComponent(null) {

    /**
     * Recomputed from the fragment's markers on every read, so additions and removals show up at
     * once; it is empty when getMarkers returns null.
     */
    private val recordingDestinationMarkers : List<RecordingDestinationMarker> get() =fragment.getMarkers()?.filterIsInstance<RecordingDestinationMarker>() ?: emptyList()
    var recorderService: BaseRecorderService? = null
    lateinit var overlayView: View
    lateinit var recordingText: TextView
    lateinit var wayPointButton: Button
    /**
     * Its size is always the index of the next destination marker to record.
     */
    private val scanPositions = mutableListOf<ScanPosition>()
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            recorderService = (binder as BaseRecorderService.LocalBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            recorderService = null
        }
    }
    /**
     * Stays true until the first valid button press calls startRecording; onMapClick only places
     * markers while it is true.
     */
    private var waitingForStart = true
    private var scanResults: ScanResults? = null
    private var stopListener: OnRecorderStopListener? = null
    private var originalOrientation: Int? = null

    /**
     * Example with three markers: the first press starts recording, records marker 1 and
     * highlights marker 2; the second press records marker 2, shows "Finish" and highlights marker
     * 3; the third press records marker 3 and finishes.
     */
    private fun advanceRecording() {
        // Copied once so that every index used below refers to the same marker order for the whole
        // call.
        val destinationMarkers = recordingDestinationMarkers.toList()
        if (waitingForStart) {
            if (destinationMarkers.size < 2) {
                Toast.makeText(context, "First select at least two desired way points by simply tapping the map", Toast.LENGTH_LONG).show()
                return
            }


            recorderService?.startRecording()
            waitingForStart = false
        }

        // Stops a press after every marker has been recorded from indexing past the end of the
        // list.
        if (scanPositions.size >= destinationMarkers.size) {
            Toast.makeText(context, "did you pressed the button too often?", Toast.LENGTH_SHORT).show()
            finishRecording()
            return
        }
        val nextPositionMarker = destinationMarkers[scanPositions.size]

        scanPositions.add(toScanPosition(nextPositionMarker))

        // One marker is still left, so the button label changes to Finish for the last press.
        if (scanPositions.size == destinationMarkers.size - 1) {
            wayPointButton.text = "Finish"
        }
        else if (scanPositions.size == destinationMarkers.size) {
            Toast.makeText(context, "last waypoint reached - recording stopped", Toast.LENGTH_SHORT).show()
            finishRecording()
            return
        } else {
            recordingText.text = "Position recorded! Go to the next way point and press the button"
            wayPointButton.text = "Next"
        }

        nextPositionMarker.setInnerColor(Color.LTGRAY)
        nextPositionMarker.setLarge(false)
        fragment.updateMarker(nextPositionMarker)

        // scanPositions.size has just grown by one, so this is the marker after the one recorded;
        // in the Finish case it is the last marker.
        val nextDestination = destinationMarkers[scanPositions.size]
        nextDestination.setLarge(true)
        fragment.updateMarker(nextDestination)
        fragment.animateCamera(CameraPosition.builder().target(nextDestination.location).build(), 500)
    }

    /**
     * The number is one more than the current count, so markers are numbered in the order they are
     * placed.
     */
    fun createDestinationMarker(latLng: LatLng): RecordingDestinationMarker {
        return RecordingDestinationMarker(
            IndoorLocation(latLng, fragment.getCurrentLevel()),
            -1,
            ThemeColorUtil.getAccentColor(context),
            ThemeColorUtil.getAccentColor(context),
            recordingDestinationMarkers.size + 1
        )
    }

    fun toScanPosition(marker: IndoorMarker): ScanPosition {
        // The timestamp is wall-clock milliseconds converted to Double.
        return ScanPosition(marker.location.latitude, marker.location.longitude, System.currentTimeMillis().toDouble(), marker.location.level)
    }

    /**
     * Needed after a removal so numbers run 1..n again in list order.
     */
    fun renumberMarkers() {
        recordingDestinationMarkers.forEachIndexed { index, recordingDestinationMarker ->
            recordingDestinationMarker.setNumber(index + 1)
        }
        fragment.updateMarkers(recordingDestinationMarkers)
    }

    fun finishRecording() {
        // Without a bound service the positions go into a new, empty ScanResults; each position is
        // keyed by its order index.
        val results = recorderService?.stopRecording() ?: ScanResults()
        scanPositions.forEachIndexed { index, scanPosition ->
            results.positions.put(index, scanPosition)
        }

        scanResults = results

        stopListener?.onStop()
        originalOrientation?.let {
            fragment.activity?.requestedOrientation = it
        }
    }

    override fun onMarkerTap(indoorMarker: IndoorMarker?): Boolean {
        // Until the service is bound, taps go straight to the base handler.
        val recording = recorderService?.isRecording ?: return super.onMarkerTap(indoorMarker)
        // Before recording starts, tapping a destination marker deletes it and renumbers the rest.
        if (indoorMarker != null && !recording && indoorMarker is RecordingDestinationMarker) {
            fragment.removeMarker(indoorMarker)
            renumberMarkers()

            fragment.setSelectedMarker(null)
            if (recordingDestinationMarkers.isEmpty()) {
                recordingText.text = "First select at least two desired way points by simply tapping the map"
            }
            return true
        }
        return super.onMarkerTap(indoorMarker)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Throws if the fragment has no activity at this point.
        val layoutInflater = fragment.activity?.layoutInflater!!
        val recorderView = layoutInflater.inflate(R.layout.recorder_overlay, null)
        recordingText = recorderView.findViewById(R.id.text)
        wayPointButton = recorderView.findViewById(R.id.button)
        wayPointButton.text = "Start"
        wayPointButton.setBackgroundColor(ThemeColorUtil.getPrimaryColor(context))
        wayPointButton.setTextColor(Color.WHITE)
        wayPointButton.setOnClickListener { advanceRecording() }
        fragment.getOverlayContainer().addView(recorderView)

        recorderView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        overlayView = recorderView
        // The overlay is inserted into the container but starts hidden.
        overlayView.visibility = View.GONE

        fragment.activity?.let { activity ->
            val recorderService = Intent(activity, BaseRecorderService::class.java)
            // Starting the service before binding keeps it running independently of this binding.
            activity.startService(recorderService)
            activity.bindService(recorderService, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (recorderService != null) {
            fragment.activity?.unbindService(serviceConnection)
        }
    }

    override fun onMapClick(latLng: LatLng): Boolean {
        // Map taps add markers only while the service is bound, not recording, and no press has
        // started the session; otherwise the base handler decides.
        recorderService?.let {
            if (!it.isRecording && waitingForStart) {
                // then we are in recording preparation mode -> so we put down recording destination markers
                recordingText.text = "Go to the first way point and press the button when you are ready to start"
                fragment.addMarker(createDestinationMarker(latLng))
                fragment.setSelectedMarker(null)

                return true
            }
        }

        return super.onMapClick(latLng)
    }
}
