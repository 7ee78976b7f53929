/*
 * Runs repeated Bluetooth battery-level scans of beacons through JobScheduler, then stores and
 * uploads the results. start() creates the scanner and a scan repository backed by the
 * "beaconscans" database and a remote sender. It also registers a Handler whose Messenger is
 * passed to BeaconBatteryJobService, and schedules two jobs. Messages that reach that handler
 * drive the cycle: start scanning, save the collected results, reschedule the scan job, and sync
 * saved scans before scheduling the next job. start() must run before either scheduling method,
 * because both read componentName, which start() sets.
 */
package com.brinovo.android.backspin.scan.battery

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.PersistableBundle
import androidx.annotation.RequiresApi
import com.brinovo.android.backspin.common.config.DataConfig
import com.brinovo.android.backspin.common.config.PositioningConfig
import com.brinovo.android.backspin.common.data.error.DataError
import com.brinovo.android.backspin.common.log.Logger
import com.brinovo.android.backspin.common.utils.GsonUtil
import com.brinovo.android.backspin.common.utils.usecase.UseCase
import com.brinovo.android.backspin.common.utils.usecase.UseCaseHandler
import com.brinovo.android.backspin.scan.data.SaveBatteryScansUseCase
import com.brinovo.android.backspin.scan.data.ScanDatabase
import com.brinovo.android.backspin.scan.data.SyncScansUseCase
import com.brinovo.android.backspin.scan.data.repository.LocalScanDataSourceImpl
import com.brinovo.android.backspin.scan.data.repository.RemoteScanDataSourceImpl
import com.brinovo.android.backspin.scan.data.repository.ScanRepositoryImpl
import com.brinovo.android.backspin.scan.model.BeaconBatteryScanEntity
import com.brinovo.android.backspin.scan.processing.BeaconScanProcessor
import okhttp3.OkHttpClient
import kotlin.jvm.functions.Function0

/**
 * Manages the scheduling of beacon battery scans via [JobScheduler]
 * and passing results to a handler that issues tasks to a repository for upload.
 */
@Suppress("DEPRECATION")
internal class BeaconBatteryScanManager(applicationContext : Context,
                                        val positionConfig : Function0<PositioningConfig>,
                                        private val dataConfig : DataConfig,
                                        val beaconController : BeaconScanProcessor) {

    val context = applicationContext

    /**
     * Stays null until start() runs with scanning enabled; both scheduling methods dereference it
     * with !!, so calling them earlier throws NullPointerException.
     */
    private var componentName : ComponentName? = null

    /**
     * Created in start() and wrapped in the Messenger that is put into the job service intent.
     */
    private var handler : BatteryScanHandler? = null

    /**
     * Stays null until start() runs with scanning enabled, so the handler checks it before it
     * starts or reports a scan.
     */
    var bluetoothScanner : BeaconBatteryScanner? = null
        private set

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleBatteryScan(delay : Long) {

        // Job ID 1001 is kept apart from the 1002 used by scheduleNextScan, and scheduling again
        // under the same ID replaces the pending job instead of adding a second one.
        val scanBatteryJobBuilder = JobInfo.Builder(
            1001,
            componentName!!
        )

        scanBatteryJobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)

        // On Android N and later the job runs once after delay milliseconds and is re-armed by
        // handler message 2. Earlier versions ignore delay and make the job periodic, so a
        // timeBetweenBeaconBatteryScans of 300 gives a period of 300000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            scanBatteryJobBuilder.setMinimumLatency(delay)
        } else {
            scanBatteryJobBuilder.setPeriodic(positionConfig().timeBetweenBeaconBatteryScans.value * 1000)
        }

        val bundle = PersistableBundle()
        // The duration is multiplied by 1000 into the milliseconds JobScheduler works in, so 10 is
        // stored as 10000 in the job's extras under this key.
        bundle.putLong(
            "com.brinovo.android.backspin.api.WORK_DURATION_KEY",
            positionConfig().beaconBatteryScanDuration.value * 1000)
        scanBatteryJobBuilder.setExtras(bundle)

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(scanBatteryJobBuilder.build())
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun scheduleNextScan() {

        // This one-shot job has no network requirement and no extras, and it fires no sooner than
        // the configured interval.
        val uploadScansJobBuilder = JobInfo.Builder(
            1002,
            componentName!!
        )

        uploadScansJobBuilder.setMinimumLatency(positionConfig().timeBetweenBeaconBatteryScans.value * 1000)

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(uploadScansJobBuilder.build())
    }

    fun start() {
        // When scanning is disabled, start is a no-op and leaves componentName, handler and
        // bluetoothScanner null.
        if (!positionConfig().beaconBatteryScanEnabled.value) {
            return
        }

        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        bluetoothScanner =
            BeaconBatteryScanner(
                bluetoothManager
            )

        val okHttpClient = OkHttpClient.Builder().build()
        val gson = GsonUtil.INSTANCE.gson

        // The repository reads and writes scans through this database's beacon scan DAO and sends
        // them with remoteSender below.
        val memoryDatabase = ScanDatabase.getInstance(context, "beaconscans")

        val remoteSender =
            RemoteScanDataSourceImpl(
                okHttpClient,
                gson,
                dataConfig.serverUrl,
                dataConfig.authKey
            )

        val localSource =
            LocalScanDataSourceImpl(
                memoryDatabase.beaconScanDao()
            )

        val beaconScanRepo =
            ScanRepositoryImpl(
                remoteSender,
                localSource
            )

        // This must be assigned before scheduleBatteryScan and scheduleNextScan run at the end of
        // start().
        componentName =
            ComponentName(
                context,
                BeaconBatteryJobService::class.java
            )
        handler =
            BatteryScanHandler(
                beaconScanRepo
            )

        val batteryJobService = Intent(context, BeaconBatteryJobService::class.java)
        // Messages sent through this Messenger are delivered to BatteryScanHandler.handleMessage.
        batteryJobService.putExtra("com.brinovo.android.backspin.api.MESSENGER_INTENT_KEY", Messenger(handler))
        context.startService(batteryJobService)

        // The first scan job has zero delay on N and later, so it runs as soon as its network
        // constraint allows; job 1002 is scheduled right after it.
        scheduleBatteryScan(0)

        scheduleNextScan()
    }

    fun stop() {
        // The guard reads the config again, so it reflects the current value rather than the one
        // start() saw.
        if (!positionConfig().beaconBatteryScanEnabled.value) {
            return
        }

        cancelJobs()
        context.stopService(Intent(context, BeaconBatteryJobService::class.java))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun cancelJobs() {
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // cancelAll removes every job this app has scheduled with JobScheduler, not only 1001 and
        // 1002.
        jobScheduler.cancelAll()
    }


    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    inner class BatteryScanHandler(val repository : ScanRepositoryImpl) : Handler() {

        override fun handleMessage(msg : Message) {
            // Code 2 re-arms the scan job, 0 starts scanning, 1 saves the collected results and 3
            // uploads the saved scans; any other code is ignored.
            when (msg.what) {
                // reschedule the battery scan job
                2 -> {
                    // The delay is in milliseconds, so an interval of 300 becomes 300000 ms before
                    // the next scan job may run.
                    scheduleBatteryScan(positionConfig().timeBetweenBeaconBatteryScans.value * 1000)
                }
                // start scanning battery levels
                0 -> {
                    if (bluetoothScanner != null) {
                        bluetoothScanner!!.start(beaconController)
                    }
                }
                // save the battery levels scanned so far
                1 -> {
                    if (bluetoothScanner != null) {
                        // The scanner hands over its results through this listener, and nothing is
                        // saved until onResults is called.
                        bluetoothScanner!!.reportResults(object :
                            BeaconBatteryScanner.ResultListener {
                            override fun onResults(batteryScanResult : List<BeaconBatteryScanEntity>) {
                                repository?.let {
                                    if (batteryScanResult.isEmpty()) {
                                        Logger.Scan.d("no battery levels were scanned in the last interval")
                                        // Because let is inline, this return leaves onResults
                                        // itself, so an empty batch is only logged and never
                                        // saved.
                                        return
                                    }

                                    val saveScansUseCase =
                                        SaveBatteryScansUseCase(
                                            repository
                                        )

                                    // The save runs through UseCaseHandler, and its outcome is
                                    // only logged, with no retry on error.
                                    UseCaseHandler.getInstance().execute(saveScansUseCase,
                                        SaveBatteryScansUseCase.SaveRequestValues(
                                            batteryScanResult
                                        ),
                                        object : UseCase.UseCaseCallback<SaveBatteryScansUseCase.SaveResponseValue> {
                                            override fun onSuccess(response : SaveBatteryScansUseCase.SaveResponseValue) {
                                                Logger.Scan.d("Save ${batteryScanResult.size} beacon scans successful")
                                            }

                                            override fun onError(error : DataError) {
                                                Logger.Scan.e(error.formatMessage(context))
                                            }
                                        }
                                    )
                                }
                            }
                        })

                    }
                }
                // upload the saved scans
                3 -> {
                    // Both the success and error callbacks schedule job 1002 again, so a failed
                    // upload still keeps the cycle going.
                    UseCaseHandler.getInstance().execute(
                        SyncScansUseCase(
                            repository
                        ),
                        SyncScansUseCase.SyncRequestValues(),
                        object :
                            UseCase.UseCaseCallback<SyncScansUseCase.SyncResponseValue> {
                            override fun onSuccess(response : SyncScansUseCase.SyncResponseValue) {
                                Logger.Scan.d("Upload beacon scans successful")
                                scheduleNextScan()
                            }

                            override fun onError(error : DataError) {
                                Logger.Scan.e(error.formatMessage(context))
                                scheduleNextScan()
                            }
                        })
                }
            }

        }
    }
}
