/*
 * Links the app to a driver socket and turns its frames into app state and outgoing commands. The
 * constructor registers the first instance as mInstance and starts a SocketConnectThread. Incoming
 * frames land in databuf, from local_receive_proc's read loop or from sockread. sockDataProc sorts
 * each frame by the low nibble of byte 0: code 6 posts indices to FloatingWindow handlers, 7
 * toggles the floating window and 4 updates plug and mode state in AppConfig. Outgoing frames from
 * SocketWrite, SocketWrite4 and InsertEvent go through put. The command methods post to
 * DriverSocketHandler only while the sConnect countdown is positive.
 */
package com.android.motionelf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.android.motionelf.server.DeviceInfo;
import com.android.motionelf.server.ServerLauncher;
import com.velraria.support.DeviceHelper;
import com.game.motionelf.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class KeyMapping {

	final public static String SOCKET_ADDRESS = "socket_remotesensor2";
	private static final String TAG = "============Padworks DBG============";
	// socket
	InputStream m_ReceIn = null;
	/**
	 * put and put33 write here unless root state or isUsePortSock routes the frame elsewhere;
	 * while it is null, stream writes are skipped.
	 */
	OutputStream m_ReceOut = null;
	static Context mContext = null;
	/**
	 * Receive buffer shared by local_receive_proc, sockread, sockDataProc and keydata_parsing.
	 * sockDataProc reads up to index 12, so a 7-byte frame leaves bytes 7 to 12 from earlier
	 * frames.
	 */
	byte databuf[] = new byte[256];
	byte sockbuf[] = new byte[AppConfig.frameLength];
	/**
	 * Reused by put for root and port-socket sends; input longer than 33 bytes overflows it, and
	 * bytes past the input length keep earlier values.
	 */
	byte v33data[] = new byte[33];
	/**
	 * Key word from the previous keydata_parsing call, used for edge detection.
	 */
	int Intdatabuf_old = 0;
	boolean killReceive = false;
	boolean killSend = false;
	/**
	 * Liveness countdown: reset to 10 by connection and by each good frame, and decremented by
	 * each short read in local_receive_proc.
	 */
	int sConnect = 0;
	private FloatingWindow m_FloatingWindow = null;
	public static int MouseBtnkeyID = 12;
	public static int MousePx = 0;
	public static int MousePy = 0;
	public static int Flip_x = 0;
	public static int Flip_y = 0;
	public static float CursorFx = 0;
	public static float CursorFy = 0;
	public static boolean MouseUpdate = false;
	/**
	 * While MouseUpdate is set, keydata_parsing lowers this once per call and sends the mouse
	 * position when it reaches zero.
	 */
	public static int MouseValidDelay = 0;
	
	boolean upmotion_status_old = false;
	boolean upmotion_status_new = false;
	boolean dnmotion_status_old = false;
	boolean dnmotion_status_new = false;
	boolean leftmotion_status_old = false;
	boolean rightmotion_status_old = false;
	
	double acc_x_data;
	double acc_y_data;
	double acc_z_data;
	double gx_data;
	double gy_data;
	double gz_data;
	double real_gx_data;
	double real_gy_data;
	double real_gz_data;
	double real_gyz_data;
	double vx;
	double vy;
	double vz;
	int mousex;
	int mousey;
	boolean leftrotaion;
	boolean rightrotaion;
	boolean upmotion;
	double filt_acc_x;
	double filt_acc_y;
	double filt_acc_z;
	double w_acc_x;
	double w_acc_y;
	double w_acc_z;
	int testx;
	int testy;
	double last_R_qingxie;
	double R_qingxie;
	double RR_qingxie;
	double R_fuyang;
	double last_filt_acc_z;
	double upmotion_gmin;
	double upmotion_gmax;
	int upmotion_time = 0;
	int upmotion_status = 0;
	int upmotion_cnt = 0;
	int upmotion_ready_cnt = 0;
	int leftrotaion_cnt = 0;
	int rightrotaion_cnt = 0;
	int uprotaion_cnt = 0;
	int downrotaion_cnt = 0;
	boolean hasTryDriver = false;
	/**
	 * When set, put and put33 send through native sockwrite instead of m_ReceOut.
	 */
	boolean isUsePortSock = false;
	
	/**
	 * Makes the OTG toast one-shot; showOTGModeChange clears it after showing the toast.
	 */
	public boolean enableToastOTGMode = true;

	/**
	 * Only the first constructed instance is stored; later instances leave it unchanged.
	 */
	public static KeyMapping mInstance = null;

	/**
	 * The handler fields are initialised before this body runs, so DriverSocketHandler already
	 * exists when ConnectToServer starts.
	 */
	public KeyMapping(Context m_context) {
		mContext = m_context;
		if (mInstance == null)
			mInstance = this;
		ConnectToServer();
	}

	public void ConnectToServer() {
		new SocketConnectThread(this).start();
	}

	public void hasconnect(byte m_mode_int) {
		// Reset first because SetTouchScreenRotation posts only while sConnect > 0.
		sConnect = 10;
		SetTouchScreenRotation();
		if (!AppConfig.isModeOne()) {
			checkGamepadDataX9E();
		}
	}

	public void keydata_parsing() {
		// Little-endian 16-bit key word from bytes 1 and 2; bytes 0x02 and 0x0C give 0x0C02, with
		// bits 1, 10 and 11 set.
		short key_data_now = (short) (getUnsignedByte(databuf[1]) | ((getUnsignedByte(databuf[2])) << 8));

		if (KeyPressCheck(key_data_now, 1)) {
			M3CheckKeyDown(1);
		}
		if (KeyPressCheck(key_data_now, 10)) {
			M3CheckKeyDown(10);
		}
		if (KeyPressCheck(key_data_now, 11)) {
			M3CheckKeyDown(11);
		}
		
		// Fires when keys 10 and 11 are both down and at least one was up in the previous word;
		// the single-key checks above can fire in the same call.
		if (KeyPressCheck(key_data_now, 10, 11))
		{
			FloatingWindow.instance.serviceHandler.sendEmptyMessage(0);
		}
		

		{
			if (MouseUpdate && (MouseValidDelay > 0)) {
				MouseValidDelay--;
				if (MouseValidDelay == 0) {
					int mousex;
					int mousey;

					// Scales pixels to 0..255, e.g. MousePx 540 with screenWidth 1080 gives 128;
					// the byte cast keeps the low 8 bits, so 256 becomes 0.
					mousex = (MousePx * 256) / AppConfig.screenWidth;
					mousey = (MousePy * 256) / AppConfig.screenHeight;
					MouseUpdate = false;

					// Event code 3 is sent as frame header 0xB3.
					InsertEvent((short) 3, (byte) mousex, (byte) mousey,
							(byte) 0, (byte) 64, (byte) 5, (byte) 1);
				}
			}
		}

		// Stored after all checks so that the next call compares against this word.
		Intdatabuf_old = key_data_now;
	}
	
	/**
	 * Scans profile events whose modeCode is STATE_OFF and whose primaryCode low 6 bits equal idx,
	 * skipping values of 14 and up. Only idx 1 with secondaryCode 15 acts: it cancels any pending
	 * mouse send, posts to rotationHandler, sends event 9 and returns true.
	 */
	private boolean M3CheckKeyDown(int idx) {
		ControllerProfile op;
		int tempb;

		// Check if the profile has the press function
		for (int i = 0; i < RemoteSensorListener.instance.events.size(); i++) {
			op = (ControllerProfile) RemoteSensorListener.instance.events.get(i);
			if (op.modeCode != StateCodes.STATE_OFF) {
				continue;
			}
			// Low six bits only, e.g. 0x41 gives 1.
			tempb = op.primaryCode & 0x3F;
			if (tempb >= 14) continue;
			if (tempb == idx) {
				if (op.secondaryCode == 15) {
					if (1 == idx) {
						MouseUpdate = false;
						FloatingWindow.instance.rotationHandler.sendEmptyMessage(0);
						InsertEvent((short) 9, (byte) 1, // x
								(byte) 0, // y
								(byte) 0, // DeltaX
								(byte) 0, // DeltaY
								(byte) 15, // BtnStatus
								(byte) 255); // mode
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * The receive loop checks killReceive only between reads, so a read that is blocked is not
	 * interrupted.
	 */
	public void killKeyMapping() {
		killReceive = true;
		killSend = true;
		Log.i("KillKeyMapping", "Yes");
	}

	/**
	 * Blocking receive loop. A read under 7 bytes, including -1 at end of stream, lowers sConnect;
	 * ten short reads in a row return. Any good frame resets it to 10. An IOException ends the
	 * loop.
	 */
	public void local_receive_proc() {
		int i;
		sConnect = 10;
		try {
			while (!killReceive) {
				i = m_ReceIn.read(databuf);
				if (i < 7) {
					if (sConnect > 0) {
						sConnect--;
					}
					if (sConnect == 0)
						return;
					Log.e(TAG, "Recin local_receive fail");
				} else {
					sConnect = 10;
					sockDataProc(i);
				}
			}
			Log.i("KillReceive", "Yes");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "local_receive fail");
		}
	}

	/**
	 * Returns false when any exception is thrown while listing packages.
	 */
	public static boolean checkGameInstall(Context context, String packageName) {
		boolean isRight = false;
		try {
			PackageManager ppm = context.getPackageManager();
			List<PackageInfo> pinfo = ppm.getInstalledPackages(0);
			isRight = checkGameInstall(context, packageName, pinfo);
		} catch (Exception e) {
		}
		return isRight;
	}

	/**
	 * Linear scan for an exact package name match; null entries and null names are skipped, and a
	 * null or empty list gives false.
	 */
	public static boolean checkGameInstall(Context context, String packageName,
			List listPackage) {
		boolean isRight = false;
		if ((listPackage != null) && (listPackage.size() > 0)) {
			for (int i = 0; i < listPackage.size(); i++) {
				if ((listPackage.get(i) != null)
						&& (((PackageInfo) listPackage.get(i)).packageName != null)
						&& (((PackageInfo) listPackage.get(i)).packageName
								.equals(packageName))) {
					isRight = true;
					break;
				}
			}
		}
		return isRight;
	}

	public int getUnsignedByte(byte data) {
		return data & 0xFF;
	}

	public int getUnsignedByte(short data) {
		return data & 0xFFFF;
	}

	/**
	 * Widens to an unsigned 32-bit value, e.g. -1 becomes 4294967295.
	 */
	public long getUnsignedIntt(int data) {
		return data & 0xFFFFFFFFL;
	}

	public native int sockwrite(byte[] data);

	public native int connect();

	/**
	 * Sends a 33-byte frame starting 0x43, 0x10, 0x00, with the rest zero, through
	 * FloatingWindow's keyMapping, which need not be this instance.
	 */
	public void checkGamepadDataX9E() {
		if (FloatingWindow.instance != null
				&& FloatingWindow.instance.keyMapping != null) {
			byte[] read = new byte[33];
			read[0] = 0x43;
			read[1] = 0x10;
			read[2] = 0x00;
			FloatingWindow.instance.keyMapping.put33(read);
		}
	}

	/**
	 * Sets the floating window's visibility; it does nothing when there is no FloatingWindow
	 * instance.
	 */
	public void getGamepadDataX9E(boolean enable) {
		if (FloatingWindow.instance != null) {
			FloatingWindow.instance.setFloatVisible(enable);
		}
	}
	
	public void showOTGModeChange() {
		if (enableToastOTGMode && FloatingWindow.instance != null) {
			// The flag is cleared only when the toast is actually shown, so an OTG-enabled device
			// keeps it armed.
			if (!DeviceHelper.isOtgEnabled(mContext)) {
				enableToastOTGMode = false;
				String string = FloatingWindow.instance.getResources().getString(R.string.phone_server_otgmode_change);
				FloatingWindow.instance.showToast(string);
			}
		}
	}

	public void sockDataProc(int n_count) {		
		// Low nibble only, e.g. 0x34 gives code 4.
		byte msg_code = (byte) (databuf[0] & 0xf);
		if(msg_code == 6) {
			// A byte 3 of 0xFF selects the game-handler path. Bytes are signed, so indices 0x80 to
			// 0xFF fail the >= 0 tests, and a profile index of 0 is not posted.
			if (databuf[3] != (byte)0xff) {
				if(databuf[1] >= 0) {
					FloatingWindow.instance.touchHandler.sendEmptyMessage(databuf[1]);
				}
				if(databuf[2] > 0) {
					FloatingWindow.instance.profileHandler.sendEmptyMessage(databuf[2]);
				}
			} else {
				if(databuf[1] >= 0) {
					FloatingWindow.instance.gameHandler.sendEmptyMessage(databuf[1]);
				}
			}
			return;
		} else if (msg_code == 7) {
			if (databuf[1] == 0) {
				getGamepadDataX9E(false);
			} else {
				getGamepadDataX9E(true);
			}
			return;
		} else if (msg_code != 4) {
			return;
		}
		
		// Byte 3 flags: 0x01 M3, 0x02 or 0x08 X9, 0x04 gamepad.
		if ((databuf[3] & 0x01) != 0) {
			AppConfig.plugInM3();
		} else {
			AppConfig.unplugM3();
		}
		
		if (databuf[7] == 1) {
			ControllerState.statusFlag = 1;
		} else {
			ControllerState.statusFlag = 0;
		}
		
		if ((databuf[3] & 0x02) != 0 || (databuf[3] & 0x08) != 0) {
			AppConfig.plugInX9(mContext);
		} else {
			AppConfig.unplugX9(mContext);
		}
		
		// With no else branch, a cleared 0x04 bit leaves the gamepad plugged.
		if ((databuf[3] & 0x04) != 0) {
			AppConfig.plugInGamepad();
		}
		
		// 145 in byte 11 marks root, and then phoneMode and otgMode keep their previous values.
		if ((databuf[11] & 255) == 145) {
			AppConfig.setRooted(true);
		} else {
			AppConfig.phoneMode = (databuf[10] & 0xFF);
			if ((databuf[9] & 0x4) != 0) {
				AppConfig.otgMode = 1;
				showOTGModeChange();
			} else {
				AppConfig.otgMode = 0;
			}
		}
		
		// Byte 9 bits: 0x01 pendingMode, 0x02 driverOrientation, 0x04 otgMode (read only when not
		// rooted).
		if ((databuf[9] & 0x01) != 0) {
			AppConfig.pendingMode = 1;
		} else {
			AppConfig.pendingMode = 0;
		}
		
		if ((databuf[9] & 0x02) != 0) {
			AppConfig.driverOrientation = 1;
		} else {
			AppConfig.driverOrientation = 0;
		}
		
		// Byte 8 is the low half and byte 12 the high half; 0x10 and 0x02 give 0x0210 = 528. The
		// mask drops the sign extension, so 0xFF in byte 12 gives 0xFF00.
		int index = (databuf[8] & 255) | (((databuf[12] << 8) & 0xFF00));
		
		if (ControllerState.activeCount <= 0) {
			// databuf[12] is signed, so this matches only 99 to 127.
			if (AppConfig.isModeOne() && (databuf[12] > 98)) {
				FloatingWindow.instance.statusHandler.sendEmptyMessage(0);
			}
		}
		
		AppConfig.setDriverMode(index, false);
	}

	/**
	 * getData can hold at most 256 bytes (the size of databuf); sConnect is reset after the frame
	 * is processed.
	 */
	public void sockread(byte[] getData) {
		int i;

		for (i = 0; i < getData.length; i++) {
			databuf[i] = getData[i];
		}
		sockDataProc(getData.length);
		sConnect = 10;
	}

	/**
	 * Three routes: when rooted it copies into v33data and calls put33, which may still use
	 * sockwrite; otherwise it uses sockwrite under isUsePortSock, and else the stream.
	 */
	public void put(byte[] data) {
		int i;
		if(AppConfig.isRooted()) {
			for(i=0;i<data.length;i++)
				v33data[i] = data[i];
			put33(v33data);
		} else if (isUsePortSock) {
			for (i = 0; i < data.length; i++) {
				v33data[i] = data[i];
			}
			sockwrite(v33data);
		} else {
			if (m_ReceOut != null) {
				try {
					// Always writes frameLength bytes, so data must hold at least that many.
					m_ReceOut.write(data, 0, AppConfig.frameLength);
					// Only this path flushes; put33 writes without flushing.
					m_ReceOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "local_send fail");
				}
			}
		}
	}
	
	/**
	 * Always sends 33 bytes, so data must hold at least that many.
	 */
	public void put33(byte[] data) {
		if (isUsePortSock) {
			sockwrite(data);
		} else {
			if (m_ReceOut != null) {
				try {
					m_ReceOut.write(data, 0, 33);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "local_send fail");
				}
			}
		}
	}

	public void SocketWrite(byte cmd, byte p1, byte p2) {
		// Writes up to index 7, so AppConfig.frameLength must be at least 8; bytes 3 to 7 are
		// already zero in a new array.
		byte[] read = new byte[AppConfig.frameLength];
		read[0] = cmd;
		read[1] = p1;
		read[2] = p2;
		read[3] = 0;
		read[4] = 0;
		read[5] = 0;
		read[6] = 0;
		read[7] = 0;
		put(read);
	}
	
	public void SocketWrite4(byte cmd, byte p1, byte p2, byte p3, byte p4, byte p5) {
		byte[] read = new byte[AppConfig.frameLength];
		read[0] = cmd;
		read[1] = p1;
		read[2] = p2;
		read[3] = p3;
		read[4] = p4;
		read[5] = p5;
		read[6] = 0;
		read[7] = 0;
		// When rooted with a statusHelper present, the frame bypasses put.
		if(AppConfig.isRooted() && FloatingWindow.instance != null && FloatingWindow.instance.statusHelper != null) {
			FloatingWindow.instance.statusHelper.write(read);
		} else {
			put(read);
		}
	}

	public boolean KeyPressCheck(int Intdata_now, int keynode) {
		// Rising edge: with old 0 and now 0x2, keynode 1 gives true; if the next word is still
		// 0x2, it gives false.
		int temp = (1 << keynode);
		if (((Intdata_now & temp) != 0) && ((Intdatabuf_old & temp) == 0)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean KeyPressCheck(int Intdata_now, int keynode1, int keynode2) {
		int temp1 = (1 << keynode1);
		int temp2 = (1 << keynode2);
		if (((Intdata_now & temp1) != 0) && ((Intdata_now & temp2) != 0)
				&& (((Intdatabuf_old & temp1) == 0) || ((Intdatabuf_old & temp2) == 0))) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取Gravity方向. */
	public void setGrivity() {
		// Retry budget: after 10 rounds in which two readings 10 ms apart differ, k falls back to
		// ROTATION_90.
		int c = 10;
		int k;
		int oldK;
		WindowManager wm;
		Configuration cc = mContext.getResources().getConfiguration();
		// sample the rotation until two readings agree
		do {
			if (c <= 0) {
				k = Surface.ROTATION_90;
				break;
			}
			c--;
			wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			oldK = wm.getDefaultDisplay().getRotation();
			cc = mContext.getResources().getConfiguration();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			k = wm.getDefaultDisplay().getRotation();
		} while (oldK != k);
		// Landscape and undefined orientation map rotation steps 0..3 straight to layoutIndex.
		// Portrait shifts them by one (0→1, 90→2, 180→3, 270→0). sentConfig is only ever set here,
		// never cleared.
		if (cc.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			if (k == Surface.ROTATION_0) {
				AppConfig.layoutIndex = 0;
				AppConfig.sentConfig = true;
			} else if (k == Surface.ROTATION_90) {
				AppConfig.layoutIndex = 1;
			} else if (k == Surface.ROTATION_180) {
				AppConfig.layoutIndex = 2;
			} else if (k == Surface.ROTATION_270) {
				AppConfig.layoutIndex = 3;
			}
		} else if (cc.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			if (k == Surface.ROTATION_0) {
				AppConfig.layoutIndex = 1;
			} else if (k == Surface.ROTATION_90) {
				AppConfig.layoutIndex = 2;
				AppConfig.sentConfig = true;
			} else if (k == Surface.ROTATION_180) {
				AppConfig.layoutIndex = 3;
			} else if (k == Surface.ROTATION_270) {
				AppConfig.layoutIndex = 0;
				AppConfig.sentConfig = true;
			}
		} else {
			if (k == Surface.ROTATION_0) {
				AppConfig.layoutIndex = 0;
			} else if (k == Surface.ROTATION_90) {
				AppConfig.layoutIndex = 1;
			} else if (k == Surface.ROTATION_180) {
				AppConfig.layoutIndex = 2;
			} else if (k == Surface.ROTATION_270) {
				AppConfig.layoutIndex = 3;
			}
		}
	}

	public void updateGrivity() {
		// Posts the same arg1 3 as SetTouchScreenRotation but without the sConnect check.
		Message msg = new Message();
		msg.arg1 = 3;
		DriverSocketHandler.sendMessage(msg);
	}

	public boolean tryToRunDriver() {
		// Always returns true; start failures are only logged. Outside mode one it starts the
		// server; in mode one it starts the driver service only when that sensor is absent and the
		// package is installed.
		if (!AppConfig.isModeOne()) {
			try {
				ServerLauncher.startServer(mContext);
			} catch (Exception e) {
				Log.e("startService", e.toString());
			}
		} else if (!DeviceInfo.hasSensor(mContext, "Tormeren")) {
			if (checkGameInstall(mContext, "com.android.motionelfdriver")) {
				try {
					Log.e(TAG, "=====checkDriver=========motionelfdriver try to run it");
					Intent sIntent = new Intent();
					ComponentName sName = new ComponentName(
							"com.android.motionelfdriver",
							"com.android.motionelfdriver.MotionElfService");
					sIntent.putExtra("notifylocsms", sName);
					sIntent.putExtra("locsms", sName);
					sIntent.setComponent(sName);
					mContext.startService(sIntent);
				} catch (Exception e) {
					Log.e("startService", e.toString());
				}
			}
		}
		return true;
	}

	// 获取驱动版本号
	public boolean GetTormerenRemoteVersion() {
		// arg1 codes posted to CommandHandler: 0 disable, 1 enable, 2 version query, 3 rotation.
		if (sConnect > 0) {
			Message msg = new Message();
			msg.arg1 = 2;
			DriverSocketHandler.sendMessage(msg);
			return true;
		}
		return false;
	}

	public boolean SetTouchScreenRotation() {
		if (sConnect > 0) {
			Message msg = new Message();
			msg.arg1 = 3;
			DriverSocketHandler.sendMessage(msg);
			return true;
		}
		return false;
	}

	public void DisableConfiguration() {
		if (sConnect > 0) {
			Message msg = new Message();
			msg.arg1 = 0;
			DriverSocketHandler.sendMessage(msg);
		}
	}

	public void EnableConfiguration() {
		if (sConnect > 0) {
			Message msg = new Message();
			msg.arg1 = 1;
			DriverSocketHandler.sendMessage(msg);
		}
	}

	public void InsertEvent(short eventcode, byte x_data, byte y_data,
			byte DeltaX_data, byte DeltaY_data, byte BtnStatus, byte mode) {
		byte[] data = new byte[AppConfig.frameLength];

		// Keeps the low nibble of eventcode under header 0xB0, so 9 gives 0xB9 and 19 gives 0xB3.
		data[0] = (byte) ((eventcode & 0xf) | 0xB0);
		data[1] = x_data;
		data[2] = y_data;
		data[3] = DeltaX_data;
		data[4] = DeltaY_data;
		data[5] = BtnStatus;
		data[6] = mode;
		data[7] = 0;
		put(data);
	}
	
	public void SetGsensorRotaion(byte data) {
		// data picks a column in the row for AppConfig.layoutIndex, and that entry is sent as
		// command 16.
		if(data < 4) {
			byte value = (byte)AppConfig.rotationMatrices[AppConfig.layoutIndex][data];
			SocketWrite((byte) 16, value, (byte)0);
		}
	}

	public Handler MouseHandler = new MouseEventHandler(this);
	public Handler DriverSocketHandler = new CommandHandler(this);
	public Handler mReportOrientationHandler = new OrientationReportHandler(this);
}
