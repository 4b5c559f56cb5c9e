/*
 * Shows the user agreement and privacy texts in one content view with two tabs, and passes the
 * player's confirm or refuse choice to a listener. Each text is fetched over HTTP by its own
 * AsyncTask and kept in a field, and a failed fetch stores a placeholder text. watchingStatus
 * decides which finished fetch may write to the view, while a progress bar covers the view during
 * loading. The back key and outside touches cannot close the dialog, and the system bars are
 * hidden again whenever they reappear.
 */
package com.obsalio.x3dgame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wzjf.guopan.R;

public class X3dPrivacyDialog extends Dialog {
    private Context mContext;
    private X3dPrivacyDialogEventListener x3dPrivacyDialogEventListener = null;
    private TextView tv_x3d_user, tv_x3d_privacy, tv_x3d_confirm, tv_x3d_refuse, tv_watch_tips, tv_protocol_content;

    /**
     * Starts as NONE and becomes USER when the dialog is created; each fetch callback compares
     * against it.
     */
    private WatchingStatus watchingStatus = WatchingStatus.NONE;

    enum WatchingStatus {
        PRIVACY, USER, NONE,ERROR_USER,ERROR_PRIVACY
    }

    /**
     * Empty until fetched; afterwards holds the fetched text or the 加载异常 placeholder.
     * privacy_content follows the same rule.
     */
    private String user_content = "";
    private String privacy_content = "";
    private ProgressBar pgb_x3d_loading;

    public X3dPrivacyDialog(Context context, X3dPrivacyDialogEventListener x3dPrivacyDialogEventListener) {
        // Uses the x3d_dialog style from the app resources.
        super(context, R.style.x3d_dialog);
        this.mContext = context;
        this.x3dPrivacyDialogEventListener = x3dPrivacyDialogEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x3dgame_protocol2);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);

        initView();

        initData();

        setListener();

        // Returning true consumes the back key so it cannot dismiss the dialog; other keys are
        // handled normally.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 屏蔽返回键
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            // Runs on every system UI change and reapplies the sticky immersive flags, so bars
            // revealed by a swipe hide again.
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 如果底部的虚拟导航按钮显示了，就隐藏它
                //再次进行隐藏和，就是重写沉浸式模式，保持黏性
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

            }
        });
    }

    private void initView() {
        tv_x3d_user = findViewById(R.id.x3dgame_protocol_tv_user);
        tv_x3d_privacy = findViewById(R.id.x3dgame_protocol_tv_privacy);
        tv_x3d_confirm = findViewById(R.id.x3dgame_protocol_tv_confirm);
        tv_x3d_refuse = findViewById(R.id.x3dgame_protocol_tv_refuse);
        tv_watch_tips = findViewById(R.id.x3dgame_protocol_tv_current_watch_tips);
        tv_protocol_content = findViewById(R.id.x3dgame_protocol_tv_protocol_content);
        pgb_x3d_loading = findViewById(R.id.x3dgame_loading_progress);
    }

    private void initData() {
        loadUserContent();
        tv_watch_tips.setSelected(true);

    }

    private void loadUserContent() {
        // Fetches again only when nothing is loaded or the last result was the error placeholder.
        // A loaded text is reused when switching tabs.
        // watchingStatus is the tab the user chose last; a fetch result shows only on its own tab.
        watchingStatus = WatchingStatus.USER;
        if (TextUtils.isEmpty(user_content) || user_content.equals("加载异常")) {
            Log.e("status", watchingStatus.toString());
            loading(true);
            // The progress bar stays until this task's onPostExecute runs. execute is called on
            // the UI thread, both from onCreate and from the tab click.
            new loadUserAgreementTask().execute(X3dGameConstants.URL_X3D_GAME_USER);
        } else {
            Log.e("protocol", "加载过一次用户协议");
            tv_protocol_content.setText(Html.fromHtml(user_content));
            tv_watch_tips.setText("您正在浏览用户协议");
        }
    }

    private void loadPrivacyContent() {
        // Mirrors loadUserContent for the privacy tab, with its own cache, task and tip text.
        watchingStatus = WatchingStatus.PRIVACY;
        if(TextUtils.isEmpty(privacy_content) || privacy_content.equals("加载异常")){
            Log.e("protocol",watchingStatus.toString());
            loading(true);
            new loadPrivacyTask().execute(X3dGameConstants.URL_X3D_GAME_PRIVACY);
        }else {
            Log.e("protocol","加载过一次隐私政策,并且无异常状态");
            tv_protocol_content.setText(Html.fromHtml(privacy_content));
            tv_watch_tips.setText("您正在浏览隐私政策");
        }
    }

    private void setListener(){
        // If the listener is null, both buttons do nothing; the dialog does not dismiss itself, so
        // closing it is left to the listener.
        tv_x3d_refuse.setOnClickListener(v->{
            if(x3dPrivacyDialogEventListener != null) x3dPrivacyDialogEventListener.refuse();
        });

        tv_x3d_confirm.setOnClickListener(v->{
            if(x3dPrivacyDialogEventListener != null) x3dPrivacyDialogEventListener.confirm();
        });

        tv_x3d_user.setOnClickListener(v->{
            loadUserContent();
        });

        tv_x3d_privacy.setOnClickListener(v->{
            loadPrivacyContent();
        });
    }

    /**
     * true hides the text and shows the bar; false does the reverse.
     */
    private void loading(Boolean flag){
        if(flag){
            tv_protocol_content.setVisibility(View.GONE);
            pgb_x3d_loading.setVisibility(View.VISIBLE);
        }else {
            tv_protocol_content.setVisibility(View.VISIBLE);
            pgb_x3d_loading.setVisibility(View.GONE);
        }
    }

    class loadUserAgreementTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // Hides the bar for any finished fetch, even while the other tab's fetch is still
            // running.
            loading(false);
            // The result is cached before the tab check, so text that arrives while the other tab
            // is shown appears on that tab's next click without a new fetch.
            user_content = content;
            if (watchingStatus != WatchingStatus.USER) return;
            tv_protocol_content.setText(Html.fromHtml(content));
            tv_watch_tips.setText("您正在浏览用户协议");
        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the UI thread. A null result becomes the placeholder, which is shown as
            // text and makes the next tab click fetch again.
            String result = X3dHttpUtil.SendGetRequest(strings[0]);

            if (result == null) return "加载异常";
            else
                return result;
        }
    }

    class loadPrivacyTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            loading(false);
            privacy_content = content;
            if (watchingStatus != WatchingStatus.PRIVACY) return;
            tv_protocol_content.setText(Html.fromHtml(content));
            tv_watch_tips.setText("您正在浏览隐私政策");
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = X3dHttpUtil.SendGetRequest(strings[0]);
            if (result == null) return "加载异常";
            else
                return result;
        }
    }

    /**
     * Implemented by the hosting screen; the confirm and refuse button clicks call these methods.
     */
    public interface X3dPrivacyDialogEventListener{
        public abstract void confirm();
        public abstract void refuse();
    }

}
