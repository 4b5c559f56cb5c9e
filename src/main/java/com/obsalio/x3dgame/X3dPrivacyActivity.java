/*
 * Shows the agreement step before the game starts. onCreate reads the agreement flag from the
 * protocol preference file. If the flag is 1, a notice image shows for 2 seconds, then
 * MainActivity starts and this activity finishes. Otherwise X3dPrivacyDialog is shown, and its
 * confirm and refuse callbacks decide the next step. Confirm stores the flag so later launches
 * skip the dialog; refuse shows a toast and ends the process after 3 seconds.
 */
package com.obsalio.x3dgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.wzjf.guopan.R;
import com.telvotec.x3dgame.lib.X3dPreferenceManager;

public class X3dPrivacyActivity extends Activity implements X3dPrivacyDialog.X3dPrivacyDialogEventListener{

    /**协议窗口*/
    private X3dPrivacyDialog x3dPrivacyDialog = null;
    private ImageView gonggao_image;
    private int x3d_gonggao_drawable_id;
    private X3dPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because requestWindowFeature is rejected once content has
        // been added.
        openFullScreenModel();
        setContentView(R.layout.x3dgame_privacy);


        initView();

        initPreferenceManager();

        //判断是否同意过隐私政策
        int have_agree = preferenceManager.getInt(X3dGameConstants.PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE,0);

        if(have_agree == 1)
            showGonggao();
        else {
            x3dPrivacyDialog = new X3dPrivacyDialog(X3dPrivacyActivity.this,X3dPrivacyActivity.this);
            x3dPrivacyDialog.show();
        }
    }

    private void initView(){
        gonggao_image = findViewById(R.id.x3dgame_splash_gonggao);
    }

    private void initPreferenceManager(){
        preferenceManager = new X3dPreferenceManager(X3dGameConstants.PREFERENCE_NAME_X3D_PROTOCOL,X3dPrivacyActivity.this);
    }

    public void openFullScreenModel(){

        // Applies only on Android 9 and later, where the display cutout mode exists; older
        // versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //引入window 相关状态常量
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //引入窗口配置信息
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            //设置 页面全屏显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            //给窗口设置配置
            this.getWindow().setAttributes(lp);
            // Adds flags that lay the layout out under the bars and hide both the status bar and
            // the navigation bar.
            int flags = this.getWindow().getDecorView().getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
            this.getWindow().getDecorView().setSystemUiVisibility(flags);
        }


    }

    private void showGonggao(){
        //关闭dialog
        if(x3dPrivacyDialog != null) x3dPrivacyDialog.dismiss();

        //初始化公告
        x3d_gonggao_drawable_id = getResources().getIdentifier("x3d_gonggao", "drawable", getPackageName());
        // The notice drawable is found by its name, x3d_gonggao, not through a generated resource
        // id.
        gonggao_image.setImageResource(x3d_gonggao_drawable_id);

        // Keeps the notice on screen for 2000 ms before opening the game.
        GameApplication.getsHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMain();
            }
        },2000);
    }

    private void gotoMain(){
        Intent intent = new Intent(X3dPrivacyActivity.this,MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so pressing back in the game does not return to it.
        finish();
    }

    /**
     * Back is ignored so the agreement step cannot be left without a choice.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void confirm() {
        // The flag is saved before moving on, so later launches go straight to the notice.
        preferenceManager.putInt(X3dGameConstants.PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE,1);
        showGonggao();
    }

    @Override
    public void refuse() {
        Toast.makeText(X3dPrivacyActivity.this,"3秒后游戏将自动退出",Toast.LENGTH_LONG).show();
        if(x3dPrivacyDialog != null) x3dPrivacyDialog.dismiss();

        // Ends the whole process 3000 ms after refusal, which matches the delay announced in the
        // toast.
        GameApplication.getsHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },3000);

    }
}
