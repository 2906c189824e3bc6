/*
 * Lets subclasses show and hide one non-cancelable "Loading..." dialog, which is created on the
 * first showProgress and reused afterwards.
 */
package com.renbetia.arthub;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * An activity that can show a progress indicator while work runs.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgress() {
        // Created lazily, so an activity that never shows progress builds no dialog; later calls
        // re-show the same one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            // Back presses and outside taps cannot dismiss it, so only hideProgress does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Does nothing when no progress is shown.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
