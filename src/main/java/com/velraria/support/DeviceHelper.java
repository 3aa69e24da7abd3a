/*
 * Collects device facts (the first accelerometer's name, root availability, API level and hardware
 * brand) and turns them into localized status and hardware labels. getStatusMessage reads
 * sensorName and rootAccess, which only getSensorName and checkRoot fill in, so call those first
 * on the same instance or it sees null and false. Static helpers store feature flags in one shared
 * preferences file, open forum pages in ActivityWebView, and format version numbers and byte sizes
 * for display.
 */
package com.velraria.support;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;

import com.app.config.AppConfig;
import com.app.config.DriverState;
import com.tormeren.login.util.LoginManager;
import com.tormeren.login.util.PasswordEncoder;
import com.game.motionelf.R;
import com.game.motionelf.activity.manager.ActivityWebView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;

public class DeviceHelper
{
	
    public static boolean driverReady = false;
	
    public static boolean rootChecked = false;
    
	/**
     * 分辨率跟伸缩放比率定义
     */
	public static float scaleX = 1.0f,scaleY = 1.0f;
	public static int screenWidth = 1280,screenHeight = 720,refHeight = 720;
	public static float density =160.0f;
	
    Context context;
    
    public DeviceHelper(Context context)
    {
    	this.context = context;
    	contentResolver = this.context.getContentResolver();
    }
    
    public ContentResolver contentResolver;	
	
	/**
	 * Holds the result of the last checkRoot call and stays false until checkRoot runs.
	 */
	private boolean rootAccess = false;
	private int statusCode = -1;
	/**
	 * Holds its previous value when getSensorName finds no accelerometer.
	 */
	private String sensorName = null;
    /**
     * Used only to build the ROOT log tags. Nothing in this class changes it, so the tag reads
     * ROOT0.
     */
    private int retryCount = 0;
    
	public String getSensorName()
	{
		// Stores the name in sensorName as a side effect, which getStatusMessage later depends on.
		SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // only the first accelerometer is reported
        for(Sensor sensor : sensors)
        {
        	sensorName = sensor.getName().toString();
        	return sensor.getName().toString();
        }
        return null;
	}
	public String getStatusMessage(boolean touchSupport,boolean gyroSupport)
	{
		// The first failing condition decides the message. For example, with a driver value of 0,
		// touch supported, gyro unsupported, no matching sensor or brand and rootAccess false, the
		// result is the should-root string.
		if(DriverState.driver < 0)
			return context.getString(R.string.str_status_driverunstall);
		else if(!touchSupport)
			return context.getString(R.string.str_status_touchnotsupport);
		else if(!gyroSupport)
		{
			// The comparison lowercases the sensor name, so any capitalization of the substring
			// matches.
			if(sensorName != null && sensorName.toLowerCase().contains("tormeren"))
				return context.getString(R.string.str_status_motionnotsupport);
			else if(isXiaomiBox())
				return context.getString(R.string.str_status_devicenotsupportmotion);
			else if(isYunOs())
				return context.getString(R.string.str_status_yunosnotsupportmotion);
			else if(!rootAccess)
				return context.getString(R.string.str_status_shouldroot);
			else return context.getString(R.string.str_status_motionunstall);
		}
		else return context.getString(R.string.str_status_allok);
	}	
	private static int cachedRootState = -1;


	/**
	 * Mode 0 tests su directly and mode 2 tries root through adb; any other mode returns false.
	 * Exceptions are swallowed, so any failure counts as no root.
	 */
	public boolean checkRoot(int mode)
	{
		boolean returnValue = false;
		try
		{
			if(mode == 0)
			{
				Process su;
				// Starts a su shell and sends it "id". The first reply line shows which uid the
				// shell runs as.
				su = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(su.getOutputStream());
				
				DataInputStream osRes = new DataInputStream(su.getInputStream());
				os.writeBytes("id\n");
				os.flush();
				String currUid = null;
				try
				{
					// Blocks until su prints a line. If reading throws, currUid stays null and the
					// case is treated as denied.
					currUid = osRes.readLine();
				}catch(Exception e){
					e.printStackTrace();
				}
				boolean granted = false;
				if (null == currUid) {
					
					granted = false;
					os.writeBytes("exit\n");
					os.flush();
				}
				else if (currUid.contains("uid=0")) {
					
					granted = true;
					Log.d("ROOT"+ retryCount, "Root access granted");
					// On this device type, root also requires a successful remount of /system.
					if (AppConfig.deviceType == 1) {
						os.writeBytes("mount -o remount rw /system 2>&1\n");
						os.flush();
						// Gives the remount 100 ms to print. If nothing is available by then, no
						// line is read and granted stays true. Only a line containing "denied"
						// revokes it.
						Thread.sleep(100);
						if (osRes.available() > 0) {
							String remountOutput = osRes.readLine();
							if (remountOutput.contains("denied")) {
								granted = false;
								Log.d("ROOT"+ retryCount, "Root but cannot remount");
								os.writeBytes("exit\n");
								os.flush();
							} else {
								granted = true;
							}
						}
					}
				} else {
					
					granted = false;
					os.writeBytes("exit\n");
					os.flush();
				}
				
				returnValue = granted;
				// Runs on every mode-0 path that gets this far, so the su process never outlives
				// the check.
				su.destroy();
			}
			else if(mode == 2)
			{
				//adb模式通过ADB命令获取权限
				String cmd = "adb devices";
				// Each step runs to completion, because execCommand drains the output before
				// destroying the process. The id check below then runs against the restarted adb
				// server.
				execCommand(cmd);

				cmd = "adb root";
				execCommand(cmd);
				
				cmd = "adb kill-server";
				execCommand(cmd);
				
				cmd = "adb devices";
				execCommand(cmd);
				
				cmd = "adb remount";
				execCommand(cmd);
				
				cmd = "adb shell id";
				Process process = Runtime.getRuntime().exec(cmd);
				DataInputStream in = new DataInputStream(process.getInputStream());
				// Only the first output line is checked. If it is null, contains throws and the
				// catch leaves the result false.
				String currUid = in.readLine();
				process.destroy();
				if (currUid.contains("uid=0")) {		
					Log.d("ROOT"+ retryCount, "Root access granted");
					returnValue = true;
				}
			}
		}
		catch (Exception e)
		{
		}
		// Updated on every call, so a failed later check overwrites an earlier success.
		rootAccess = returnValue;
		return returnValue;
	}
	
	/**
	 * Runs one command and discards its output. Errors are printed to stdout instead of being
	 * thrown.
	 */
	public static void execCommand(String cmd)	
	{
		Process process = null;
	     try
	     {
	    	 process = Runtime.getRuntime().exec(cmd);
	    	 InputStreamReader ir=new InputStreamReader(process.getInputStream());
	    	 BufferedReader input = new BufferedReader(ir);
	    	 String line = null;
	         // Reads until the stream ends, so this call waits for the command to close its
	         // output.
	         while ((line = input.readLine()) != null)
	         {
	        	 // drain the command output
	         }
	     }
	     catch (Exception e) {
	    	 System.out.println("exec["+ cmd + "]meet error" + e.toString());
	     } finally {
	    	 // Destroys the process on both the success and error paths.
	    	 if(process != null){
	    		 process.destroy();
	    	 }
	     }
	}
	
	public String getAndroidVersion()
	{
		// Maps only API levels 14 to 21 to release strings; for example, 20 gives "4.4". Every
		// other level, older or newer, returns null.
		switch (android.os.Build.VERSION.SDK_INT)
		{
			case 14:
				return "4.0";
			case 15:
				return "4.0";
			case 16:
				return "4.1";
			case 17:
				return "4.2";
			case 18:
				return "4.3";
			case 19:
				return "4.4";
			case 20:
				return "4.4";
			case 21:
				return "5.0";
			default:
				return null;
		}
	}
	
	public String getHardwareName()
	{
		// Checks run in order and the first match wins. The fallback joins without a space, giving
		// "Android4.4", or plain "Android" when the level is not mapped.
		if(isXiaomiBox())
			return context.getString(R.string.str_tab1_hardware_xiaomibox);
		else if(isYunOs())
			return context.getString(R.string.str_tab1_hardware_yunos);
		else if(isHaixin())
			return context.getString(R.string.str_tab1_hardware_haixintv);
		else if(isKangjia())
			return context.getString(R.string.str_tab1_hardware_kangjiatv);
		else if(isHimedia())
			return context.getString(R.string.str_tab1_hardware_haimeidi);
		else if(getAndroidVersion() != null)
			return "Android" + getAndroidVersion();
		else
			return "Android";
	}
    public boolean isYunOs()
    {
    	// Decides by whether this directory exists, and logs the answer at error level on every
    	// call.
    	File file = new File("/data/yunos/lib/hw/");
    	if(file.exists())
    	{
    		Log.e("YunOSCheck", "Yes");
    		return true;
    	}
    	else
    	{
    		Log.e("YunOSCheck", "No");
    		return false;
    	}       	
    }

    public boolean isXiaomiBox()
    {
    	// Case-sensitive substring test on the model string. The brand checks below work the same
    	// way on Build.BRAND.
    	return Build.MODEL.contains("MiBOX") || Build.MODEL.contains("MiTV");
    }
    
    public boolean isHaixin()
    {
    	return Build.BRAND.contains("Hisense");
    }
    
    public boolean isKangjia()
    {
    	return Build.BRAND.contains("Konka");
    }
    public boolean isHimedia()
    {
    	return Build.BRAND.contains("HIMEDIA") || Build.BRAND.contains("Hi3798CV100");
    }

	public static void saveRotaSetting(Context context,
			boolean enabled) {
		// All flag helpers share the "APP_MANAGE_SHARE" file, so their keys must stay distinct and
		// be spelled the same in every reader and writer.
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("FUNCTION_ROTA", enabled);
		// commit writes synchronously. Its boolean result is ignored.
		editor.commit();
	}

	public static void saveOtgSetting(Context context,
			boolean enabled) {
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("FUNCTION_OTG", enabled);
		editor.commit();
	}

	public static boolean isRotaEnabled(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_READABLE);
		// Returns false until saveRotaSetting has stored a value. The OTG flag below behaves the
		// same way.
		return share.getBoolean("FUNCTION_ROTA", false);
	}

	public static boolean isOtgEnabled(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_READABLE);
		return share.getBoolean("FUNCTION_OTG", false);
	}

	public static boolean isFirstCheck(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_READABLE);
		// Returns true until markFirstCheckDone stores false under this exact key spelling.
		return share.getBoolean("DRIVER_FRIST_CHECK", true);
	}

	public static void markFirstCheckDone(Context context) {
		SharedPreferences share = context.getSharedPreferences(
				"APP_MANAGE_SHARE", context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean("DRIVER_FRIST_CHECK", false);
		editor.commit();
	}

	public static void openForum(Context context) {
		// A logged-in user gets the auto-login page carrying credentials and the mobile forum as
		// target; everyone else gets the hot-guide page without login.
		if (LoginManager.getInstance().isLoggedIn()) {
			StringBuffer url = new StringBuffer();
			url.append("http://" + ApiUrls.host + "/auto_login.php?url=");
			// The target URL is encoded so that its own "?" and "=" stay inside the url parameter
			// instead of splitting the outer query.
			url.append(URLEncoder.encode("http://" + ApiUrls.host + "/forum.php?mobile=2")).append("&");
			url.append("username=").append(
					URLEncoder.encode(LoginManager.getInstance().getUserName()))
					.append("&");
			url.append("password=").append(
					PasswordEncoder.encode(LoginManager.getInstance().getPassword()));

			Intent openActivity = new Intent(context, ActivityWebView.class);
			openActivity.putExtra("path", url.toString());
			context.startActivity(openActivity);
		} else {
			Intent openActivity = new Intent(context, ActivityWebView.class);
			openActivity.putExtra("path",
					"http://" + ApiUrls.host + "/forum.php?mod=guide&view=hot&mobile=2");
			context.startActivity(openActivity);
		}
	}

	public static void openForumThread(Context context) {
		// A null context makes this a no-op instead of failing.
		if (context != null) {
			Intent openActivity = new Intent(context, ActivityWebView.class);
			openActivity.putExtra("path",
					"http://" + ApiUrls.host + "/forum.php?mod=viewthread&tid=8369");
			context.startActivity(openActivity);
		}
	}

	/***
	 * format version to readable form; the low 16 bits hold four hex digits,
	 * each shown as one part, like V1.0.2.f
	 * 0 - 9 is 0 - 9, a - f is 10 - 15
	 * 
	 * @param ver
	 * @return
	 */
	public static String formatVersion(int ver) {
		// Splits the low 16 bits into four hex digits. For example, 0x102F (4143) gives vh 0x10
		// and vl 0x2F, so the parts are 1, 0, 2 and 15, and the output is "V1.0.2.f".
		int vh = ver / 0x100;
		int vl = ver %0x100;
		
		StringBuffer sb = new StringBuffer("V");
		// For values above 0xFFFF, vh / 0x10 exceeds 15 and this part prints several hex digits;
		// 0x1002F, for instance, gives "V10.0.2.f".
		sb.append(Integer.toHexString(vh / 0x10)).append(".");
		sb.append(Integer.toHexString(vh % 0x10)).append(".");
		sb.append(Integer.toHexString(vl / 0x10)).append(".");
		sb.append(Integer.toHexString(vl % 0x10));

		return sb.toString();
	};
	
	/**
	 * 转换文件大小
	 * @param fileS
	 * @return
	 */
	public static String formatSize(long fileS) {
        String fileSizeString = "";
        
        long TB = 1024L * 1024L * 1024L * 1024L;
        long GB = 1024L * 1024L * 1024L;
        long MB = 1024L * 1024L;
        long KB = 1024L;
        
        // Picks the largest unit for which integer division is nonzero. For example, 3145728 bytes
        // gives 3 in the MB test and prints "3.00M". The math uses float, so very large sizes lose
        // precision.
        if (fileS / TB > 0) {
        	fileSizeString = String.format("%.02fT", 1f * fileS / TB);
        } else if (fileS / GB > 0) {
        	fileSizeString = String.format("%.02fG", 1f * fileS / GB);
        } else if (fileS / MB > 0) {
        	fileSizeString = String.format("%.02fM", 1f * fileS / MB);
        } else {
        	// Sizes below 1 MB, including zero and negative values, use K. For example, 1536 gives
        	// "1.50K" and 500 gives "0.49K".
        	fileSizeString = String.format("%.02fK", 1f * fileS / KB);
        }
        return fileSizeString;
	}
	
	public static boolean isEmpty(String string) {
		// A whitespace-only string is not empty here.
		return string == null || string.equals("");
	}
	
	/**
	 * 体感模式的名称
	 * @param mode
	 * @return
	 */
	public static String getDriveModeName(Context context, int mode) {
		String res = "";
		
		// Mode 1 and every unknown mode map to the same name, so only 0 and 2 have names of their
		// own.
		switch (mode) {
		case 0:
			res = context.getResources().getString(R.string.new_drive_origin);
			break;
		case 1:
			res = context.getResources().getString(R.string.new_drive_keytoke);
			break;
		case 2:
			res = context.getResources().getString(R.string.new_drive_motion);
			break;

		default:
			res = context.getResources().getString(R.string.new_drive_keytoke);
			break;
		}
		return res;
	}
	
	/**
	 * 打开消息中心
	 * @param context
	 */
	public static void openMessageCenter(Context context) {
		// Unlike openForum, it does not check the login state. It always builds the auto-login URL
		// from whatever LoginManager returns, targeting the private message page.
		StringBuffer url = new StringBuffer();
		url.append("http://" + ApiUrls.host + "/auto_login.php?url=");
		url.append(URLEncoder.encode("http://" + ApiUrls.host + "/home.php?mod=space&do=pm&mobile=2")).append("&");
		url.append("username=").append(
				URLEncoder.encode(LoginManager.getInstance().getUserName()))
				.append("&");
		url.append("password=").append(
				PasswordEncoder.encode(LoginManager.getInstance().getPassword()));

		Intent startActivity = new Intent(context, ActivityWebView.class);
		startActivity.putExtra("path", url.toString());
		context.startActivity(startActivity);
	}
}
