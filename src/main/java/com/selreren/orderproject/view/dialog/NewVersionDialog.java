/*
 * Tells the user whether a newer build is on the store and, if so, sends them to its store page.
 * initViews first checks Google Play services. When they are usable, it runs a VersionCheckTask
 * whose result isNewer compares with the installed version name, setting the tip text and the
 * shared updateAvailable flag. The confirm button reads that flag: when it is true the button
 * opens the store page and dismisses, and otherwise it just dismisses, including before the check
 * has answered.
 */
package com.selreren.orderproject.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.selreren.orderproject.App;
import com.selreren.orderproject.R;

import unnamed.AppVersionUtils;
import unnamed.BaseDialogFragment;
import unnamed.StringUtils;
import unnamed.VersionCheckTask;

/**
 * 软件更新弹窗
 */
public class NewVersionDialog extends BaseDialogFragment {
    public static String TAG = NewVersionDialog.class.getName();

    /**
     * Starts false and is written only in onPostExecute. A tap before the answer therefore just
     * dismisses.
     */
    public boolean updateAvailable;
    @BindView(R.id.version_new_tip_tv)
    public TextView mVersionNewTipTv;
    @BindView(R.id.version_new_line_1)
    public TextView mVersionNewLine1;
    @BindView(R.id.version_new_sure_btn)
    public TextView mVersionNewSureBtn;

    private void openAppStore() {
        Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(StringUtils.builderOf("market://details?id=")
                .append(getActivity().getPackageName()).toString()));
        // resolveActivity returns null when no installed app handles market: links. The same
        // intent is then pointed at the web store page and started.
        if (marketIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(marketIntent);
        } else {
            marketIntent.setData(Uri.parse(StringUtils.builderOf("https://play.google.com/store/apps/details?id=")
                    .append(getActivity().getPackageName()).toString()));
            startActivity(marketIntent);
        }
    }

    /**
     * Whether the offered version is above the current one, part by part, so 3.10 is above 3.9.
     * No offered version (the store page couldn't be read) is not above.
     */
    private static boolean isNewer(String offered, String current) {
        // A null offered version counts as not newer, so the tip falls back to the up-to-date
        // text.
        if (offered == null) {
            return false;
        }
        String[] offeredParts = offered.split("\\.");
        String[] currentParts = current.split("\\.");
        // Runs over the longer part list and pads missing parts with 0, so 3.1 equals 3.1.0. Parts
        // compare as integers, so 3.10 beats 3.9 because 10 > 9. A non-numeric part makes parseInt
        // throw NumberFormatException.
        for (int i = 0; i < Math.max(offeredParts.length, currentParts.length); i++) {
            int offeredPart = i < offeredParts.length ? Integer.parseInt(offeredParts[i]) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
            if (offeredPart != currentPart) {
                return offeredPart > currentPart;
            }
        }
        // Every part is equal, which counts as not newer.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_version_new_tip;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        boolean googlePlayServices = true;
        int result = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            // Only a user-resolvable failure shows the error dialog and skips the check. Any other
            // failure leaves googlePlayServices true, and the check still runs.
            if (apiAvailability.isUserResolvableError(result)) {
                // 2404 is passed as the request code for the resolution flow.
                Dialog dialog = apiAvailability.getErrorDialog(getActivity(), result, 2404);
                dialog.show();
                googlePlayServices = false;
            }
        }

        if (googlePlayServices) {
            // The check runs in the background, and its answer sets the tip when it comes.
            new VersionCheckTask() {
                @Override
                protected void onPostExecute(String newVersion) {
                    // The installed version name from AppVersionUtils is the current side of the
                    // comparison.
                    if (isNewer(newVersion, AppVersionUtils.getVersionName(App.getInstance()))) {
                        mVersionNewTipTv.setText(R.string.tip_update_now);
                        updateAvailable = true;
                    } else {
                        mVersionNewTipTv.setText(R.string.version_new_tip);
                        updateAvailable = false;
                    }
                }
            }.execute();
        }

        mVersionNewSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateAvailable) {
                    openAppStore();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }
}
