/*
 * Lets the user save a PDF, taken either from a URL or from a base64 string, to a location they
 * pick in the system document creator, and then opens the saved file in a viewer. start() shows
 * the loading state and launches the create-document picker through the supplied launcher; before
 * Android Q it first asks for write permission. The host must route that launcher's result to
 * onActivityResult, which passes the chosen Uri to downloadFile. downloadFile writes the file on a
 * background thread, then posts back to the main thread to hide the loading state and either show
 * an error dialog or start a viewer.
 */
package com.accenture.msc.model;

import permissions.PermissionCallback;
import permissions.Permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

import app.account.MediaFiles;
import app.common.BaseFragment;
import app.navigation.DialogHelper;
import app.navigation.FragmentHelper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PdfDownloader {

    private final Pdf pdf;
    private final BaseFragment baseFragment;
    /**
     * Null when built with the Pdf constructor; the base64 constructor instead sets pdf to null,
     * so at most one source is used.
     */
    private final String base64PDf;
    private final String fileName;
    /**
     * Must be registered by the host so that its result is delivered to onActivityResult;
     * createFile launches the picker through it.
     */
    private final ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * A single worker thread runs the writes one after another, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results back to the main thread, where the dialogs, the loading state and
     * startActivity are handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    public PdfDownloader(String fileName, Pdf pdf, BaseFragment baseFragment, ActivityResultLauncher<Intent> activityResultLauncher) {
        this.fileName = fileName;
        this.pdf = pdf;
        this.base64PDf = null;
        this.baseFragment = baseFragment;
        this.activityResultLauncher = activityResultLauncher;
    }

    public PdfDownloader(String fileName, String base64PDf, BaseFragment baseFragment, ActivityResultLauncher<Intent> activityResultLauncher) {
        this.fileName = fileName;
        this.pdf = null;
        this.base64PDf = base64PDf;
        this.baseFragment = baseFragment;
        this.activityResultLauncher = activityResultLauncher;
    }

    /**
     * Hides the loading state that start() and onActivityResult turn on.
     */
    private static void closeDialog(BaseFragment baseFragment) {
        FragmentHelper.setVisibleState(baseFragment, false);
    }

    /**
     * The suggested title gets ".pdf" appended, so a fileName of "invoice" is offered as
     * "invoice.pdf".
     */
    private void createFile(Uri pickerInitialUri, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName+".pdf");
        // EXTRA_INITIAL_URI is only honoured from API 26, the first level above N_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);
        }
        activityResultLauncher.launch(intent);
    }

    /**
     * A non-null urlString takes precedence over base64PDf. If both are null, nothing is written,
     * but the success path still runs and tries to open the Uri.
     */
    private void downloadFile(String urlString, String base64PDf, BaseFragment baseFragment, Uri uri) {
        executor.execute(() -> {
                    try {
                        if (urlString != null) {
                            MediaFiles.downloadToUri(urlString, uri, baseFragment);
                        } else if (base64PDf != null) {
                            MediaFiles.savePdfToUri(base64PDf, uri, baseFragment);
                        }
                    } catch (Exception e) {
                        handler.post(() -> {
                                closeDialog(baseFragment);
                                DialogHelper
                                        .createBuilder(baseFragment.requireContext())
                                        .setMessage(R.string.pdf_error_download_msg)
                                        .setListener(null)
                                        .show();
                        });
                        return;
                    }
                    handler.post(() -> {
                        closeDialog(baseFragment);
                        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                        pdfIntent.setDataAndType(uri, "application/pdf");
                        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Lets the receiving viewer read the document Uri this app obtained from
                        // the picker.
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // From API 33 the viewer starts directly. Below that, it starts only after
                        // READ_EXTERNAL_STORAGE is granted. A failure to start, for example when
                        // no app handles PDFs, is only logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            try {
                                baseFragment.startActivity(pdfIntent);
                            } catch (Exception e) {
                                Logger2.errorWithTag("PDFReader", "Exception:", e);
                            }
                        }
                        else {
                            Permissions.requestFromFragment(baseFragment, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    try {
                                        baseFragment.startActivity(pdfIntent);
                                    } catch (Exception e) {
                                        Logger2.errorWithTag("PDFReader", "Exception:", e);
                                    }
                                }

                                @Override
                                public void onPermissionDenied() {
                                    // A denial is only logged; the file has already been saved.
                                    Logger2.debugWithTag("PDFReader", "External Reader Permission denied");
                                }

                                @Override
                                public void onPermissionNeverShowAgain() {
                                    Logger2.debugWithTag("PDFReader", "External Reader Permission never show again");
                                }
                            });
                        }

                    });

                }
        );

    }

    /**
     * If the picker returns RESULT_OK with data, the loading state is shown again and the write
     * begins. A cancelled picker only hides the loading state.
     */
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                FragmentHelper.setVisibleState(baseFragment, true);
                // The URL source is checked before the base64 source, matching the precedence in
                // downloadFile.
                if (pdf != null && pdf.getUrl() != null)
                    downloadFile(pdf.getUrl(), null, baseFragment, data.getData());
                else if (base64PDf != null)
                    downloadFile(null, base64PDf, baseFragment, data.getData());
            }
        } else {
            closeDialog(baseFragment);
        }
    }

    public void start() {
        // With no usable source, nothing happens and no loading state is shown.
        if ((base64PDf != null) || (pdf != null && pdf.getUrl() != null)) {
            FragmentHelper.setVisibleState(baseFragment, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri pdfUri = Uri.fromFile(
                        new File(Environment.getExternalStorageDirectory(), "documents")
                );
                createFile(pdfUri, fileName);
            } else {
                // Before API 29 the picker opens only after WRITE_EXTERNAL_STORAGE is granted;
                // denial in either form hides the loading state.
                Permissions.requestFromFragment(baseFragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Uri pdfUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "documents"));
                        createFile(pdfUri, fileName);
                    }

                    @Override
                    public void onPermissionDenied() {
                        closeDialog(baseFragment);
                    }

                    @Override
                    public void onPermissionNeverShowAgain() {
                        closeDialog(baseFragment);
                    }
                });
            }
        }
    }
}
