/*
 * Shows the settings screen: a title with the package version and a vertical list with one row per
 * Setting from SettingsApplication, each row followed by a divider image. updateLayout rebuilds
 * the list on every onResume, using a fresh SettingRenderer per row. Tapping a row opens
 * DialogActivity for that setting. The activity finishes itself in onStop and on the back key, so
 * each visit starts again from onCreate.
 */
package com.galnerex.tooglewidgetspack.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.tooglewidgetspack.R;
import com.galnerex.tooglewidgetspack.dialogs.DialogActivity;

import java.util.ArrayList;

public class SettingsActivity extends Activity {

    private LinearLayout mList;

    private SettingsApplication mApplication;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_view);

        mList = (LinearLayout) findViewById(R.id.settings_list);

        // Kept as the shown version if the package manager cannot find this package.
        String version = "Unknow";

        try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}

        TextView tv = (TextView) findViewById(R.id.settings_title);
		tv.setText("Toggle Widgets Pack v" + version);
    }

    /**
     * Children alternate row and divider, so the row for setting i sits at index 2*i and its
     * divider at 2*i+1.
     */
    private void updateLayout() {
        LayoutInflater inflater = getLayoutInflater();
        mApplication = (SettingsApplication) getApplication();
        ArrayList<Setting> settings = mApplication.getSettings();
        int nSettings = settings.size();

        for (int i = 0; i < nSettings; i++) {
            int child = 2 * i;
            View oldView = mList.getChildCount() < child ? null : mList.getChildAt(child);
            Setting setting = settings.get(i);

            SettingRenderer renderer = new SettingRenderer();
            // A new renderer per pass means v is always a new view, so an existing row is replaced
            // rather than kept.
            View v = renderer.getView(inflater, setting, null, this);

            // When a slot is filled for the first time, the row and a divider are appended, and
            // the divider is kept as the row's tag.
            if (oldView == null) {
                mList.addView(v);
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(android.R.drawable.divider_horizontal_dim_dark);
                mList.addView(imageView);
                v.setTag(imageView);
            } else if (oldView != v) {
                mList.removeView(oldView);
                mList.addView(v, child);
            }
        }

        // Drops leftover rows and dividers when there are fewer settings than before; for example
        // 8 settings need 16 children, so 18 children would lose the last 2.
        int nToRemove = mList.getChildCount() - (2 * nSettings);
        if (nToRemove > 0) {
            mList.removeViews(2 * nSettings, nToRemove);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
	protected void onStop() {
		super.onStop();

        finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds and binds one setting row; it inflates once and caches the view, and only the
     * clickable_item part of the row reacts to taps.
     */
    public class SettingRenderer implements View.OnClickListener, View.OnLongClickListener {

        private TextView mTitle;

        private ImageView mIcon;
        private TextView mDescr;

        private View mView;
		private Setting mSetting;
		private Activity mActivity;

		public View getView(LayoutInflater inflater, Setting setting, View convertView, Activity activity) {
            if (mView != null) {
                return mView;
            }

            mView = inflater.inflate(R.layout.setting_item, null);
            mTitle = (TextView) mView.findViewById(R.id.title_item);
            mIcon = (ImageView) mView.findViewById(R.id.icon_item);
            LinearLayout left = (LinearLayout) mView.findViewById(R.id.clickable_item);
            left.setOnClickListener(this);
            left.setOnLongClickListener(this);

            mSetting = setting;
            mActivity = activity;

            updateView();

            return mView;
        }

        @Override
        public void onClick(View v) {
            // DialogActivity receives the setting's numeric id and its title string resource id as
            // int extras.
            Intent intent = new Intent(mActivity, DialogActivity.class);
            intent.putExtra("id", mSetting.id);
            intent.putExtra("title", mSetting.title);
            mActivity.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so it does nothing and no click follows.
            return true;
        }

        /**
         * Reapplies title and icon; it needs getView to have run first, since that sets the views
         * and the setting.
         */
        public void notifySettingUpdated() {
            updateView();
        }

        private void updateView() {
            mTitle.setText(mSetting.title);
            mIcon.setImageResource(mSetting.iconId);
        }
    }
}
