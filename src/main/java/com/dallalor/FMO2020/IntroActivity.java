/*
 * Splash screen that asks the configured service for the app's settings and moves on to the home
 * screen. It sends appId and format=json through CallServiceAsyncTask with type "1", and the reply
 * comes back through CallBackOfAPIsListener to stateChangedAPICall. A parsed reply is stored whole
 * as a Categories row, and HomeScreenActivity starts with App_Details' "search_bar" and
 * "adm_banner" values. No network, "Server Time Out" or a parse failure shows a non-cancelable
 * alert: Retry repeats the same request and Cancel finishes the activity.
 */
package com.dallalor.FMO2020;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dallalor.FMO2020.dbhelper.DatabaseHandler;
import com.dallalor.FMO2020.listeners.CallBackOfAPIsListener;
import com.dallalor.FMO2020.models.Categories;
import com.dallalor.FMO2020.utils.CallServiceAsyncTask;
import com.dallalor.FMO2020.utils.Constant;
import com.dallalor.FMO2020.utils.Utilities;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity implements CallBackOfAPIsListener.CustomStateAPIListener {
    /**
     * Kept as fields so Retry can send the same request to the same URL.
     */
    List<NameValuePair> nameValuePairs;
    String serviceUrl;
    AVLoadingIndicatorView indicatorView;
    /**
     * One builder is shared by every showAlert call; each call sets all of its fields again and
     * shows a new dialog.
     */
    private AlertDialog.Builder adb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.intro_activity);
        indicatorView = findViewById(R.id.avi);
        indicatorView.setVisibility(View.VISIBLE);
        adb = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        // Registered before the request starts, so the reply reaches this activity's callback.
        CallBackOfAPIsListener.getInstance().setListener(this);
        nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("appId", Global.appId));
        nameValuePairs.add(new BasicNameValuePair("format", "json"));
        serviceUrl = Global.ServiceUrl;
        if (Utilities.isNetworkAvailable(IntroActivity.this))
            new CallServiceAsyncTask(nameValuePairs, "1").execute(serviceUrl);
        else {
            indicatorView.setVisibility(View.GONE);
            showAlert("Please Connect The Internet");
        }
    }

    @Override
    public void stateChangedAPICall(final String response, String typeCall) {
        // Only type "1", this screen's settings request, is handled; other types are ignored.
        if (typeCall.equals("1")) {
            // Hiding the indicator is posted to the UI thread, because the callback is not
            // guaranteed to run on it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    indicatorView.setVisibility(View.GONE);
                }
            });

            // A null or empty response ends here with the indicator hidden and no alert.
            if (!TextUtils.isEmpty(response)) {
                // "Server Time Out" is the response text for a request that timed out.
                if (response.equals("Server Time Out")) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showAlert("Please Try Again, We're Facing Issue Right Now.");
                        }
                    });

                } else {
                    try {
                        JSONObject mainObj = new JSONObject(response);

                        JSONObject appDetails = mainObj.getJSONObject("App_Details");

                        // Either getString throws if its key is missing. The catch then shows the
                        // retry alert, as for a time-out.
                        String search_bar = appDetails.getString("search_bar");
                        String adm_banner = appDetails.getString("adm_banner");

                        DatabaseHandler db = new DatabaseHandler(IntroActivity.this);
                        List<Categories> categoriesList = db.getAllCategories();
                        // The loop keeps the data of the last stored row, or "" when there are
                        // none.
                        String serverData = "";
                        for (Categories category : categoriesList) {
                            serverData = category.getCategories_data();
                        }
                        // With no stored data the response is simply inserted; otherwise the
                        // stored categories are deleted first and the new response is added.
                        if (TextUtils.isEmpty(serverData)) {
                            db.addCategories(new Categories(response));
                        } else {
                            db.deleteCategories();
                            db.addCategories(new Categories(response));
                        }

                        db.close();
                        // The four Constant counters are reset to zero before the home screen
                        // starts.
                        Constant.bAdsNotShown = 0;
                        Constant.iAdsNotShown = 0;
                        Constant.BRequest = 0;
                        Constant.IRequest = 0;
                        Intent intent = new Intent(IntroActivity.this, HomeScreenActivity.class);
                        // HomeScreenActivity reads "search_bar" to decide whether to show the
                        // search icon.
                        intent.putExtra("search_bar", search_bar);
                        intent.putExtra("adKey", adm_banner);
                        startActivity(intent);
                        // Finishing removes the splash screen, so Back from the home screen does
                        // not return to it.
                        finish();
                        indicatorView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showAlert("Please Try Again, We're Facing Issue Right Now.");
                    }
                }

            }

        }

    }

    private void showAlert(String msg) {
        adb.setTitle(getResources().getString(R.string.app_name));
        adb.setMessage(msg);
        // Non-cancelable, so the dialog closes only through Retry or Cancel.
        adb.setCancelable(false);
        adb.setIcon(android.R.drawable.ic_dialog_alert);
        adb.setPositiveButton("Retry",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        indicatorView.setVisibility(View.VISIBLE);
                        // Retry checks the network again; if it is still offline, the same alert
                        // is shown again.
                        if (Utilities.isNetworkAvailable(IntroActivity.this))
                            new CallServiceAsyncTask(nameValuePairs, "1").execute(serviceUrl);
                        else {
                            indicatorView.setVisibility(View.GONE);
                            showAlert("Please Connect The Internet");
                        }
                    }
                });
        adb.setNegativeButton("Cancel",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        adb.show();
    }

}
