/*
 * Base for the customer-service screens, run in a fixed onCreate order: optional theme, then the
 * intent hook, the layout named by getViewName, the top bar, initView and setUpData. Subclasses
 * find views by resource name through getWidgetByName, and the top bar's look comes from the
 * config in CYVELIXActivityUIManager or its defaults. Server refusals and network failures get the
 * shared dialog or toast.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.ChatDialog;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the customer-service screens: the layout named by getViewName, with the top bar (back,
 * title, right view) styled by KF5ActivityUiConfig, the title being the screen's label until it sets its
 * own, and the common dialog and toast.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Activity activity;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KF5ActivityUiConfig config = getUiConfig();
        // A theme must be set before super.onCreate creates the window, so it goes first; 0 keeps
        // the manifest theme.
        if (config.getThemeId() != 0) {
            setTheme(config.getThemeId());
        }
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before the layout so subclasses have their intent extras when initView and
        // setUpData run.
        getDataIntent();
        setContentView(ResourceIDFinder.getResLayoutID(getViewName()));
        // Before initView, so a subclass can still change the right view and title that this
        // styles.
        initTopBar(config);
        initView();
        setUpData();
    }

    /**
     * @return the config set through CYVELIXActivityUIManager, or its defaults
     */
    private KF5ActivityUiConfig getUiConfig() {
        KF5ActivityUiConfig config = CYVELIXActivityUIManager.getKf5ActivityUiConfig();
        return config != null ? config : new KF5ActivityUiConfig();
    }

    private void initTopBar(KF5ActivityUiConfig config) {
        View topBar = getWidgetByName("kf5_top_bar");
        // A height of 0 or less keeps the layout's own height.
        if (config.getTopBarHeight() > 0) {
            topBar.getLayoutParams().height = config.getTopBarHeight();
        }
        topBar.setBackgroundColor(config.getTopBarBackground());
        ImageView backImg = (ImageView) getWidgetByName("kf5_return_img");
        if (config.getBackImgSource() != 0) {
            backImg.setImageResource(config.getBackImgSource());
        }
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) getWidgetByName("kf5_title");
        // getTitle gives the activity's label; subclasses replace it with setTvTitleText.
        tvTitle.setText(getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTvTitleTextSize());
        tvTitle.setTextColor(config.getTvTitleTextColor());
        TextView tvRightView = (TextView) getWidgetByName("kf5_right_text_view");
        tvRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTvRightViewTextSize());
        if (config.getTvRightViewTextColorId() != 0) {
            // The config holds a colour resource id, resolved here to a colour; 0 keeps the
            // layout's colour.
            tvRightView.setTextColor(getResources().getColor(config.getTvRightViewTextColorId()));
        }
        if (config.getTvRightViewBackgroundSoure() != 0) {
            tvRightView.setBackgroundResource(config.getTvRightViewBackgroundSoure());
        }
    }

    protected void getDataIntent() {
    }

    protected abstract String getViewName();

    protected abstract void initView();

    protected void setUpData() {
    }

    /**
     * Looks the id up by its resource name, so the layouts must use the names the subclasses pass.
     */
    protected View getWidgetByName(String idName) {
        return findViewById(ResourceIDFinder.getResIdID(idName));
    }

    /**
     * tvTitle is only set in initTopBar, so call this from initView or later.
     */
    protected void setTvTitleText(String title) {
        tvTitle.setText(title);
    }

    protected void setTvTitleInvisible() {
        tvTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows a message the server answered instead of the result.
     */
    protected void showInternetRequestNotOkDialog(String message) {
        KF5ActivityUiConfig config = CYVELIXActivityUIManager.getKf5ActivityUiConfig();
        // A dialog callback from the config replaces the built-in ChatDialog.
        if (config != null && config.getUserDefinedDialogCallBack() != null) {
            config.getUserDefinedDialogCallBack().onShowDialog(this, message);
        } else {
            new ChatDialog(this).setTitle("温馨提示").setMessage(message).setRightButton("确定", null).show();
        }
    }

    protected void showInternetErrorToast() {
        Toast.makeText(this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
