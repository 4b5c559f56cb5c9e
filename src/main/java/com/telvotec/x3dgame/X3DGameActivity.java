/*
 * Hosts the Unity player as the activity's whole content view and connects game scripts to Android
 * features. Scripts reach native code in two ways: by calling the public methods directly, or by
 * name through PlatformInterfaceManager, whose handlers RegisterUnityMethod installs during
 * onCreate. Results go back as return strings or as UnitySendMessage calls to the "GameMain"
 * object. Most lifecycle callbacks and input events are forwarded to the UnityPlayer and to
 * PlatformHelper. Permission requests run through X3DPermissionHelper, which calls back into this
 * activity to show explanation dialogs. SetLight and ResetLight share the brightness fields
 * sysLight, lowlight, defaultLight and isLightDimmed.
 */
package com.telvotec.x3dgame;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;
import com.telvotec.x3dgame.lib.BatteryReceiver;
import com.telvotec.x3dgame.lib.CommonDialog;
import com.telvotec.x3dgame.lib.DoNetRequest;
import com.telvotec.x3dgame.lib.ImagePickerHelper;
import com.telvotec.x3dgame.lib.LocationHelper;
import com.telvotec.x3dgame.lib.LogHelper;
import com.telvotec.x3dgame.lib.NotchScreenAdjustHelper;
import com.telvotec.x3dgame.lib.PermissionDialog;
import com.telvotec.x3dgame.lib.PermissionNewDialog;
import com.telvotec.x3dgame.lib.PlatformHelper;
import com.telvotec.x3dgame.lib.PlatformInterface;
import com.telvotec.x3dgame.lib.PlatformInterfaceManager;
import com.telvotec.x3dgame.lib.SoundRecorderHelper;
import com.telvotec.x3dgame.lib.SplashHelper;
import com.telvotec.x3dgame.lib.Unity3DHelper;
import com.telvotec.x3dgame.lib.UnitySplashSDK;
import com.telvotec.x3dgame.lib.WebViewHelper;
import com.telvotec.x3dgame.lib.X3DPermissionHelper;
import com.telvotec.x3dgame.lib.X3dDeviceUtil;
import com.telvotec.x3dgame.lib.X3dToastUtil;
import com.telvotec.x3dgame.utillites.PreferenceManager;
import com.telvotec.x3dgame.utillites.permissionConstants;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented callback interfaces let X3DPermissionHelper and PermissionDialog call back into
 * this activity once initPermissionCallBack has registered it.
 */
public class X3DGameActivity extends Activity
		implements
			X3DPermissionHelper.dialogCallBack,
			X3DPermissionHelper.permissionCallBack,
			PermissionDialog.restartRequestPermission,
			PermissionDialog.startAppSettingInterface,
			PermissionDialog.cancelInterface,
			IUnityPlayerLifecycleEvents
{
	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private String TAG = getClass().getName();
	protected Context mContext = null;

	/**
	 * Set to true by the "LuaInitDone" handler. onKeyDown reads it to choose between the native
	 * exit dialog and the script's back handler. Because it is static, it keeps its value for the
	 * whole process, even if the activity is created again.
	 */
	public static boolean lua_init_done = false;

	public static final int REQUEST_STORAGE = 101;
	protected static final int REQUEST_RECORD_AUDIO = 102;
	/**
	 * Passed to startActivityForResult by startAppSettings. onActivityResult hands every result,
	 * including this one, to PlatformHelper.
	 */
	protected static final int REQUEST_CODE_WRITE_SETTINGS = 103;
	protected static final int REQUEST_CODE_SETTINGS = 104;
	private static final String PACKAGE_URL_SCHEME = "package:";

	/**
	 * onActivityResult sends results carrying either of these two request codes to
	 * ImagePickerHelper.onPickFinish.
	 */
	public static final int INTENT_TAKE_PICTURE = 1001;
	public static final int INTENT_GET_PHOTO = 1002;

	/**
	 * Captured in onCreate, which runs on the main thread. isInUIThread compares the calling
	 * thread against it.
	 */
	protected Thread m_uiThread;

	/**
	 * Holds the app's targetSdkVersion, not the device API level. The brightness methods check
	 * Settings.System.canWrite only when both this value and the device level are at least API 23.
	 */
	public static int sdkVersion;
	/**
	 * Brightness threshold. If ResetLight finds a recorded brightness below this value, it
	 * restores defaultLight instead.
	 */
	protected int lowlight = 0;

	/**
	 * The system brightness recorded before dimming, on the 0 to 255 scale of the
	 * "screen_brightness" setting. ResetLight restores it.
	 */
	protected int sysLight = 0;
	/**
	 * True between a SetLight call and the next ResetLight. While it is set, SetLight does not
	 * record the brightness again.
	 */
	private boolean isLightDimmed = false;

	protected int defaultLight = 0;

	/**
	 * Static so it can be found at teardown. onCreate registers it, and onDestroy unregisters it
	 * and sets it back to null.
	 */
	protected static BatteryReceiver batteryReceiver;

	private SplashHelper splashHelper = null;
	private PermissionDialog permissionDialog;
	private PermissionNewDialog permissionNewDialog;
	private PermissionNewDialog sheetDialog;
	private String mCurrentRequestPermission;
	private PreferenceManager preferenceManager;

	private String isGrant_prefix = "isGrant_";

	private SharedPreferences permissionGrant_sp;
	private SharedPreferences.Editor permissionGrant_editor;
	private String isGrantSp_editor_key;

	/**
	 * Builds the exit confirmation dialog. It touches views, so callers run it on the UI thread.
	 * Confirming calls quitGame, which relaunches this activity with the "quitGame" extra;
	 * killGame then ends the process. Cancelling only closes the dialog.
	 */
	private Runnable exitDialogHandler = new Runnable() {
		@Override
		public void run() {
			CommonDialog dialog = new CommonDialog(mContext, R.style.dialog,
					new CommonDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							dialog.dismiss();
							if (confirm) {
								dialog.dismiss();
								LogHelper.e("x3dgame", "GameMain -- > QuitGame");
								quitGame();
							}else
								dialog.dismiss();
						}
					}).setMessage(getString(R.string.title_exit))
					.setTitle(getString(R.string.tips))
					.setPositiveButton(getString(R.string.ok))
					.setNegativeButton(getString(R.string.cancel));
			dialog.show();
		}
	};

	/**
	 * Same dialog as exitDialogHandler, except that confirming first calls
	 * PlatformHelper.GameDialogToDoSdk and only then quitGame.
	 */
	private Runnable gameDialogDoSdkOperation = new Runnable() {
		@Override
		public void run() {
			CommonDialog dialog = new CommonDialog(mContext, R.style.dialog,
					new CommonDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							dialog.dismiss();
							if (confirm) {
								dialog.dismiss();
								PlatformHelper.GameDialogToDoSdk();
								LogHelper.e("x3dgame", "GameMain -- > QuitGame");
								quitGame();
							}else
								dialog.dismiss();
						}
					}).setMessage(getString(R.string.title_exit))
					.setTitle(getString(R.string.tips))
					.setPositiveButton(getString(R.string.ok))
					.setNegativeButton(getString(R.string.cancel));
			dialog.show();
		}
	};

	/**
	 * Removes every dot from the package name. For example, "com.telvotec.x3dgame" becomes
	 * "comtelvotecx3dgame".
	 */
	public String GetBundleID() {
		String bd = this.getPackageName();
		bd = bd.replace(".","");
		Log.d(TAG, "GetBundleID: "+bd);
		return bd;
	}

	/**
	 * Registers this activity as the receiver of the permission helper's callbacks through static
	 * setters. The second argument to init is passed through unchanged. onCreate calls this last.
	 */
	private void initPermissionCallBack(){
		X3DPermissionHelper.init(X3DGameActivity.this,"1");
		X3DPermissionHelper.setDialogCallBack(X3DGameActivity.this);
		X3DPermissionHelper.setPermissionCallBack(X3DGameActivity.this);
		PermissionDialog.setRestartRequestPermission(this);
		PermissionDialog.setStartAppSettingInterface(this);
		PermissionDialog.setCancelInterface(this);
	}

	/**
	 * 全面屏模式兼容
	 */
	public void openFullScreenModel(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode  = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
			int option = getWindow().getDecorView().getSystemUiVisibility();
			option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			option |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(option);
		}
	}

	/**
	 * Reads only the first entry of each list. A type of 0 shows the first-denial dialog, where
	 * only retry does anything. A type of 1 shows the permanently-denied dialog with settings,
	 * exit, retry and a never-show toggle. Any other type shows nothing. The texts and logo come
	 * from resource names that permissionConstants supplies for the permission.
	 */
	@Override
	public void showPermissionDialog(List<String> permissionNames, List<Integer> permissionType, String s) {
		if(permissionNewDialog!=null)
			permissionNewDialog.dismiss();
		// Created again on every call. The never-show flags live in the "permission" preferences,
		// keyed by permission name.
		preferenceManager = new PreferenceManager("permission",mContext);
			String perName = permissionNames.get(0);
			Log.e("kkk", "showPermissionDialog: "+perName );
			int perType = permissionType.get(0);
			if(perType==0){
				//第一次拒绝
				permissionNewDialog = new PermissionNewDialog(X3DGameActivity.this, new PermissionNewDialog.ClickListener() {
					@Override
					public void settingClick() {

					}
					@Override
					public void exitGameClick() {

					}
					@Override
					public void retryClick() {
						// Retry asks X3DPermissionHelper to request the same permission again. Its
						// outcome comes back through this activity's callbacks, possibly into this
						// method again.
						X3DPermissionHelper.checkPermission(new String[]{perName});
					}

					@Override
					public void neverShowClick(boolean haveChoice) {

					}

					@Override
					public void cancelClick() {

					}
				});
				HashMap<String, String> per = permissionConstants.getNormalPermissionConfigs(perName);
				String permission_scene = per.get("permission_scene");
				String permission_content = per.get("permission_content");
				String permissionLogoName = per.get("permission_logo");

				// getIdentifier returns 0 for a name it cannot find, and getString(0) then throws
				// Resources.NotFoundException. In this branch no try block surrounds the lookup.
				String permissionSceneText = getString(getResources().getIdentifier(permission_scene, "string", getPackageName()));
				String permissionContentText = getString(getResources().getIdentifier(permission_content, "string", getPackageName()));
				int permissionLogoId = getResources().getIdentifier(permissionLogoName, "drawable", getPackageName());
				Log.e("ppp", "permissionContentText: "+permissionContentText );
				Log.e("ppp", "permissionLogoId: "+permissionLogoId );

				permissionNewDialog.setPermissionContent(permissionContentText)
						.setPermissionScene(permissionSceneText)
						.setPermissionType("type_normal_permission")
						.setPermissionLogo(permissionLogoId)
						.show();

				// A new dialog replaces permissionNewDialog each time; the dismiss at the top of
				// the method closes the previous one first.
				permissionNewDialog.show();
			}else if (perType==1){
				//永久拒绝
				try {
					// If the user turned on never-show for this permission, the method returns
					// before any dialog is built.
					if(preferenceManager.getBoolean("isOpenNeverShow_"+perName)){
						return;
					}
					permissionNewDialog = new PermissionNewDialog(X3DGameActivity.this, new PermissionNewDialog.ClickListener() {
						@Override
						public void settingClick() {
							// The dialog is dismissed before the settings screen opens, so it is
							// gone when the user comes back.
							if(permissionNewDialog!=null){
								Log.e("ppp", "permissionNewDialog:dismiss ");
								permissionNewDialog.dismiss();
							}
							// This action string is the value of
							// Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The package Uri points
							// the settings screen at this app.
							Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
							localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
							mContext.startActivity(localIntent);
						}

						@Override
						public void exitGameClick() {
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
						}

						@Override
						public void retryClick() {
							X3DPermissionHelper.checkPermission(new String[]{perName});
						}

						@Override
						public void neverShowClick(boolean isOpen) {
							// The toggle writes true to "isOpenNeverShow_<permission>" or deletes
							// that key. Later calls check the key at the top of this branch.
							if (isOpen){
								X3dToastUtil.makeText(getApplicationContext(),"打开了选项",Toast.LENGTH_SHORT).show();
								preferenceManager.putBoolean("isOpenNeverShow_"+perName,true);
							}else {
								X3dToastUtil.makeText(getApplicationContext(),"关闭了选项",Toast.LENGTH_SHORT).show();
								preferenceManager.deleteKey("isOpenNeverShow_" + perName);
							}
						}

						@Override
						public void cancelClick() {

						}
					});
					HashMap<String, String> per2 = permissionConstants.getSettingPermissionConfigs(perName);
					String permission_scene2 = per2.get("permission_scene");
					String permission_content2 = per2.get("permission_content");
					String permissionLogoName2 = per2.get("permission_logo");

					String permissionSceneText2 = getString(getResources().getIdentifier(permission_scene2, "string", getPackageName()));
					String permissionContentText2 = getString(getResources().getIdentifier(permission_content2, "string", getPackageName()));
					int permissionLogoId2 = getResources().getIdentifier(permissionLogoName2, "drawable", getPackageName());
					Log.e("ppp", "permissionContentText: "+permissionContentText2 );

					permissionNewDialog.setPermissionContent(permissionContentText2)
							.setPermissionScene(permissionSceneText2)
							.setPermissionType("type_setting_permission")
							.setPermissionLogo(permissionLogoId2)
							.show();

					permissionNewDialog.show();
				}catch (Exception e){
					Log.e("ppp", "Exception: "+e.getMessage() );
				}
			}
	}

	/**
	 * Called by PermissionDialog on restart: closes that dialog, then asks for the single
	 * permission again.
	 */
	@Override
	public void requestPermission(String permissionString) {
		if (permissionDialog!=null){
			permissionDialog.dismiss();
		}
		X3DPermissionHelper.checkPermission(new String[]{permissionString});
	}

	@Override
	public void startAppSetting() {
		if (permissionDialog!=null){
			permissionDialog.dismiss();
		}
		Intent intent =new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		this.startActivity(intent);
	}

	@Override
	public void exitGame() {
		if (permissionDialog!=null){
			permissionDialog.dismiss();
		}
		finish();
		System.exit(0);
	}

	public void cancel() {
		if (permissionDialog!=null){
			permissionDialog.dismiss();
		}
	}

	/**
	 * Sends {"callback":"saveRequestWritePermission","data":<granted>} to GameMain.CallScriptFunc.
	 * Both callers in this file pass true.
	 */
	private void X3dSaveRequestWritePermission(boolean permissionGranted)
	{
		try {
			JSONObject json = new JSONObject();
			json.put("callback", "saveRequestWritePermission");
			json.put("data", permissionGranted);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each handler receives two string parameters, which CallPlatformFunc supplies when scripts
	 * call by name. A handler's return value, which may be null or empty, goes back to the script.
	 * Registering a name twice replaces or duplicates the handler according to
	 * PlatformInterfaceManager.
	 */
	private void RegisterUnityMethod()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNetWorkType", new PlatformInterface() {
			public String PlatformFunc(String param1,String param2)
			{
				return Unity3DHelper.GetNetWorkType();
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("savePhoto", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				savePhoto(param1);
				return "";
			}
		});

		// Below API 23, storage permission is granted at install, so the script is told true at
		// once. From API 23 on, a missing grant only starts a request and sends nothing back here.
		// The second checkSelfPermission repeats the first test, so the else branch always reports
		// true.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("saveRequestWritePermission", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					int readP = mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
					if (readP != PackageManager.PERMISSION_GRANTED)
					{
						X3DPermissionHelper.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
					}else if (mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
					{
						X3dSaveRequestWritePermission(true);
					}
				}
				else
				{
					X3dSaveRequestWritePermission(true);
				}
				return "";
			}
		});

		// Despite its registered name, this handler returns the app's versionName. It returns null
		// when versionName is null or the package lookup fails.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("getPackageName", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				PackageManager packageManager = mContext.getPackageManager();
				try {
					String pkName = mContext.getPackageName();
					String versionName = packageManager.getPackageInfo(pkName, 0).versionName;
					if (versionName != null) {
						return versionName;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				return  null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("post_loading", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				post_loading();
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("pre_loading", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				pre_loading();
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("getChannelId", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				return PlatformHelper.getChannelId();
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("DoResUpdate", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				PlatformHelper.DoResUpdate(param1);
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLuaCallback", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				PlatformHelper.SetLuaCallback(param1,param2);
				return null;
			}
		});

		// Parses four integer fields from the JSON in param1 and only logs them. A missing field
		// or bad JSON throws JSONException, which is printed. Either way the handler returns null.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("MipushSetTime", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				try {
					JSONObject json = new JSONObject(param1);
					int startHour = json.getInt("startHour");
					int startMin = json.getInt("startMin");
					int endHour = json.getInt("endHour");
					int endMin = json.getInt("endMin");
					LogHelper.e("Mipush SetTime", "startHour: "+startHour+"startMin: "+startMin+"endHour: "+endHour+"endMin: "+endMin);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetLight", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				// Integer.parseInt throws NumberFormatException for a non-numeric param1, and
				// nothing here catches it.
				SetLight(Integer.parseInt(param1));
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("ResetLight", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				ResetLight();
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetDefaultLigt", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				// Expects JSON such as {"lowl":30,"defaultl":200}. It returns "yes" on success and
				// "false" on bad JSON. lowlight is assigned before "defaultl" is read, so if
				// "defaultl" is missing, lowlight has already changed when "false" is returned.
				try {
					JSONObject json = new JSONObject(param1);

					lowlight = json.getInt("lowl");
					defaultLight = json.getInt("defaultl");
					SetDefaultLigt(lowlight, defaultLight);
					return "yes";
				} catch (JSONException e2) {
				}
				return "false";
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("IsNotchScreen", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				// The cast holds because onCreate sets mContext to this activity.
				if (NotchScreenAdjustHelper.hasNotchScreen((Activity)mContext))
					return "yes";
				return "false";

			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("GetNotchSize", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				String notch_size = ""+NotchScreenAdjustHelper.getNotchSize((Activity)mContext);
				LogHelper.i(TAG, "notch_size = " + notch_size + ";");
				return notch_size;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("OpenExitDialog", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				exitDialog();
				return null;
			}
		});

		PlatformInterfaceManager.Instance().RegistPlatformFunc("LuaInitDone", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param1, String param2) {
				// From now on the back key goes to the script's DoBackPress instead of the native
				// exit dialog.
				lua_init_done = true;
				return null;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		openFullScreenModel();
		super.onCreate(savedInstanceState);
		// Must be set before the helpers below and the posted splash runnable, which all read
		// mContext.
		mContext = this;
		Unity3DHelper.init(X3DGameActivity.this);
		LogHelper.init();

		preload();

		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The Unity player is the only content view. All touch, key and lifecycle forwarding below
		// depends on mUnityPlayer being set here.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		sdkVersion = this.getApplicationInfo().targetSdkVersion;
		m_uiThread = Thread.currentThread();

		ImagePickerHelper.init(this);
		SoundRecorderHelper.init(this);
		LocationHelper.init(X3DGameActivity.this);
		DoNetRequest.init(this);

		//开启启动图片
		showSplash(mUnityPlayer);

		// Handles the "quitGame" extra when quitGame starts a fresh instance. onNewIntent handles
		// the same extra for an instance that already exists.
		if (getIntent().getBooleanExtra("quitGame", false))
		{
			killGame();
		}

		String notch_size = ""+NotchScreenAdjustHelper.getNotchSize((Activity)mContext);
		LogHelper.i(TAG, "NotchSizeInfo:" + notch_size + ";");

		LogHelper.i(TAG, "targetSdkVersion: " + sdkVersion);


		// Records the current system brightness before anything dims it, sets the thresholds to
		// lowlight 30 and defaultLight 200, and switches the system to manual brightness mode if
		// it may.
		sysLight = getSystemBrightness();
		SetDefaultLigt(30, 200);
		setScrennManualMode();

		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		registerReceiver(batteryReceiver, batteryFilter);

		// Registers the by-name handlers so that CallPlatformFunc can reach them.
		RegisterUnityMethod();

		initPermissionCallBack();

	}

	public UnityPlayer getUnityPlayer()
	{
		return mUnityPlayer ;
	}

	public void hideSplash()
	{
		Log.d(TAG, "hideSplash: ");
		UnitySplashSDK.getInstance().onHideSplash();
	}

	public void preload()
	{

	}

	/**
	 * The work is posted to the UI thread. splashHelper is assigned inside the posted runnable,
	 * and showProgress later uses that same instance.
	 */
	public void showSplash(final UnityPlayer player)
	{
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					splashHelper = SplashHelper.getInstance();
					splashHelper.show(mUnityPlayer,mContext);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Hides the splash that showSplash displayed. The text argument is not read. This relies on
	 * the runnable posted by showSplash having already run and set splashHelper.
	 */
	public void showProgress(String text)
	{
		Log.d(TAG, "showProgress: ");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					splashHelper.hide(mUnityPlayer,mContext);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only logs. It exists so that callers expecting this method find it.
	 */
	public void closeProgress()
	{
		//do nothing ,just need overwrite the function
		Log.e("test progress", "closeProgress: ");
	}

	public void takePhoto(String path)
	{

	}

	public String getPkgName()
	{
		PackageManager packageManager = mContext.getPackageManager();
		try {
			return packageManager.getPackageInfo(mContext.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This and the other empty or fixed-result methods up to ClearLocalNotification have no effect
	 * unless a subclass overrides them. The getters among them return an empty string.
	 */
	public void scheduleNotification(int ntID, int seconds, String message, String body, int repeat)
	{

	}
	public void unscheduleNotification(int ntID)
	{

	}
	public void unscheduleAllNotifications()
	{

	}
	public void readyForNotificationService()
	{

	}

	public void setWXKey(String key)
	{

	}

	public void Jpush_Init()
	{

	}
	public void Jpush_Stop()
	{

	}
	public void Jpush_Resume()
	{

	}
	public void Jpush_SetAlias(String alias)
	{

	}
	public void Jpush_SetTag(String tag)
	{

	}

	public String Jpush_GetRegistationID()
	{
		return "";
	}

	public void Jpush_SetPushTime(String days,String startTime,String endTime)
	{

	}

	public void MiPush_Init()
	{

	}

	public void MiPush_Pause()
	{

	}

	public void MiPush_Resume()
	{

	}

	public void MiPush_Close()
	{

	}

	public void MiPush_SetAlias(String alias)
	{

	}

	public void MiPush_UnSetAlias(String alias)
	{

	}

	public void MiPush_SetUserAccount(String account)
	{

	}

	public void MiPush_UnSetUserAccount(String account)
	{

	}

	public String MiPush_GetRegID()
	{
		return "";
	}

	public void CreateJPushLocalNotification(long builderId, String content, String title, long broadTime, long intervalTime)
	{

	}

	public void RemoveLocalNotificationById(long builderId)
	{

	}

	public void ClearLocalNotification()
	{

	}

	public void post_loading()
	{
		PlatformHelper.post_loading();
	}

	public void pre_loading()
	{
		PlatformHelper.pre_loading();
	}

	/**
	 * From API 23 on, when targeting API 23 or higher, writing system settings needs the
	 * WRITE_SETTINGS grant, and the method returns quietly without it. It changes the mode only
	 * when it is automatic, switching it to manual.
	 */
	public void setScrennManualMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M)
		{
			if (!Settings.System.canWrite(this))
			{
				return;
			}
		}

		ContentResolver contentResolver = getContentResolver();
		try
		{
			int brightnessMode = Settings.System.getInt(contentResolver, "screen_brightness_mode");
			if(brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			{
				Settings.System.putInt(contentResolver, "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}


		}
		catch(Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same canWrite guard as SetLight. If the recorded value is below lowlight,
	 * defaultLight is restored instead. With the defaults, a recorded 20 becomes 200 and a
	 * recorded 150 stays 150. Clearing isLightDimmed makes the next SetLight read the system
	 * brightness again.
	 */
	public void ResetLight()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M && !Settings.System.canWrite(this))
		{
			return;
		}
		isLightDimmed = false;
		if(sysLight < lowlight)
		{
			sysLight = defaultLight;
		}
		LogHelper.e("ResetLight", sysLight+"");
		runOnUiThread(new Runnable()
		{

			public void run()
			{
				// Both the window and the system setting go back to the recorded brightness.
				setBrightnesss(sysLight);
			}
		});
	}

	public boolean isInUIThread()
	{
		return m_uiThread == Thread.currentThread();
	}

	public void VoiceStart()
	{

	}

	public void VoiceStop()
	{

	}

	public void VoiceCancel()
	{

	}

	public void VoiceSetPath(String path)
	{

	}


	public String getOsType()
	{
		return Unity3DHelper.getDeviceId(this);
	}

	public String getDeviceModel()
	{
		return Unity3DHelper.getDeviceModelWithManu();
	}

	public void SetDefaultLigt(int llight, int dLight)
	{
		lowlight = llight;
		defaultLight = dLight;
	}

	/**
	 * settingLight is only logged. The target is always 20 percent of the recorded brightness.
	 * Switching to manual mode comes first so the value written later is the one in use.
	 */
	public void SetLight(int settingLight)
	{

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && sdkVersion >= Build.VERSION_CODES.M)
		{
			if (!Settings.System.canWrite(this))
			{
				return;
			}
		}

		setScrennManualMode();
		// Only the brightness from before the first dimming is recorded, so a second call does not dim again.
		if(!isLightDimmed)
		{
			sysLight = getSystemBrightness();
		}
		isLightDimmed = true;
		// A recorded value of 0 is replaced by 200. Otherwise the dimmed value would be 0, which
		// setBrightnesss ignores because it is 1 or less.
		if(sysLight == 0)
		{
			sysLight = 200;
		}
		LogHelper.i("SetLight:defaultLigt",sysLight+"");
		// This is 20% of the recorded system brightness. For example, 200 gives 40, and 127 gives
		// 25 after truncation.
		final int dimmedLight = (int)(sysLight * 0.2);
		LogHelper.i("SetLight:settingLight",settingLight+"");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				setBrightnesss(dimmedLight);
			}
		});
	}

	/**
	 * Reads the "screen_brightness" system setting, which is on a 0 to 255 scale.
	 */
	public int getSystemBrightness()
	{
		int brightness;
		try
		{
			brightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
		}
		catch(Settings.SettingNotFoundException e)
		{
			while(true)
			{
				e.printStackTrace();
			}
		}
		LogHelper.e("getSystemBrightness",brightness+"");
		return brightness;
	}

	/**
	 * Ignores values of 1 or less. It sets the window brightness as a fraction, so 40 becomes
	 * about 0.157, and writes the same value to the system setting. Callers post it to the UI
	 * thread because it changes window attributes, and they check canWrite first because of the
	 * system write.
	 */
	public void setBrightnesss(int brightness)
	{
		WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
		if(brightness <=1) {
			return;
		}
		layoutparams.screenBrightness = (float)brightness / 255F;
		getWindow().setAttributes(layoutparams);
		Settings.System.putInt(getContentResolver(), "screen_brightness", brightness);
	}


	public void DoGetRequest(String url)
	{
		LogHelper.e("x3dgame", "DoGetRequest url = " + url);
		DoNetRequest.DoGetRequest(url);
	}

 	public void OpenLogin()
	{
	  PlatformHelper.openLogin();
	}

	public void OpenYYBLogin(int type)
	{
		PlatformHelper.openYYBLogin(type);
	}

	public void Logout(String userName)
	{
	  PlatformHelper.logout(userName);
	}

	public void SendStatistic(int eventId, String eventName)
	{
	   PlatformHelper.sendSDKStatistic(eventId,eventName);
	}

	public void OpenUserPanel()
	{
		PlatformHelper.openUserPanel();
	}

	public void OpenPay(String chargeId,int amount,int price,int retryTimes, int serverId, int roleId, String userName, String orderId,String serverName,String chargeName,float discount,String roleName,String cpOrderId,String currencyType,String extrasParams,String extInfo)
	{
		PlatformHelper.openPay(chargeId,amount,price,retryTimes,serverId,roleId,userName,orderId,serverName,chargeName,discount,roleName,cpOrderId,currencyType,extrasParams,extInfo);
	}

	public String getChannelId()
	{
		return PlatformHelper.getChannelId();
	}


	public void setUserInfo(int userId, int serverId, int roleId, String userName, String roleSex, String serverName, String roleName, int level, String extInfo) {
		PlatformHelper.setUserInfo(userId, serverId, roleId, userName, roleSex, serverName, roleName, level, extInfo);
	}

	/**
	 * If PlatformHelper reports that the SDK handles exit, it quits through the SDK and then sends
	 * QuitGame to GameMain. Otherwise it shows the exit dialog, directly when already on the UI
	 * thread and posted otherwise.
	 */
	public void exitDialog()
	{

		LogHelper.d("Jave diaoyong", "exitdialog");

		if (PlatformHelper.isSdkExit()) {
			// If SDK has exit, handle exit directly
			PlatformHelper.doSdkQuit(new Runnable() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("GameMain", "QuitGame", "quit");
				}
			});
		}else if (isInUIThread())
		{
			exitDialogHandler.run();
		}else
			runOnUiThread(exitDialogHandler);
	}

	/**
	 * Starts the launcher activity for this package, then ends the process with System.exit.
	 */
	public void RebootApplication()
	{
		Intent startActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startActivity);
		System.exit(0);
	}

	/**
	 * Shows the dialog whose confirm also calls PlatformHelper.GameDialogToDoSdk, using the same
	 * UI-thread check as exitDialog.
	 */
	public void exitGameDialogDoSdkOperation()
	{
		LogHelper.d("Jave diaoyong", "exitCommonDialog");

		if (isInUIThread())
		{
			gameDialogDoSdkOperation.run();
		}else
			runOnUiThread(gameDialogDoSdkOperation);
	}

	public void exitCommonDialog()
	{
		LogHelper.d("Jave diaoyong", "exitCommonDialog");

		if (isInUIThread())
		{
			exitDialogHandler.run();
		}else
			runOnUiThread(exitDialogHandler);
	}

	/**
	 * Relaunches this same class with CLEAR_TOP and SINGLE_TOP. When an existing instance is on
	 * top, the intent arrives in onNewIntent; otherwise a new instance receives it in onCreate.
	 * Both see the "quitGame" extra and call killGame.
	 */
	public void quitGame()
	{
		LogHelper.d(TAG, "quitGame");
		Intent intent = new Intent(mContext, mContext.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("quitGame", true);
		mContext.startActivity(intent);
	}

	/**
	 * From API 23 on, a missing storage grant only starts the permission request, and the picker
	 * does not open in this call. Below API 23 the picker opens directly.
	 */
	public void openPhotoLibrary()
	{
		LogHelper.d("x3dgame", "openPhotoAlbum begin");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int readP = mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
			if (readP != PackageManager.PERMISSION_GRANTED)
			{
				X3DPermissionHelper.checkPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
			} else {
				if (mContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)
				{
					ImagePickerHelper.openPhotoLibrary();
				}
			}
		}
		else {
			ImagePickerHelper.openPhotoLibrary();
		}
	}

	/**
	 * Same flow as openPhotoLibrary, but for the CAMERA permission and the camera picker.
	 */
	public void openCamera()
	{
		Log.e("qqq", "openCamera: ");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
	{
		int readP = mContext.checkSelfPermission("android.permission.CAMERA");
		if (readP != PackageManager.PERMISSION_GRANTED)
		{
			X3DPermissionHelper.checkPermission(new String[]{"android.permission.CAMERA"});
		} else {
			if (mContext.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
			{
				ImagePickerHelper.openCamera();
			}
		}
	}
	else {
		ImagePickerHelper.openCamera();
	}
}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// X3DPermissionHelper turns the raw grant results into the dialog and permission callbacks
		// this activity implements.
		X3DPermissionHelper.onRequestPermissionsResult(requestCode ,permissions ,grantResults);
	}

	public boolean resizeJpegImage(String source, String dest, int width, int height, int quality)
	{
		LogHelper.d("_________", "HELLO -> resizeJpegImage");
		LogHelper.d("____", "HELLO ->" + source + "   " + dest);
		return ImagePickerHelper.resizeJpegImage(source,dest,width,height,quality);
	}

	public void savePhoto(String path)
	{

	}

	/**
	 * Runs on the UI thread. It loads the bitmap, which deletes the source file, inserts it into
	 * the MediaStore as "myPhoto", asks the media scanner to index it, then shows a toast. It
	 * stops early if the file is missing or the insert returns null.
	 */
	public void updatePhoto(final String path)
	{

		LogHelper.e("x3dgame", "updatephoto : " + path);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bitmap bmp = getDiskBitmap(path);
				if (bmp == null)
				{
					return;
				}
				String imgUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, "myPhoto", "");
				LogHelper.e("x3dgame", "save to library url : " + imgUrl);
				if (imgUrl == null)
				{
					return;
				}
				Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scannerIntent.setData(Uri.parse(imgUrl));
				mContext.sendBroadcast(scannerIntent);
				Toast.makeText(mContext, getString(R.string.tips_photo), Toast.LENGTH_SHORT).show();

			}});
	}

	/**
	 * Returns null for a null uri and throws IllegalArgumentException if the query returns no
	 * cursor. The path comes from the DATA column only when exactly one row matches; otherwise the
	 * result is null. The cursor is closed in finally on every path.
	 */
	private String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		String filePath = null;
		if (null == c) {
			throw new IllegalArgumentException(
					"Query on " + uri + " returns null result.");
		}
		try {
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c.getString(
						c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}


	/**
	 * Deletes the file right after decoding, whether or not decoding succeeded. It returns null if
	 * the file is missing, the decode fails, or an exception occurs.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Opens WebViewHelper with the url under the "url" extra.
	 */
	public void OpenBowser(String url)
	{
		LogHelper.e("openBrowser", "url = " + url);
		Intent intent = new Intent(X3DGameActivity.this, WebViewHelper.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Returns without action if no launch intent exists. The flags start the launcher activity in
	 * a new, cleared task, and then the process is killed.
	 */
	public void restartApp() {
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Return codes: 0 means delete reported success, 1 means the path does not exist, and 2 means
	 * delete returned false.
	 */
	public int clearCache(String cachePath)
	{
		LogHelper.i(TAG, "clearCache----cachePath = " + cachePath);

		File delete_obj = new File(cachePath);
		if(!delete_obj.exists())
		{
			LogHelper.i(TAG, "clearCache----cachePath not exist");
			return 1;
		}

		if(!delete(delete_obj))
		{
			LogHelper.i(TAG, "clearCache----delete failed");
			return 2;
		}

		return 0;
	}

	/**
	 * Deletes depth-first, children before their directory, because a non-empty directory cannot
	 * be deleted. Only an exception makes the result false; the boolean each File.delete returns
	 * is not checked. If listFiles returns null, the resulting exception also yields false.
	 */
	private boolean delete(File file)
	{
		boolean result = true;
		try {
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				}
				else if (file.isDirectory()) {
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						delete(files[i]);
					}
					file.delete();
				}
			} else {
				LogHelper.i(TAG, "所删除的文件不存在！" + '\n');
			}
		} catch (Exception e) {
			LogHelper.i(TAG, "unable to delete the folder!");
			result = false;
		}
		return result;
	}

	/**
	 * All texts are string resources looked up by name. The message key is "reason." followed by
	 * the permission. Confirming opens the matching settings screen; skipping only closes the
	 * dialog.
	 */
	public void showNeedPermissionDialog(final String requestPermission) {
		CommonDialog dialog = new CommonDialog(mContext, R.style.dialog,
				new CommonDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						dialog.dismiss();
						if (confirm) {
							startAppSettings(requestPermission);
						}
					}
				}).setMessage(getString(getResources().getIdentifier("reason."+requestPermission, "string", getPackageName())))
				.setTitle(getString(getResources().getIdentifier("app_name", "string", getPackageName())))
				.setPositiveButton(getString(getResources().getIdentifier("go", "string", getPackageName())))
				.setNegativeButton(getString(getResources().getIdentifier("skip", "string", getPackageName())))
				.showNeverRemind("showNeedPermissionDialog");
		dialog.show();
	}

	/**
	 * WRITE_SETTINGS is granted on its own system screen, opened for a result with
	 * REQUEST_CODE_WRITE_SETTINGS. Every other permission goes to the app details screen.
	 */
	private void startAppSettings(String requestPermission) {
		if ("android.permission.WRITE_SETTINGS".equals(requestPermission)) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
		} else {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivity(intent);
		}
	}

	public String getSdcardRootPath()
	{
		return Unity3DHelper.getSdcardRootPath();
	}

	public byte[] readBytesFromAssets(String filename)
	{
		return Unity3DHelper.readBytesFromAssets(filename);
	}

	public long getSDCardAvailaleSize() {
		return Unity3DHelper.getSDCardAvailaleSize();
	}

	public boolean checkSDCardUsable() {
		return Unity3DHelper.checkSDCardUsable();
	}

	public long getVailMemory() {
		return Unity3DHelper.getVailMemory();
	}

	public float getScreenWidth() {
		return Unity3DHelper.getScreenWidth();
	}

	public float getScreenHeight() {
		return Unity3DHelper.getScreenHeight();
	}

	public float getScreenMetricsWidth() {
		return Unity3DHelper.getScreenMetricsWidth();
	}

	public float getScreenMetricsHeight() {
		return Unity3DHelper.getScreenMetricsHeight();
	}

	public float getScreenInches() {
		return Unity3DHelper.getScreenInches();
	}

	public int getDPI() {
		return Unity3DHelper.getDPI();
	}

	public String getLocalIpAddress() {
		return Unity3DHelper.getLocalIpAddress();
	}

	/**
	 * Never returns null. An exception or a null result from X3dDeviceUtil both produce an empty
	 * string.
	 */
	public String getMacAddress() {
		String macSerial = "";
		try {
			macSerial = X3dDeviceUtil.getMac(this.mContext);
		}catch (Exception e){
			Log.e("x3dDevice", "getMacAddress: "+e.getMessage() );
		}
		if (macSerial!=null)return macSerial;
		return "";
	}

	/**
	 * The microphone feature check is only logged. On API 23 and above without the grant, the path
	 * is stored with SoundRecorderHelper.setPath and the permission is requested, so recording
	 * does not start in this call.
	 */
	public void startRecord(String path)
	{
		if (getPackageManager().hasSystemFeature("android.hardware.microphone")) {
			Log.d("录音功能", "设备支持录音功能");
		} else {
			Log.d("录音功能", "设备不支持录音功能");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int recordP = mContext.checkSelfPermission("android.permission.RECORD_AUDIO");
			if (recordP != PackageManager.PERMISSION_GRANTED)
			{
				SoundRecorderHelper.setPath(path);
				String[] requestStrings = {"android.permission.RECORD_AUDIO"};
				X3DPermissionHelper.checkPermission(requestStrings);
			}
			else
			{
				if (mContext.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED)
				{
					SoundRecorderHelper.startRecord(path);
				}
			}
		}
	}

	public void stopRecord()
	{
		SoundRecorderHelper.stopRecord();
	}

	public void playRecord(String path, String fileName)
	{
		SoundRecorderHelper.playRecord(path, fileName);
	}

	public void endRecord()
	{
		SoundRecorderHelper.endRecord();
	}

	/**
	 * The clipboard is written on the UI thread.
	 */
	public void copyToClipBoard(final String text) {
		LogHelper.d("x3dgame", "copyToClipBoard text = " + text);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(text);
			}
		});
	}

	/**
	 * Returns null and posts a toast when there is no primary clip. Otherwise it joins the text of
	 * every item with no separator, so items "ab" and "cd" give "abcd".
	 */
	public String getTextFormClipBoard() {
		LogHelper.d("x3dgame", "getTextFormClipBoard");

		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		if (!cmb.hasPrimaryClip()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, "剪贴板为空", Toast.LENGTH_SHORT).show();
				}
			});
			return null;
		}

		ClipData cd = cmb.getPrimaryClip();
		int count = cd.getItemCount();
		String text = "";
		for (int i = 0; i< count; i++)
		{
			text += cd.getItemAt(i).coerceToText(mContext);
		}
		return text;
	}

	public void startUpdatingLocation()
	{
		LocationHelper.startUpdatingLocation();
	}

	public void stopUpdatingLocation()
	{
		LocationHelper.stopUpdatingLocation();
	}

	public double getLatitude()
	{
		return LocationHelper.getLatitude();
	}

	public double getLongitude()
	{
		return LocationHelper.getLongitude();
	}

	public boolean isPendingUpdate()
	{
		return LocationHelper.isPendingUpdate();
	}

	public void setPendingUpdate(boolean value)
	{
		LocationHelper.setPendingUpdate(value);
	}

	public boolean isWifiConnected() {
		return Unity3DHelper.isWifiConnected();
	}

	public boolean is3GConnected() {
		return Unity3DHelper.is3GConnected();
	}

	public boolean is2GConnected()
	{
		return Unity3DHelper.is2GConnected();
	}

	public boolean is4GConnected() {
		return Unity3DHelper.is4GConnected();
	}

	public boolean is5GConnected() { return Unity3DHelper.is5GConnected();}

	public boolean isInternetConnected() {
		return Unity3DHelper.isInternetConnected();
	}

	/**
	 * Shows the update alert on the UI thread, directly or posted.
	 */
	public void popUpdateAlertView(final String title, final String content, final String btnOkTitle, final String btnCancelTitle, final String url)
	{
		if (isInUIThread())
		{
			Unity3DHelper.popUpdateAlertView(title, content, btnOkTitle, btnCancelTitle, url);
		}else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Unity3DHelper.popUpdateAlertView(title, content, btnOkTitle, btnCancelTitle, url);

				}

			});
		}
	}

	public double calcGPSDistance(float fromLatitude, float fromLongitude, float toLatitude, float toLongitude)
	{
		return LocationHelper.calcGPSDistance(fromLatitude,fromLongitude,toLatitude,toLongitude);
	}


	public int GetBatteryLevel() {
		return Unity3DHelper.getLevel();
	}

	public int getNumberOfCPUCores() {
		return Unity3DHelper.getNumberOfCPUCores();
	}

	public int getCPUMaxFreqKHz() {
		return Unity3DHelper.getCPUMaxFreqKHz();
	}

	protected UnityPlayer mUnityPlayer;

	public String getSdkVersion() {
		return Unity3DHelper.getSdkVersion();
	}

	public String getAndroidVersion() {
		return Unity3DHelper.getAndroidVersion();
	}

	public long getNativeHeapAllocateSize() {
		return Unity3DHelper.getNativeHeapAllocateSize();
	}

	public long getNativeHeapSize() {
		return Unity3DHelper.getNativeHeapSize();
	}

	public long getNativeHeapFreeSize() {
		return Unity3DHelper.getNativeHeapFreeSize();
	}

	/**
	 * True only when the path exists and checking it threw nothing.
	 */
	public boolean IsFileExist(String pathname)
	{
		boolean flag = false;
		try
		{
			File f = new File(pathname);
			if(!f.exists())
			{
				return flag;
			} 
		}
		catch(Exception e)
		{
			return flag;
		}
		flag = true;
		return flag;
	}

	/**
	 * Dispatches by name to the handlers registered in RegisterUnityMethod; param1 is the handler
	 * name.
	 */
	public String CallPlatformFunc(String param1, String param2, String param3)
	{
		return PlatformInterfaceManager.Instance().CallPlatformFunc(param1, param2, param3);
	}

	protected void onStart() {
		LogHelper.d("ActivityState", "onStart");
		super.onStart();
		UnityPlayer.UnitySendMessage("GameMain", "onStart", "");
		PlatformHelper.onStart();
	}

	public String getAaid()
	{
		return "";
	}

	public String getOaid()
	{
		return "";
	}

	public String getVaid()
	{
		return "";
	}

	public void openCrashReport()
	{
	}

	/**
	 * Pauses the Unity player first, then notifies the script and PlatformHelper.
	 */
	protected void onPause() {
		LogHelper.d("ActivityState", "onPause");
		super.onPause();
		mUnityPlayer.onPause();
		UnityPlayer.UnitySendMessage("GameMain", "onPause", "");
		PlatformHelper.onPause();
	}

	/**
	 * Notifies the script and PlatformHelper before stopping the Unity player.
	 */
	protected void onStop()
	{
		LogHelper.d("ActivityState", "onStop");
		super.onStop();
		UnityPlayer.UnitySendMessage("GameMain", "onStop", "");
		PlatformHelper.onStop();
		mUnityPlayer.onStop();
	}

	protected void onRestart()
	{
		LogHelper.d("ActivityState", "onRestart");
		super.onRestart();
		UnityPlayer.UnitySendMessage("GameMain", "OnRestart", "");
		PlatformHelper.onRestart();
	}

	private boolean m_hasFocus = false;

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The player needs focus changes to pause or resume its own rendering and input.
		mUnityPlayer.windowFocusChanged(hasFocus);
		m_hasFocus = hasFocus;
	};

	/**
	 * Combines immersive mode with the stable layout flags so the content does not shift when the
	 * bars hide.
	 */
	private void hideSystemUI()
	{
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}

	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	protected void onResume()
	{
		LogHelper.d("ActivityState", "onResume");
		super.onResume();
		mUnityPlayer.onResume();
		UnityPlayer.UnitySendMessage("GameMain", "OnResume", "");
		PlatformHelper.onResume();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	/**
	 * Touch and generic motion events go straight to the Unity player, which reports whether it
	 * consumed them.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Tries a string value first, then an int. For example, an integer meta-data value 5 gives
	 * "5", and a missing key gives "0", because Bundle.getInt defaults to 0.
	 */
	public String getMetaData(String md_name) {

		String md_value = "";

		try
		{
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			md_value = appInfo.metaData.getString(md_name);
			if (md_value == null) {
				md_value = String.valueOf(appInfo.metaData.getInt(md_name));
			}

			if (md_value == null) {
				md_value = String.valueOf(appInfo.metaData.getBoolean(md_name));
			}
		}
		catch (android.content.pm.PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return md_value;
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{

		// Only ACTION_MULTIPLE events are injected here. All other key events take the normal path
		// into onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);

		return super.dispatchKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is always consumed. Before LuaInitDone it opens the native exit dialog;
		// after that it calls the script's DoBackPress.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			LogHelper.d(TAG, "KeyEvent.KEYCODE_BACK");
			if(!lua_init_done)
			{
				exitDialog();
			}else
				PlatformInterfaceManager.Instance().CallScriptFunc("DoBackPress","");
			return true;
		}
		else
		{
			return mUnityPlayer.injectEvent(event);
		}
	}

	// Quit Unity
	protected void onDestroy()
	{
		// The Unity player is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
		LogHelper.d("ActivityState", "onDestroy");

		// Unregistering and nulling the static receiver stops a later instance from unregistering
		// a receiver that is already gone.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}

		PlatformHelper.onDestory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Receives the "quitGame" relaunch sent by quitGame while this instance is already
		// running.
		if (intent.getBooleanExtra("quitGame", false))
		{
			killGame();
		}
		LogHelper.d("ActivityState", "onNewIntent");
		PlatformHelper.onNewIntent(intent);
	}

	private void killGame()
	{
		LogHelper.d("X3DGameActivity", "killGame");
		// The process is killed before finish returns, so code placed after this call should not
		// be expected to run.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
	}

	public void openLink(String url)
	{
		Unity3DHelper.openLink(url);
	}

	public String getManufacturer()
	{
		return android.os.Build.MANUFACTURER;
	}

	public int getOsVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	@Override
	public void permissionAllGrant(String[] permission, String permission_results) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to PlatformHelper. Image-picker results also go to ImagePickerHelper.
		PlatformHelper.onActivityResult(requestCode,resultCode,data);
		if (requestCode == INTENT_TAKE_PICTURE || requestCode == INTENT_GET_PHOTO)
		{
			ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		}
	}

	@Override
	public void onUnityPlayerUnloaded() {
		// When Unity unloads, the task moves to the background instead of finishing the activity.
		this.moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {

	}
}
