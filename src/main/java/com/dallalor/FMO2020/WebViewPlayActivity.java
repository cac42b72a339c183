/*
 * Shows the web page named by the "URL" intent extra in a WebView with JavaScript on. onCreate
 * wires the views and a main-thread Handler, then calls webURLLoad, which attaches a page client
 * and a progress client before and after starting the load. A page start shows the shared progress
 * dialog, and a page finish or an error dismisses it. An error also hides the WebView and opens an
 * error dialog whose OK button finishes the activity through onClick. The netWorkError flag is
 * shared between the error callback and the progress callback.
 */
package com.dallalor.FMO2020;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewPlayActivity extends AppCompatActivity implements View.OnClickListener
{
    WebView webview;
    Dialog dialog;
    Button btnOk, btnCancel;
    ProgressDialog pDialog;
    String URL ;
    /**
     * Set by onReceivedError and not reset in this class, so after one error the WebView stays
     * hidden at 100% progress for the life of this screen.
     */
    boolean netWorkError = false;
    /**
     * Built in onCreate, so it is bound to the main thread; the client callbacks post their dialog
     * and view work through it.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewplayer);


        webview = findViewById(R.id.webView);
        pDialog = new ProgressDialog(this,R.style.AlertDialogTheme);
        handler = new Handler();
        URL = getIntent().getStringExtra("URL");
        webURLLoad();
    }
    public void webURLLoad()
    {
        webview.getSettings().setJavaScriptEnabled(true);
        // Installed before loadUrl so the first load's start, finish and error callbacks reach
        // this client.
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        createDialog();
                    }
                });


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Set directly rather than inside the posted task, so onProgressChanged sees it
                // without waiting for that task to run.
                netWorkError = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        dismiss();
                        webview.setVisibility(View.INVISIBLE);

                        // Picks the message: no connected Wi-Fi or mobile network means offline,
                        // otherwise the server is blamed.
                        if(!haveNetworkConnection())
                        {
                            errorCustomDialog("No internet connection available.");
                        }else
                        {
                            errorCustomDialog("Cannot connect to server.");
                        }

                    }
                });

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                handler.post(new Runnable() {
                    @Override
                    public void run() {


                        dismiss();

                    }
                });
            }
        });
        // Starts the load; the results come back later through the client callbacks above.
        webview.loadUrl(URL);


        webview.setWebChromeClient(new WebChromeClient()
        {

            @Override
            public void onProgressChanged(WebView view, int progress)
            {

                // Only the final value changes visibility. For example, an error at 40% followed
                // by 100% leaves the view INVISIBLE, while a clean load reaching 100 makes it
                // VISIBLE.
                if(progress == 100)
                {
                    if(netWorkError)
                    {
                        webview.setVisibility(View.INVISIBLE);
                    } else
                    {
                        webview.setVisibility(View.VISIBLE);
                    }

                }
            }

        });
    }


    protected void errorCustomDialog(String txt)
    {
        // A load can still report after the screen was left; no dialog then.
        if (isFinishing())
            return;
        // Each error builds a new Dialog and overwrites the field, so onDestroy can dismiss only
        // the latest one.
        dialog = new Dialog(WebViewPlayActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.error_dialog);
        TextView text= dialog.findViewById(R.id.errorTv);
        text.setText(txt);

        btnOk= dialog.findViewById(R.id.btnok);
        // A tap on OK reaches onClick, which finishes the activity.
        btnOk.setOnClickListener(this);
        dialog.show();

    }
    /**
     * Returns true when any network whose type name is "WIFI" or "MOBILE" (case ignored) is
     * connected; networks with other type names are not counted.
     */
    private boolean haveNetworkConnection()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean WIFI = false;
        boolean MOBILE = false;
        for (NetworkInfo ni : netInfo)
        {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    WIFI = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    MOBILE = true;
        }
        return WIFI || MOBILE;
    }
    /**
     * Reuses the single pDialog; setCanceledOnTouchOutside(true) after setCancelable(false) still
     * lets an outside tap close it, while Back does not. Skipped once the screen is finishing, as a
     * load can still start after the screen was left.
     */
    private void createDialog() {

        if (pDialog != null && !isFinishing()) {
            pDialog.setTitle("Loading");
            pDialog.setMessage("Please wait..");
            pDialog.setCancelable(false);
            pDialog.show();
            pDialog.setCanceledOnTouchOutside(true);

        }

    }

    private void dismiss() {

        // The isShowing check makes extra calls harmless, for example when an error and a page
        // finish both arrive for one load.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }


    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Takes the progress dialog down when the screen leaves the foreground; the next page
        // start shows it again through createDialog.
        if (pDialog != null)
        {
            pDialog.dismiss();
        }
    }
    @Override
    public void onDestroy()
    {
        if (pDialog != null)
        {
            pDialog.dismiss();
        }
        // This field stays null until an error dialog has been built.
        if (dialog != null)
        {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnok:
                // Finishing the activity also runs onDestroy, which dismisses any dialog still
                // open.
                finish();
                break;
            case R.id.btncancel:
                dialog.dismiss();
                break;

        }
    }

}
