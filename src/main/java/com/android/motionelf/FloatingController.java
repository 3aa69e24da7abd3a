/*
 * Drives a full-screen transparent overlay on which key and stick markers are placed, and reads
 * and writes them as comma-separated cfg lines in the app's cfg folder on external storage.
 * createPanel inflates the layout, wraps each key view in an ActiveConfig carrying its key code
 * and each stick view in a DraggableImageController, and adds the root to the WindowManager;
 * showState then switches between the config layout and the button layout. loadConfigFile parses a
 * cfg file into those markers, the three flags and the mode value, and keeps any line it cannot
 * apply. saveConfig rebuilds outputLines from the same state in a fixed order, and saveLines
 * writes them out. Dialogs are created lazily on the same WindowManager and answer through Handler
 * objects, and the nested handlers hold the controller through a WeakReference. releaseAll tears
 * everything down unless x9Connected is set, in which case it only hides the panel.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVImageView;
import com.tormeren.app.uri.DeviceInfo;
import com.game.motionelf.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

/**
 * One instance owns the overlay root view and every dialog it opens. After releaseAll runs with
 * x9Connected false, its views, lists and dialogs are null, so the instance must not be used
 * again.
 */
public class FloatingController {
	private WindowManager windowManager;
	View rootView;
	View panelView;

	public TVButton closeButton;
	public TVButton activeCfgButton;
	public TVButton cleanCfgButton;
	public TVButton advancedButton;

	public View advancedLayout = null;
	public View advancedBg = null;
	/**
	 * Only flips panelSwitch between its small and big images; nothing else in this class reads
	 * it.
	 */
	public boolean expanded = false;
	private View backgroundView = null;
	private ImageView plusButton = null;
	public Context context;

	TVImageView primaryIcon;
	TVImageView motionIcon;
	TVImageView airmouseIcon;

	public ImageView panelSwitch;
	private TVImageView saveAsIcon;
	private TVImageView importIcon;

	/**
	 * primaryOn, motionOn and airmouseOn come from cfg lines starting with 230, 232 and 231, or
	 * from the confirm dialogs. addConfigLines writes them back as flag lines.
	 */
	public boolean primaryOn = false;
	public boolean motionOn = false;
	public boolean airmouseOn = false;
	/**
	 * Raw text after "233," in a cfg file; when it is empty, addModeLine writes no mode line.
	 */
	public String modeValue = "";
	/**
	 * Filled once by createPanel with the 18 key markers. setPanelVisible and resetButtons walk
	 * it, and releaseAll sets it to null.
	 */
	public ArrayList buttonList = new ArrayList();
	/**
	 * Holds joyLeft and then joyRight.
	 */
	public ArrayList joyList = new ArrayList();

	ConfigListStore configStore = null;

	/**
	 * The first cfg line for key code 4, 5, 7 or 8 goes to these markers; a further line with the
	 * same code goes to the matching alt marker (see dispatchKey).
	 */
	public ActiveConfig buttonA;
	public ActiveConfig buttonB;
	public ActiveConfig buttonX;
	public ActiveConfig buttonY;

	public ActiveConfig altButtonA;
	public ActiveConfig altButtonB;
	public ActiveConfig altButtonX;
	public ActiveConfig altButtonY;

	public ActiveConfig buttonL1;
	public ActiveConfig buttonR1;
	public ActiveConfig buttonR2;

	public ActiveConfig buttonLT;
	public ActiveConfig buttonRT;
	public ActiveConfig buttonStart;

	public ActiveConfig dpadUp;
	public ActiveConfig dpadLeft;
	public ActiveConfig dpadDown;
	public ActiveConfig dpadRight;

	public DraggableImageController joyLeft;
	public DraggableImageController joyRight;

	public int mode = 1;
	/**
	 * True while rootView should be attached to the window manager; releaseAll clears it so
	 * removeView runs at most once.
	 */
	boolean attached = true;

	boolean loadPending = false;
	boolean autoShow = true;
	boolean keepAlive = false;
	boolean ignoreUpdates = false;
	boolean skipSave = false;
	/**
	 * The file shown in state 0; showState sets it for state 0 and clears it for state 2.
	 */
	File currentFile = null;

	/**
	 * Rebuilt from scratch by each saveConfig call and then written by saveLines, one string per
	 * file line.
	 */
	public ArrayList outputLines = new ArrayList();
	/**
	 * Lines read by loadConfigFile that no parsing branch accepted. saveConfig appends them after
	 * its own lines so they survive a load and a save; clearConfig drops them.
	 */
	public ArrayList unparsedLines = new ArrayList();

	/**
	 * Only stores the context and the callback; views, lists and dialogs exist only after init
	 * runs createPanel. The Handler fields further down are built by their initializers during
	 * construction, so they exist before createPanel passes them on.
	 */
	public FloatingController(Context ctx, Handler handler) {
		context = ctx;
		callback = handler;
	}

	/**
	 * configStore must exist before createPanel. hidePanel must come after it, because hidePanel
	 * resets buttonList and joyList and hides rootView. The overlay therefore ends up attached but
	 * hidden until showState or showPanelWindow makes it visible.
	 */
	public void init() {
		currentFile = null;

		configStore = new ConfigListStore(context);
		createPanel();

		hidePanel();

		// With x9Connected set, every dialog is created here ahead of its first use.
		if (DeviceState.x9Connected)
			showDialogs();
	}

	/**
	 * State 0 shows the config layout for an existing file, 1 shows the button layout, and 2 shows
	 * the config layout with no file; other values change no layout. configKey is taken from the
	 * foreground package of FloatingWindow.instance when that instance exists. Every path that
	 * does not return early makes rootView visible and reloads configNames for that key.
	 */
	public void showState(int state, File configFile) {
		stateIndex = state;
		if (FloatingWindow.instance != null) {
			configKey = FloatingWindow.instance.foregroundPackage;
		}

		if (stateIndex == 0) {
			// A null or missing file in state 0 returns before rootView is shown or configNames
			// reloaded, but stateIndex and configKey are already updated.
			if (configFile == null || !configFile.exists()) {
				return;
			}

			configLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);

			currentFile = configFile;
			// pendingAction is set before the message is sent, so it already holds the file when
			// pendingHandler handles message 0; handleAction clears it again when it receives a
			// File.
			pendingAction = configFile;
			pendingHandler.sendEmptyMessage(0);
		} else if (stateIndex == 1) {
			configLayout.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.VISIBLE);

			// Schedules refreshRunnable once, 8000 ms from now; no earlier post is removed here.
			delayHandler.postDelayed(refreshRunnable, 8000L);
		} else if (stateIndex == 2) {
			configLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.GONE);
			currentFile = null;
		}
		rootView.setVisibility(View.VISIBLE);

		loadConfigNames();
	}

	/**
	 * Replaces configNames with the names parsed from the local list stored for configKey. Later
	 * code reads entry i as the label of slot file i, so list positions and slot indexes must stay
	 * aligned.
	 */
	private void loadConfigNames() {
		configNames.clear();

		JSONArray localList = configStore.loadLocalList(configKey);
		configNames.addAll(ConfigUtils.parseNameList(context, localList));
	}

	/**
	 * Only swaps the background drawable; the flag itself lives in primaryOn, motionOn or
	 * airmouseOn.
	 */
	public void setRadioState(TVImageView target, boolean enabled) {
		target.setBackgroundResource(enabled ? R.drawable.selector_x9_radiobox_on : R.drawable.selector_x9_radiobox_off);
	}

	/**
	 * Must run after rootView is inflated. Each option row toggles its flag through a confirm
	 * dialog rather than directly, and the save and import rows do nothing while x9Connected is
	 * false. The method ends with the advanced layer hidden.
	 */
	private void bindPanelViews() {
		advancedLayout = rootView.findViewById(R.id.layout_advanced);
		advancedBg = rootView.findViewById(R.id.layout_advanced_bg);

		// Tapping this area closes the advanced layer.
		View closeArea = advancedLayout.findViewById(R.id.layout_forbidden);
		closeArea.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAdvancedVisible(false);
			}

		});

		View layoutPrimary = advancedLayout.findViewById(R.id.layout_primary);
		primaryIcon = (TVImageView) advancedLayout.findViewById(R.id.iv_primary);
		layoutPrimary.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the opposite of the current flag; primaryOn itself is not changed here.
				confirmPrimaryToggle(!primaryOn);
			}

		});

		View layoutMotion = advancedLayout.findViewById(R.id.layout_motion);
		motionIcon = (TVImageView) advancedLayout.findViewById(R.id.iv_motion);
		layoutMotion.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmMotionToggle(!motionOn);
			}

		});

		View layoutAirmouse = advancedLayout.findViewById(R.id.layout_airmouse);
		airmouseIcon = (TVImageView) advancedLayout.findViewById(R.id.iv_airmouse);
		layoutAirmouse.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAirmouseToggle(!airmouseOn);
			}
		});

		View layoutSaveAs = advancedLayout.findViewById(R.id.layout_saveas);
		saveAsIcon = (TVImageView) advancedLayout.findViewById(R.id.iv_saveas);
		layoutSaveAs.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceState.x9Connected)
					showSaveSlots();
			}

		});
		View layoutImport = advancedLayout.findViewById(R.id.layout_import);
		importIcon = (TVImageView) advancedLayout.findViewById(R.id.iv_import);
		layoutImport.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Import lists the local slot files plus any remote entries already cached,
				// without starting a new fetch.
				if (DeviceState.x9Connected)
					buildConfigItemsWithRemote();
			}

		});
		setAdvancedVisible(false);
	}

	/**
	 * Asks for confirmation through loadHandler before the disable path runs.
	 */
	final void confirmDisable() {
		String msg = context.getResources().getString(R.string.cfg_msg_disable);
		String title = context.getResources().getString(R.string.cfg_title_disable);
		showConfirmDialog(title, msg, this.loadHandler);
	}

	/**
	 * Picks the strings and the reply handler by direction: enabling replies to primaryOnHandler
	 * and disabling replies to primaryOffHandler.
	 */
	private void confirmPrimaryToggle(boolean enabled) {
		String msg = "";
		String title = "";
		if (enabled) {
			msg = context.getResources().getString(R.string.cfg_msg_primary_enable);
			title = context.getResources().getString(R.string.cfg_title_primary_enable);
			showConfirmDialog(title, msg, this.primaryOnHandler);
		} else {
			msg = context.getResources().getString(R.string.cfg_msg_primary_disable);
			title = context.getResources().getString(R.string.cfg_title_primary_disable);
			showConfirmDialog(title, msg, this.primaryOffHandler);
		}
	}

	/**
	 * Same pattern as confirmPrimaryToggle, applied to the motion flag.
	 */
	final void confirmMotionToggle(boolean enabled) {
		String msg = "";
		String title = "";
		if (enabled) {
			msg = context.getResources().getString(R.string.cfg_msg_motion_enable);
			title = context.getResources().getString(R.string.cfg_title_motion_enable);
			showConfirmDialog(title, msg, this.motionOnHandler);
		} else {
			msg = context.getResources().getString(R.string.cfg_msg_motion_disable);
			title = context.getResources().getString(R.string.cfg_title_motion_disable);
			showConfirmDialog(title, msg, this.motionOffHandler);
		}
	}

	/**
	 * Same pattern as confirmPrimaryToggle, applied to the airmouse flag.
	 */
	final void confirmAirmouseToggle(boolean enabled) {
		String msg = "";
		String title = "";
		if (enabled) {
			msg = context.getResources().getString(R.string.cfg_msg_airmouse_enable);
			title = context.getResources().getString(R.string.cfg_title_airmouse_enable);
			showConfirmDialog(title, msg, this.airmouseOnHandler);
		} else {
			msg = context.getResources().getString(R.string.cfg_msg_airmouse_disable);
			title = context.getResources().getString(R.string.cfg_title_airmouse_disable);
			showConfirmDialog(title, msg, this.airmouseOffHandler);
		}
	}

	/**
	 * Values outside 0 to 3 leave the icon unchanged. After releaseAll, plusButton is null and the
	 * call does nothing.
	 */
	public void setIndicatorIcon(int type) {
		if (plusButton == null)
			return;

		switch (type) {
		case 0:
			this.plusButton.setBackgroundResource(R.drawable.x9_minus);
			break;
		case 1:
			this.plusButton.setBackgroundResource(R.drawable.x9_plus);
			break;
		case 2:
			this.plusButton.setBackgroundResource(R.drawable.x9_recycle);
			break;
		case 3:
			this.plusButton.setBackgroundResource(R.drawable.x9_recycle_active);
		}
	}

	/**
	 * advancedVisible records the choice, so setPanelVisible(true) can restore the advanced layer
	 * after the keys are hidden and shown again.
	 */
	private void setAdvancedVisible(boolean visible) {
		if (!visible) {
			advancedVisible = false;
			advancedLayout.setVisibility(View.GONE);
			advancedBg.setVisibility(View.GONE);
		} else {
			advancedVisible = true;
			advancedLayout.setVisibility(View.VISIBLE);
			advancedBg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first call creates and shows the key dialog; later calls only refresh it. A target that
	 * is not an ActiveConfig is not bound.
	 */
	public void showKeyConfig(Object target) {
		if (this.keyConfigDialog == null) {
			keyConfigDialog = new KeyConfigDialog(context, windowManager, clearHandler);
			keyConfigDialog.show();
		}

		keyConfigDialog.refresh();
		if ((target != null) && ((target instanceof ActiveConfig))) {
			ActiveConfig cfg = (ActiveConfig) target;
			keyConfigDialog.bindConfig(cfg);
		}
	}

	public void setConfigKey(String packageName) {
		this.configKey = packageName;
	}

	KeyConfigDialog keyConfigDialog = null;
	SelfDefineConfigPanel selfDefinePanel = null;
	/**
	 * Reply handler shared by the key dialog and the joystick panel. It is also the target of the
	 * clean button's delayed message 2.
	 */
	private Handler clearHandler = new com.android.motionelf.ClearRefHandler(this);

	View configLayout = null;
	View buttonLayout = null;

	/**
	 * The last value passed to showState; RefreshRunnable below reads it.
	 */
	public int stateIndex = 0;
	/**
	 * Slot labels by index, filled by loadConfigNames. showSaveSlots blanks the entry of a missing
	 * slot file, and ConfigWriteHandler stores a new name at its index.
	 */
	public ArrayList configNames = new ArrayList();
	/**
	 * Used to post and to cancel refreshRunnable.
	 */
	Handler delayHandler = new Handler();
	Runnable refreshRunnable = new com.android.motionelf.RefreshRunnable(this);

	/**
	 * Receives sendFileMessage's what-0 message carrying a file; when it is null, nothing is sent.
	 */
	public Handler callback = null;

	private static class ClearRefHandler extends Handler {
		WeakReference controller;

		public ClearRefHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
		}
	}

	/**
	 * Builds the whole file in outputLines and writes it as cfg file key+value. The order is: the
	 * 18 key markers (main keys, alt keys, L1, R1, R2, LT, RT, Start, then the d-pad), the right
	 * stick as a 243 line, the left stick as a 242 line, the three flag lines, the 233 mode line,
	 * and last the kept unparsed lines. Inactive keys and hidden sticks add nothing. For example,
	 * refresh passes ".x9.cfg", so a configKey of "pkg" writes "pkg.x9.cfg".
	 */
	public void saveConfig(String key, String value) {
		if (outputLines != null) {
			this.outputLines.clear();
		}
		// Clearing comes first, so a null key or the one excluded key returns with outputLines
		// empty and no file written.
		if ((key == null) || (key.equals("com.game.motionelf")))
			return;

		this.appendKeyLine(this.buttonA);
		this.appendKeyLine(this.buttonB);
		this.appendKeyLine(this.buttonX);
		this.appendKeyLine(this.buttonY);
		this.appendKeyLine(this.altButtonA);
		this.appendKeyLine(this.altButtonB);
		this.appendKeyLine(this.altButtonX);
		this.appendKeyLine(this.altButtonY);

		this.appendKeyLine(this.buttonL1);
		this.appendKeyLine(this.buttonR1);
		this.appendKeyLine(this.buttonR2);
		this.appendKeyLine(this.buttonLT);
		this.appendKeyLine(this.buttonRT);
		this.appendKeyLine(this.buttonStart);

		this.appendKeyLine(this.dpadUp);
		this.appendKeyLine(this.dpadLeft);
		this.appendKeyLine(this.dpadDown);
		this.appendKeyLine(this.dpadRight);

		this.appendJoystickLine(this.joyRight, false);
		this.appendJoystickLine(this.joyLeft, true);

		this.addConfigLines();

		if ((this.unparsedLines != null) && (this.unparsedLines.size() > 0) && (this.outputLines != null)) {
			this.outputLines.addAll(this.unparsedLines);
		}

		String name = key + value;
		saveLines(this.currentFile, name);
	}

	/**
	 * Only active markers produce a line. formatTouchLine divides the pixel position by
	 * DeviceState.screenWidth and screenHeight, so key code 4 at (540, 270) on a 1080 by 720
	 * screen gives "4,0.5000,0.3750," followed by the gesture's command.
	 */
	public void appendKeyLine(ActiveConfig refButton) {
		if ((refButton == null) || (!refButton.active))
			return;

		String content = formatTouchLine(refButton.keyCode, refButton.x, refButton.y, refButton.mapping);
		if (!content.equals("")) {
			this.outputLines.add(content);
		}
	}

	/**
	 * Skips sticks that are not shown. The third fraction is getOffset() divided by
	 * DeviceState.screenHeight. The boolean chooses the leading code: true gives 242, which
	 * dispatchKey maps back to joyLeft, and false gives 243 for joyRight.
	 */
	public void appendJoystickLine(DraggableImageController refButton, boolean active) {
		if ((refButton == null) || (!refButton.shown))
			return;

		String line = formatJoystickLine(active, refButton.touchX, refButton.touchY, refButton.getOffset() / DeviceState.screenHeight, "joystick", refButton.action);
		this.outputLines.add(line);
	}

	/**
	 * One ConfirmDialog is reused. Each call passes its own reply handler, so the answer goes to
	 * whichever handler the latest call supplied.
	 */
	public void showConfirmDialog(String title, String content, Handler handler) {
		if (this.confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this.context, windowManager);
			confirmDialog.create();
		}
		confirmDialog.showDialog(title, content, handler);
	}

	/**
	 * Showing makes every key and stick visible, inactive ones included, so they can be placed.
	 * Hiding keeps active keys and shown sticks on screen and hides the rest. The background
	 * becomes INVISIBLE and keeps its layout space, while the four buttons become GONE.
	 * plusButton's tag mirrors the result for its click listener. The method returns early after
	 * releaseAll, when backgroundView is null.
	 */
	public void setPanelVisible(boolean visible) {
		if (backgroundView == null)
			return;

		backgroundView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

		cleanCfgButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		activeCfgButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		advancedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			// The advanced layer comes back only if it was open before. Hiding removes it from
			// view but leaves advancedVisible unchanged.
			if (this.advancedVisible) {
				this.advancedLayout.setVisibility(View.VISIBLE);
				this.advancedBg.setVisibility(View.VISIBLE);
			} else {
				this.advancedLayout.setVisibility(View.GONE);
				this.advancedBg.setVisibility(View.GONE);
			}

		} else {
			this.advancedLayout.setVisibility(View.GONE);
			this.advancedBg.setVisibility(View.GONE);
		}

		if (visible) {
			plusButton.setTag("on");
		} else {
			plusButton.setTag("off");
		}
		
		for (int i = 0; i < buttonList.size(); i++) {
			ActiveConfig cfg = (ActiveConfig) buttonList.get(i);
			if (cfg == null)
				continue;
			if (visible) {
				cfg.setVisible(true);
			} else if (!cfg.active) {
				cfg.setVisible(false);
			}

		}

		for (int i = 0; i < joyList.size(); i++) {
			DraggableImageController controller = (DraggableImageController) joyList.get(i);
			if (visible) {
				controller.setVisible(true);
			} else if (!controller.shown)
				controller.setVisible(false);
		}
	}

	private ConfigSaveDialog saveAsDialog = null;

	/**
	 * Creates the save dialog once; showSaveSlots fills it later.
	 */
	private void showSaveAsDialog() {
		if (this.saveAsDialog == null) {
			saveAsDialog = new ConfigSaveDialog(context, windowManager, fileHandler);
			saveAsDialog.createView();
		}
	}

	private void hideSaveAsDialog() {
		if (this.saveAsDialog != null)
			saveAsDialog.hide();
	}

	/**
	 * Removes the view and drops the reference, so the next use builds a new dialog.
	 */
	final void destroySaveAsDialog() {
		if (this.saveAsDialog != null) {
			saveAsDialog.removeView();
			saveAsDialog = null;
		}
	}

	/**
	 * Package name that names every cfg file. Slots are "<configKey>.<i>.x9.cfg" for i from 0 to
	 * 2, and the active file is "<configKey>.x9.cfg".
	 */
	String configKey = "";

	/**
	 * Offers the three slot files. An existing slot is enabled and labelled with its stored name,
	 * or with the default format and its 1-based number when that name is empty. A missing slot is
	 * disabled, gets an empty label, and has its stored name in configNames blanked. For configKey
	 * "pkg", slot 1 is "pkg.1.x9.cfg" and its default label is formatted with 2.
	 */
	final void showSaveSlots() {
		ArrayList items = new ArrayList();

		for (int i = 0; i < 3; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/com.android.motionelf/cfg/%s.%d.x9.cfg", new Object[] { configKey, Integer.valueOf(i) }));

			ConfigEntry item = new ConfigEntry();
			String name = null;

			if (file.exists()) {
				if ((this.configNames != null) && (this.configNames.size() > i)) {
					name = (String) this.configNames.get(i);
				}

				if ((name == null) || (name.equals(""))) {
					name = String.format(context.getResources().getString(R.string.cfg_save_as_format5), new Object[] { Integer.valueOf(i + 1) });
				}
			} else {
				if ((this.configNames != null) && (this.configNames.size() > i))
					this.configNames.set(i, "");
				name = "";
			}
			item.setEnabled(file.exists());
			item.setUrl(file.getPath());
			item.setName(name);
			items.add(item);
		}

		if (saveAsDialog == null) {
			saveAsDialog = new ConfigSaveDialog(context, windowManager, fileHandler);
			saveAsDialog.createView();
		}

		saveAsDialog.setEntries(items);
		items.clear();
	}

	private Handler fileHandler = new com.android.motionelf.ConfigFileHandler(this);
	private NameInputDialog nameInputDialog = null;
	private Handler writeHandler = new com.android.motionelf.ConfigWriteHandler(this);

	/**
	 * index must lie within configNames, or get throws IndexOutOfBoundsException. The slot's
	 * current name is passed along with the index.
	 */
	public void showSaveNameDialog(int index) {
		if (nameInputDialog == null) {
			nameInputDialog = new NameInputDialog(context, windowManager, writeHandler);
			nameInputDialog.createView();
		}
		nameInputDialog.showForSlot(index, (String) this.configNames.get(index));
	}

	private ConfirmDialog confirmDialog = null;
	private Handler loadHandler = new com.android.motionelf.ConfigLoadHandler(this);
	ConfigListDialog configListDialog = null;
	private Handler itemSelectHandler = new com.android.motionelf.ItemSelectHandler(this);
	private boolean advancedVisible = false;

	/**
	 * Accepts only ConfigItem or ConfigEntry. A remote item becomes a type 1 item whose file is
	 * derived from its id. Both types load through the loading dialog, and the list dialog is then
	 * destroyed rather than hidden.
	 */
	private static class ItemSelectHandler extends Handler {
		WeakReference controller;

		public ItemSelectHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			// configStore is null after releaseAll, so late messages are dropped.
			if (c.configStore == null) {
				return;
			}

			Object obj = msg.obj;
			if ((obj == null) || ((!(obj instanceof ConfigItem)) && (!(obj instanceof ConfigEntry)))) {
				return;
			}

			ConfigItem item = null;
			if ((obj instanceof ConfigEntry)) {
				item = new ConfigItem();
				item.setType(1);
				item.setItemTitle(((ConfigEntry) obj).getName());
				item.setItemDescription(((ConfigEntry) obj).getDesc());
				item.setFilePath(((ConfigEntry) obj).getUrl());
				item.setFile(ConfigUtils.getGameCfgFile(c.configKey, ((ConfigEntry) obj).getUrl()));
			} else if ((obj instanceof ConfigItem)) {
				item = (ConfigItem) obj;
			}
			if (item == null)
				return;
			if (item.getType() == 0) {
				c.showItemLoading(item);
			} else if (item.getType() == 1) {
				c.showItemLoading(item);
			}

			// Removing the list dialog and nulling it makes the next list build a fresh dialog.
			c.destroyConfigList();
		}
	}

	private Handler downloadHandler = new com.android.motionelf.DownloadHandler(this);

	/**
	 * Forwards the file found under the data key "cfg_file" to callback through sendFileMessage.
	 * Without a callback, or without that key, the message is dropped; a value that is not a File
	 * is forwarded as null.
	 */
	private static class DownloadHandler extends Handler {
		WeakReference controller;

		public DownloadHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		@Override
		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (c.callback == null)
				return;

			if (msg.getData() == null)
				return;

			Bundle data = msg.getData();
			if (!data.containsKey("cfg_file")) {
				return;
			}
			Object obj = data.get("cfg_file");
			File file = null;
			if ((obj != null) && ((obj instanceof File))) {
				file = (File) obj;
			}
			c.sendFileMessage(file);
		}
	}

	/**
	 * attached must be true so that releaseAll later removes rootView from the window manager.
	 */
	public void showPanelWindow() {
		attached = true;
		rootView.setVisibility(View.VISIBLE);
	}

	private void showConfigList() {
		if (this.configListDialog == null) {
			configListDialog = new ConfigListDialog(context, windowManager, itemSelectHandler);
			configListDialog.createView();
		}
	}

	final void destroyConfigList() {
		if (this.configListDialog != null) {
			configListDialog.removeView();
			configListDialog = null;
		}
	}

	private void hideConfigList() {
		if (this.configListDialog != null)
			configListDialog.hide();
	}

	/**
	 * Starts a remote list fetch for configKey with confirmHandler and, without waiting for it,
	 * lists the existing local slot files as type 0 items titled from configNames or the default
	 * format. configNames needs an entry for every existing slot index, or get throws. Remote
	 * items are added by buildConfigItemsWithRemote, which confirm runs once the list dialog
	 * exists.
	 */
	public void buildConfigItems() {
		configItems.clear();
		fetchConfigList(confirmHandler);

		String defalutConfigName = context.getResources().getString(R.string.cfg_save_as_format5);

		for (int i = 0; i < 3; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/com.android.motionelf/cfg/%s.%d.x9.cfg", new Object[] { configKey, Integer.valueOf(i) }));
			if (file.exists()) {
				ConfigItem item = new ConfigItem();
				item.setType(0);
				String name = (String) this.configNames.get(i);
				if ((name == null) || (name.equals("")))
					name = String.format(defalutConfigName, new Object[] { Integer.valueOf(i + 1) });
				item.setItemTitle(name);
				item.setFile(file);
				configItems.add(item);
			}
		}
		if (this.configListDialog == null) {
			configListDialog = new ConfigListDialog(context, windowManager, itemSelectHandler);
			configListDialog.createView();
		}
		this.configListDialog.setItems(this.configItems);
	}

	/**
	 * Lists the existing local slots as type 0 items, then each cached remote entry as a type 1
	 * item whose file comes from ConfigUtils.getGameCfgFile for its url. The cached list is
	 * cleared after copying. Nothing is fetched here, so remote items appear only when a cached
	 * list already exists.
	 */
	public void buildConfigItemsWithRemote() {
		this.configItems.clear();

		String defalutConfigName = this.context.getResources().getString(R.string.cfg_save_as_format5);

		for (int i = 0; i < 3; i++) {
			File file = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/com.android.motionelf/cfg/%s.%d.x9.cfg", new Object[] { this.configKey, Integer.valueOf(i) }));
			if (file.exists()) {
				ConfigItem item = new ConfigItem();
				item.setType(0);
				String name = (String) this.configNames.get(i);
				if ((name == null) || (name.equals("")))
					name = String.format(defalutConfigName, new Object[] { Integer.valueOf(i + 1) });
				item.setItemTitle(name);
				item.setFile(file);
				this.configItems.add(item);
			}
		}

		ConfigItem item;
		String key = ConfigUtils.matchConfigName(this.configKey);
		ArrayList cachedList = this.configStore.getCachedList(key);
		if (cachedList != null) {
			for (int i = 0; i < cachedList.size(); i++) {
				ConfigEntry ri = (ConfigEntry) cachedList.get(i);
				item = new ConfigItem();
				item.setType(1);
				item.setItemTitle(ri.getName());
				item.setItemDescription(ri.getDesc());
				item.setFilePath(ri.getUrl());
				item.setFile(ConfigUtils.getGameCfgFile(this.configKey, ri.getUrl()));
				this.configItems.add(item);
			}
			cachedList.clear();
		}

		if (this.configListDialog == null) {
			configListDialog = new ConfigListDialog(context, windowManager, itemSelectHandler);
			configListDialog.createView();
		}
		this.configListDialog.setItems(this.configItems);
	}

	ConfigItemDialog loadingDialog = null;

	/**
	 * Created once; it reports to downloadHandler.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new ConfigItemDialog(context, windowManager, downloadHandler);
			loadingDialog.create();
		}
	}

	private void hideLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.hide();
	}

	/**
	 * Each ensure method creates its dialog at most once and keeps it. Each hide method only
	 * hides, so the dialog object remains for the next show.
	 */
	public void ensureKeyConfigDialog() {
		if (this.keyConfigDialog == null) {
			keyConfigDialog = new KeyConfigDialog(context, windowManager, clearHandler);
			keyConfigDialog.show();
		}
	}

	public void hideKeyConfigDialog() {
		if (this.keyConfigDialog != null)
			keyConfigDialog.hide();
	}

	public void ensureConfigPanel() {
		if (this.selfDefinePanel == null) {
			selfDefinePanel = new SelfDefineConfigPanel(context, windowManager, clearHandler);
			selfDefinePanel.createView();
		}
	}

	public void hideConfigPanel() {
		if (this.selfDefinePanel != null)
			selfDefinePanel.hide();
	}

	public void ensureNameDialog() {
		if (nameInputDialog == null) {
			nameInputDialog = new NameInputDialog(context, windowManager, writeHandler);
			nameInputDialog.createView();
		}
	}

	public void hideNameDialog() {
		if (nameInputDialog != null)
			nameInputDialog.hide();
	}

	public void ensureConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(context, windowManager);
			confirmDialog.create();
		}
	}

	public void hideConfirmDialog() {
		if (confirmDialog != null)
			confirmDialog.hide();
	}

	/**
	 * Unlike hideConfirmDialog, this removes the dialog, so the next showConfirmDialog builds a
	 * new one.
	 */
	public void destroyConfirmDialog() {
		if (confirmDialog != null) {
			confirmDialog.remove();
			confirmDialog = null;
		}
	}

	/**
	 * Creates all seven dialogs in one pass; any dialog that already exists is left as it is.
	 */
	public void showDialogs() {
		ensureKeyConfigDialog();
		ensureConfigPanel();
		ensureConfirmDialog();
		showLoadingDialog();
		ensureNameDialog();
		showConfigList();
		showSaveAsDialog();
	}

	/**
	 * Hides whichever dialogs exist; null ones are skipped.
	 */
	public void hideDialogs() {
		hideKeyConfigDialog();
		hideConfigPanel();
		hideConfirmDialog();
		hideLoadingDialog();
		hideNameDialog();
		hideConfigList();
		hideSaveAsDialog();
	}

	/**
	 * Uses element 1 of DeviceState.led0Commands when the flag is on and element 0 when it is off.
	 * The motion and airmouse flags use led1Commands and led2Commands in the same way.
	 */
	public void addPrimaryFlag() {
		outputLines.add(primaryOn ? DeviceState.led0Commands[1] : DeviceState.led0Commands[0]);
	}

	public void addMotionFlag() {
		outputLines.add(motionOn ? DeviceState.led1Commands[1] : DeviceState.led1Commands[0]);
	}

	public void addAirmouseFlag() {
		outputLines.add(airmouseOn ? DeviceState.led2Commands[1] : DeviceState.led2Commands[0]);
	}

	/**
	 * Writes "233," plus modeValue, the form that applyFlag reads back; a modeValue of "2" gives
	 * "233,2". A null or empty value writes nothing.
	 */
	public void addModeLine() {
		if ((this.modeValue == null) || (this.modeValue.equals("")))
		{
			return;
		}

		StringBuffer lines = new StringBuffer();
		lines.append("233").append(",").append(this.modeValue);
		outputLines.add(lines.toString());
	}

	/**
	 * Flag lines go after all marker lines and before the kept unparsed lines in saveConfig's
	 * output.
	 */
	private void addConfigLines() {
		this.addPrimaryFlag();
		this.addMotionFlag();
		this.addAirmouseFlag();
		this.addModeLine();
	}

	/**
	 * Display size in pixels, which loadConfigFile passes to dispatchKey as width and height. The
	 * fractions in cfg lines are relative to DeviceState.screenWidth and screenHeight instead.
	 */
	private float getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) this.context.getSystemService("window");
		Display display = winManager.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	private float getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager winManager = (WindowManager) this.context.getSystemService("window");
		Display display = winManager.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Locale.US keeps the decimal point a dot in any device locale, so the file parses back with
	 * Float.valueOf. Fractions are rounded to four decimals: x 100 on a width of 1080 gives
	 * 0.0926. gesture must not be null.
	 */
	public String formatTouchLine(int command, float x, float y, GestureItem gesture) {
		String line = "";

		line = new StringBuilder(String.valueOf(line)).append(command).toString();
		line = new StringBuilder(String.valueOf(line)).append(",").toString();
		line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(x / DeviceState.screenWidth) })).toString();
		line = new StringBuilder(String.valueOf(line)).append(",").toString();
		line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(y / DeviceState.screenHeight) })).toString();
		line = new StringBuilder(String.valueOf(line)).append(",").toString();
		line = new StringBuilder(String.valueOf(line)).append(gesture.toCommand()).toString();
		return line;
	}

	/**
	 * Both accepted modes produce the same layout: 242 or 243, x and y as screen fractions,
	 * verticalRatio, then the action's command. Any other mode returns an empty string. Example:
	 * true, x 270 and y 540 on a 1080 by 1080 screen, with ratio 0.1, gives
	 * "242,0.2500,0.5000,0.1000," plus the command.
	 */
	public String formatJoystickLine(boolean x9Enabled, float x, float y, float verticalRatio, String mode, ActionState type) {
		String line = "";

		if (mode.equals("joystick")) {
			if (x9Enabled)
				line = new StringBuilder(String.valueOf(line)).append("242,").toString();
			else
				line = new StringBuilder(String.valueOf(line)).append("243,").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(x / DeviceState.screenWidth) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(y / DeviceState.screenHeight) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(verticalRatio) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(type.toCommand()).toString();
		} else if (mode.equals("fps")) {
			if (x9Enabled)
				line = new StringBuilder(String.valueOf(line)).append("242,").toString();
			else
				line = new StringBuilder(String.valueOf(line)).append("243,").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(x / DeviceState.screenWidth) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(y / DeviceState.screenHeight) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(String.format(Locale.US, "%.04f", new Object[] { Float.valueOf(verticalRatio) })).toString();
			line = new StringBuilder(String.valueOf(line)).append(",").toString();
			line = new StringBuilder(String.valueOf(line)).append(type.toCommand()).toString();
		}
		return line;
	}

	/**
	 * Rejoins the fields from startIndex onward with commas, undoing the split for the mapping
	 * part: ["4","0.5","0.3","a","b"] from index 3 gives "a,b". A startIndex at or past the end
	 * gives "".
	 */
	private String joinParts(String[] parts, int startIndex) {
		StringBuffer group = new StringBuffer();
		for (int n = startIndex; n < parts.length; n++) {
			group.append(parts[n]);
			if (n < parts.length - 1)
				group.append(",");
		}
		return group.toString();
	}

	/**
	 * Codes 230, 231 and 232 set primaryOn, airmouseOn and motionOn to whether value equals 1, and
	 * update their radio icons; 233 stores the text as modeValue. Other codes return false, so
	 * loadConfigFile keeps the line. A non-integer value throws NumberFormatException, which ends
	 * the whole load in loadConfigFile.
	 */
	public boolean applyFlag(int index, String value) {
		boolean ret = true;
		switch (index) {
		case 230:
			this.primaryOn = (Integer.parseInt(value) == 1);
			setRadioState(this.primaryIcon, this.primaryOn);
			break;
		case 231:
			this.airmouseOn = (Integer.parseInt(value) == 1);
			setRadioState(this.airmouseIcon, this.airmouseOn);
			break;
		case 232:
			this.motionOn = (Integer.parseInt(value) == 1);
			setRadioState(this.motionIcon, this.motionOn);
			break;
		case 233:
			this.modeValue = value.toString();
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Codes 240 and 242 place joyLeft, and 241 and 243 place joyRight, using radiusFrac; the other
	 * accepted codes place one ActiveConfig without it. For 4, 5, 7 and 8 the main marker is used
	 * while it is inactive, and otherwise the alt marker, so a third line with the same code goes
	 * to the alt marker again. Codes such as 6 and 14 return false.
	 */
	public boolean dispatchKey(int index, float xFrac, float yFrac, float radiusFrac, String mapping, float width, float height) {
		boolean ret = true;
		switch (index) {
		case 240:
		case 242:
			this.joyLeft.show(xFrac, yFrac, radiusFrac, mapping, width, height);
			break;
		case 241:
		case 243:
			this.joyRight.show(xFrac, yFrac, radiusFrac, mapping, width, height);
			break;
		case 0:
			dpadUp.show(xFrac, yFrac, mapping, width, height);
			break;
		case 1:
			dpadRight.show(xFrac, yFrac, mapping, width, height);
			break;
		case 2:
			dpadDown.show(xFrac, yFrac, mapping, width, height);
			break;
		case 3:
			dpadLeft.show(xFrac, yFrac, mapping, width, height);
			break;
		case 4:
			if (!buttonA.active)
				buttonA.show(xFrac, yFrac, mapping, width, height);
			else {
				altButtonA.show(xFrac, yFrac, mapping, width, height);
			}
			break;
		case 5:
			if (!buttonB.active)
				buttonB.show(xFrac, yFrac, mapping, width, height);
			else {
				altButtonB.show(xFrac, yFrac, mapping, width, height);
			}
			break;
		case 7:
			if (!buttonX.active)
				buttonX.show(xFrac, yFrac, mapping, width, height);
			else {
				altButtonX.show(xFrac, yFrac, mapping, width, height);
			}
			break;
		case 8:
			if (!buttonY.active)
				buttonY.show(xFrac, yFrac, mapping, width, height);
			else {
				altButtonY.show(xFrac, yFrac, mapping, width, height);
			}
			break;
		case 9:
			buttonStart.show(xFrac, yFrac, mapping, width, height);
			break;
		case 10:
			buttonL1.show(xFrac, yFrac, mapping, width, height);
			break;
		case 11:
			buttonR1.show(xFrac, yFrac, mapping, width, height);
			break;
		case 13:
			buttonR2.show(xFrac, yFrac, mapping, width, height);
			break;
		case 12:
			buttonLT.show(xFrac, yFrac, mapping, width, height);
			break;
		case 15:
			buttonRT.show(xFrac, yFrac, mapping, width, height);
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Applies a cfg file line by line according to field count. Two fields go to applyFlag. Five
	 * or six fields go to dispatchKey with radius 0 and the fields from index 3 joined as the
	 * mapping. Eight or nine fields use field 3 as the radius and join the mapping from field 4.
	 * For example, "4,0.5,0.375,a,b" places key 4 with mapping "a,b". Lines with any other count,
	 * or rejected by the callee, go to unparsedLines. Any exception returns false, and lines read
	 * before it stay applied.
	 */
	public boolean loadConfigFile(File file) {
		boolean ret = false;
		if (file == null)
			return ret;

		FileInputStream is = null;
		InputStreamReader ir = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(file);
			// GB2312 matches the charset that saveLines writes with.
			ir = new InputStreamReader(is, "GB2312");
			br = new BufferedReader(ir);

			String line = null;
			// Cleared only after the file has opened, so a missing file keeps the previous
			// unparsed lines.
			this.unparsedLines.clear();

			float wDef = getScreenWidth();
			float hDef = getScreenHeight();

			// Reading stops at the first empty line, and any lines after it are neither applied
			// nor kept in unparsedLines.
			while ((line = br.readLine()) != null) {
				if (line.equals("")) {
					break;
				}

				line = line.replace("\r\n", "");
				String sArray[] = line.split(",");

				if (sArray != null) {
					boolean consumed = false;

					if (sArray.length == 2) {
						consumed = this.applyFlag(Integer.valueOf(sArray[0]).intValue(), sArray[1]);
					} else if ((sArray.length == 5) || (sArray.length == 6)) {
						consumed = this.dispatchKey(Integer.valueOf(sArray[0]).intValue(), Float.valueOf(sArray[1]).floatValue(), Float.valueOf(sArray[2]).floatValue(), 0.0F, joinParts(sArray, 3), wDef, hDef);
					} else if ((sArray.length == 8) || (sArray.length == 9)) {
						consumed = this.dispatchKey(Integer.valueOf(sArray[0]).intValue(), Float.valueOf(sArray[1]).floatValue(), Float.valueOf(sArray[2]).floatValue(), Float.valueOf(sArray[3]).floatValue(), joinParts(sArray, 4), wDef, hDef);
					}

					if (!consumed) {
						this.unparsedLines.add(line);
					}
				}
			}
			ret = true;
			return ret;
		} catch (Exception e) {
			ret = false;
			return ret;
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
				}
			if (ir != null)
				try {
					ir.close();
				} catch (IOException e) {
				}
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Writes outputLines to fileName in the cfg folder, creating the folder when needed. An
	 * existing file is deleted first, so when there are no lines to write the old file is gone and
	 * false is returned. Each line ends with the platform line separator from newLine. Any
	 * exception is printed and makes the result false.
	 */
	public boolean saveLines(File file, String fileName) {
		boolean ret = true;

		File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/");

		if (!folder.exists()) {
			folder.mkdirs();
		}
		File fileSave = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", fileName);

		if (fileSave.exists()) {
			fileSave.delete();
		}
		try {
			if ((this.outputLines != null) && (this.outputLines.size() > 0)) {
				fileSave.createNewFile();

				BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileSave), "GB2312"));
				if ((this.outputLines != null) && (this.outputLines.size() > 0)) {
					for (int i = 0; i < this.outputLines.size(); i++) {
						String line = (String) this.outputLines.get(i);
						output.write(line);
						output.newLine();
					}
				}
				output.close();
			} else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Hides without detaching: the dialogs are hidden, every marker is reset, the advanced layer
	 * is closed and rootView becomes GONE. It needs buttonList and joyList, so it cannot run after
	 * a full releaseAll.
	 */
	public void hidePanel() {
		hideDialogs();
		resetButtons();
		setAdvancedVisible(false);
		rootView.setVisibility(View.GONE);
	}

	/**
	 * True only when rootView and buttonLayout are both visible, as after showState(1).
	 */
	public boolean isPanelShowing() {
		if ((rootView != null) && (rootView.getVisibility() == View.VISIBLE) && (buttonLayout.getVisibility() == View.VISIBLE)) {
			return true;
		}
		return false;
	}

	public boolean isRootVisible() {
		return (rootView != null) && (rootView.getVisibility() == View.VISIBLE);
	}

	/**
	 * The order matters. Views are looked up before bindPanelViews and the marker wrappers use
	 * them. The markers are anchored to plusButton. attached is then set and the root added as an
	 * overlay, and only after that are the click listeners wired. Each ActiveConfig gets the key
	 * code that dispatchKey routes to it, for example x9_a with 4 and x9_thr with 15.
	 */
	public void createPanel() {
		windowManager = (WindowManager) this.context.getSystemService("window");
		rootView = View.inflate(this.context, com.game.motionelf.R.layout.selfdefine_key_x9, null);

		configLayout = rootView.findViewById(com.game.motionelf.R.id.layout_config);
		buttonLayout = rootView.findViewById(com.game.motionelf.R.id.layout_button);

		panelSwitch = ((ImageView) rootView.findViewById(com.game.motionelf.R.id.iv_button));
		panelSwitch.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (expanded) {
					panelSwitch.setImageResource(R.drawable.x9_small_on);
					expanded = false;
				} else {
					panelSwitch.setImageResource(R.drawable.x9_big_on);
					expanded = true;
				}
			}
		});
		backgroundView = rootView.findViewById(com.game.motionelf.R.id.background);

		closeButton = ((TVButton) rootView.findViewById(com.game.motionelf.R.id.close));
		activeCfgButton = ((TVButton) rootView.findViewById(com.game.motionelf.R.id.active_cfg));
		cleanCfgButton = ((TVButton) rootView.findViewById(com.game.motionelf.R.id.clean_cfg));
		advancedButton = ((TVButton) rootView.findViewById(com.game.motionelf.R.id.advanced_manager));

		plusButton = ((ImageView) rootView.findViewById(com.game.motionelf.R.id.btn_plus));
		bindPanelViews();

		buttonA = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_a), 4, hintHandler);
		buttonB = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_b), 5, hintHandler);
		buttonX = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_x), 7, hintHandler);
		buttonY = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_y), 8, hintHandler);

		altButtonA = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_a2), 4, hintHandler);
		altButtonB = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_b2), 5, hintHandler);
		altButtonX = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_x2), 7, hintHandler);
		altButtonY = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_y2), 8, hintHandler);

		buttonL1 = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_l1), 10, hintHandler);

		buttonR1 = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_r1), 11, hintHandler);
		buttonR2 = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_r2), 13, hintHandler);

		buttonLT = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_lt), 12, hintHandler);
		buttonRT = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_thr), 15, hintHandler);
		buttonStart = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_start), 9, hintHandler);

		dpadUp = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_up), 0, hintHandler);
		dpadLeft = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_left), 3, hintHandler);
		dpadDown = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_down), 2, hintHandler);
		dpadRight = new ActiveConfig(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_right), 1, hintHandler);

		buttonList.add(buttonA);
		buttonList.add(buttonB);
		buttonList.add(buttonX);
		buttonList.add(buttonY);
		buttonList.add(altButtonA);
		buttonList.add(altButtonB);
		buttonList.add(altButtonX);
		buttonList.add(altButtonY);
		buttonList.add(buttonL1);
		buttonList.add(buttonR1);
		buttonList.add(buttonR2);
		buttonList.add(buttonLT);
		buttonList.add(buttonRT);
		buttonList.add(buttonStart);
		buttonList.add(dpadUp);
		buttonList.add(dpadLeft);
		buttonList.add(dpadDown);
		buttonList.add(dpadRight);
		// Every key marker is anchored to plusButton.
		for (int i = 0; i < buttonList.size(); i++) {
			((ActiveConfig) buttonList.get(i)).setAnchor(plusButton);
		}

		joyLeft = new DraggableImageController(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_left_js), this.modeHandler);
		joyRight = new DraggableImageController(this.context, (ImageView) rootView.findViewById(com.game.motionelf.R.id.x9_right_js), this.modeHandler);

		joyList.add(joyLeft);
		joyList.add(joyRight);
		for (int i = 0; i < joyList.size(); i++) {
			((DraggableImageController) joyList.get(i)).setAnchor(plusButton);
		}

		showPanelWindow();

		// Full-screen transparent overlay; TYPE_PHONE windows require the app to hold the system
		// alert window permission.
		android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
		// With these flags, touches outside the overlay's views pass through, and the overlay never
		// takes key focus.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSPARENT;

		windowManager.addView(rootView, layoutParams);

		closeButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FloatingController.this.confirmDisable();
			}
		});
		this.activeCfgButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceState.x9Connected) {
					buildConfigItems();
				}
			}

		});
		cleanCfgButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posts what 2 to clearHandler after 100 ms instead of clearing here.
				if (DeviceState.x9Connected)
					clearHandler.sendEmptyMessageDelayed(2, 100L);
			}

		});
		advancedButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DeviceState.x9Connected)
					setAdvancedVisible(!advancedVisible);
			}

		});
		// Starts as "on"; setPanelVisible keeps the tag in step after this.
		plusButton.setTag("on");
		plusButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!DeviceState.x9Connected)
					return;

				String currentTag = (String) plusButton.getTag();
				if (currentTag.equals("on")) {
					setPanelVisible(false);
				} else {
					setPanelVisible(true);
				}
			}

		});
	}

	/**
	 * With x9Connected set, this only hides the panel and keeps everything. Otherwise it removes
	 * the overlay and every dialog and drops all view, marker and list references, after which
	 * hidePanel, resetButtons and toggleKeysVisible would throw. FloatingWindow.instance must be
	 * non-null, because it is written first.
	 */
	public void releaseAll() {
		FloatingWindow.instance.skipNextCheck = false;

		if (DeviceState.x9Connected) {
			hidePanel();
			return;
		}

		// attached guards removeView, so a detached root is not removed twice.
		if (attached) {
			attached = false;
			if (this.rootView != null) {
				rootView.setVisibility(View.GONE);
				windowManager.removeView(rootView);
			}
		}
		if (this.panelView != null) {
			this.panelView.setVisibility(View.GONE);
			windowManager.removeView(panelView);
		}

		if (this.configStore != null) {
			this.configStore.clearCache();
		}

		if (this.confirmDialog != null) {
			this.confirmDialog.remove();
			this.confirmDialog = null;
		}

		if (this.loadingDialog != null) {
			this.loadingDialog.remove();
			this.loadingDialog = null;
		}

		if (this.nameInputDialog != null) {
			this.nameInputDialog.removeView();
			this.nameInputDialog = null;
		}

		if (this.configListDialog != null) {
			this.configListDialog.removeView();
			this.configListDialog = null;
		}

		if (this.saveAsDialog != null) {
			this.saveAsDialog.removeView();
			this.saveAsDialog = null;
		}

		// Dismissed only when its view exists, but the reference is dropped in every case.
		if (this.keyConfigDialog != null && this.keyConfigDialog.rootView != null) {
			this.keyConfigDialog.dismiss();
		}
		this.keyConfigDialog = null;

		if (this.selfDefinePanel != null && this.selfDefinePanel.rootView != null) {
			this.selfDefinePanel.dismiss();
		}
		this.selfDefinePanel = null;

		this.backgroundView = null;
		this.plusButton = null;

		this.closeButton = null;
		this.activeCfgButton = null;
		this.cleanCfgButton = null;
		this.advancedButton = null;

		this.panelSwitch = null;
		this.advancedBg = null;
		this.primaryIcon = null;
		this.motionIcon = null;
		this.airmouseIcon = null;
		this.saveAsIcon = null;
		this.importIcon = null;

		this.rootView = null;
		this.panelView = null;
		this.advancedLayout = null;
		this.configStore = null;
		if (this.buttonList != null)
			this.buttonList.clear();

		if (this.joyList != null)
			this.joyList.clear();
		if (this.outputLines != null)
			this.outputLines.clear();
		if (this.unparsedLines != null)
			this.unparsedLines.clear();
		if (this.configNames != null)
			this.configNames.clear();
		if (this.configItems != null) {
			this.configItems.clear();
		}
		this.buttonA = null;
		this.buttonB = null;
		this.buttonX = null;
		this.buttonY = null;

		this.altButtonA = null;
		this.altButtonB = null;
		this.altButtonX = null;
		this.altButtonY = null;

		this.buttonL1 = null;
		this.buttonR1 = null;
		this.buttonR2 = null;

		this.buttonStart = null;

		this.dpadUp = null;
		this.dpadLeft = null;
		this.dpadDown = null;
		this.dpadRight = null;

		this.joyLeft = null;
		this.joyRight = null;

		this.buttonList = null;
		this.joyList = null;

		this.outputLines = null;
		this.unparsedLines = null;

		this.configNames = null;
		this.configItems = null;
	}

	/**
	 * Deletes the active file "<configKey>.x9.cfg", not a slot file; a missing file is left alone.
	 */
	public void deleteConfigFile() {
		File fileSave = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", this.configKey + ".x9.cfg");

		if (fileSave.exists())
			fileSave.delete();
	}

	/**
	 * Copies the given file over the active file "<configKey>.x9.cfg" in the cfg folder.
	 */
	void copyConfigToDevice(File file) {
		File fileSave = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", this.configKey + ".x9.cfg");

		DeviceInfo.copyFile(file.getPath(), fileSave.getPath());
	}

	/**
	 * Sends what 0 with the file as obj, which may be null; without a callback nothing is sent.
	 */
	private void sendFileMessage(File file) {
		if (callback != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = file;
			callback.sendMessage(msg);
		}
	}

	/**
	 * Creates the loading dialog once and hands it the item, configKey and the item's file path.
	 */
	void showItemLoading(ConfigItem item) {
		if (loadingDialog == null) {
			loadingDialog = new ConfigItemDialog(context, windowManager, downloadHandler);
			loadingDialog.create();
		}
		loadingDialog.show(item, this.configKey, item.getFilePath());
	}

	/**
	 * Every call appends the matched key to confirmTags, even when it is already there, and makes
	 * it activeTag.
	 */
	private void fetchConfigList(Handler callback) {
		String key = ConfigUtils.matchConfigName(this.configKey);
		confirmTags.add(key);
		activeTag = key;
		configStore.fetchConfigList(key, callback);
	}

	public Handler pendingHandler = new PendingActionHandler(this);

	/**
	 * Resets every key and stick; both lists must be non-null.
	 */
	public void resetButtons() {
		for (int i = 0; i < this.buttonList.size(); i++) {
			ActiveConfig cfg = (ActiveConfig) this.buttonList.get(i);
			cfg.reset();
		}

		for (int i = 0; i < this.joyList.size(); i++) {
			DraggableImageController controller = (DraggableImageController) this.joyList.get(i);
			controller.reset();
		}
	}

	public Handler noopHandler = new NoopMessageHandler(this);

	public Handler noopAltHandler = new NoopMessageHandlerAlt(this);

	public Handler modeHandler = new ModeMessageHandler(this);
	public Handler hintHandler = new HintMessageHandler(this);
	
	public void saveCurrentConfig(String value)
	{
		saveConfig(this.configKey, value);
	}

	/**
	 * Unlike showKeyConfig, this shows the panel on every call; a target that is not a stick
	 * leaves it unbound.
	 */
	public void showJoystickConfig(Object cfg) {
		if (this.selfDefinePanel == null) {
			selfDefinePanel = new SelfDefineConfigPanel(context, windowManager, clearHandler);
			selfDefinePanel.createView();
		}
		selfDefinePanel.show();
		if ((cfg != null) && ((cfg instanceof DraggableImageController))) {
			DraggableImageController controller = (DraggableImageController) cfg;
			selfDefinePanel.bind(controller);
		}
	}

	ArrayList configItems = new ArrayList();

	public Handler confirmHandler = new ConfirmTagHandler(this);
	private Handler primaryOnHandler = new com.android.motionelf.PrimaryOnHandler(this);
	private Handler primaryOffHandler = new com.android.motionelf.PrimaryOffHandler(this);
	private Handler motionOnHandler = new com.android.motionelf.MotionOnHandler(this);
	private Handler motionOffHandler = new com.android.motionelf.MotionOffHandler(this);

	private Handler airmouseOnHandler = new com.android.motionelf.AirmouseOnHandler(this);

	private Handler airmouseOffHandler = new com.android.motionelf.AirmouseOffHandler(this);

	/**
	 * Re-posts itself every 8000 ms through delayHandler. In state 2 it hides rootView and stops.
	 * In state 1 each tick sets the indicator icon to 2, and any other state just waits for the
	 * next tick. The weak reference lets the controller be collected while a post is pending.
	 */
	private static class RefreshRunnable implements Runnable {
		WeakReference mappingActivity;

		public RefreshRunnable(FloatingController activity) {
			this.mappingActivity = new WeakReference(activity);
		}

		public void run() {
			if (mappingActivity == null)
				return;
			FloatingController activity = (FloatingController) this.mappingActivity.get();
			if (activity == null)
				return;

			if (activity.stateIndex == 2) {
				activity.rootView.setVisibility(View.GONE);
				return;
			}

			if (activity.stateIndex == 1) {
				activity.setIndicatorIcon(2);
			}
			activity.delayHandler.postDelayed(activity.refreshRunnable, 8000L);
		}
	}

	/**
	 * Without x9Connected it only hides the panel. what 0 copies the chosen item's file over the
	 * active file and switches to state 2. what 1 hides the save dialog, and what 2 opens the name
	 * dialog for the Integer slot index in obj.
	 */
	private static class ConfigFileHandler extends Handler {
		WeakReference controller;

		public ConfigFileHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (c.configStore == null) {
				return;
			}

			if (!DeviceState.x9Connected) {
				c.hidePanel();
				return;
			}

			Object obj = msg.obj;
			switch (msg.what) {
			case 0:
				ConfigItem configItem = (ConfigItem) obj;
				// An item without an existing file is ignored.
				if ((configItem == null) || (configItem.getFile() == null) || (!configItem.getFile().exists()))
					break;
				c.copyConfigToDevice(configItem.getFile());

				c.showState(2, null);
				break;
			case 1:
				c.hideSaveAsDialog();
				break;
			case 2:
				int index = ((Integer) obj).intValue();
				c.showSaveNameDialog(index);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * On what 0 it takes the name from "cfg_name" and the slot from "cfg_name_index", stores the
	 * name in configNames at that index and rebuilds the list; what 1 only hides the name dialog.
	 * The index must already exist in configNames.
	 */
	private static class ConfigWriteHandler extends Handler {
		WeakReference controller;

		public ConfigWriteHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.hideNameDialog();

				Bundle data = msg.getData();
				String name = data.getString("cfg_name");
				int index = data.getInt("cfg_name_index");
				c.configNames.set(index, name);
				c.buildConfigItems(); 
			} else if (msg.what == 1) {
				c.hideNameDialog();
			}
		}
	}

	/**
	 * what 0 clears skipNextCheck and keepAlive and shows the floating icon; what 1 shows rootView
	 * again. FloatingWindow.instance must be set for what 0.
	 */
	private static class ConfigLoadHandler extends Handler {
		WeakReference controller;

		public ConfigLoadHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				FloatingWindow.instance.skipNextCheck = false;
				c.keepAlive = false;
				FloatingWindow.instance.showFloatingIcon();
			} else if (msg.what == 1) {
				c.rootView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * what 0 turns primaryOn on and updates its radio icon. Every other what only hides the
	 * confirm dialog and leaves the flag as it was.
	 */
	private static class PrimaryOnHandler extends Handler {
		WeakReference controller;

		public PrimaryOnHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.primaryOn = true;
				c.setRadioState(c.primaryIcon, c.primaryOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}

	/**
	 * Mirror of PrimaryOnHandler that turns primaryOn off on what 0.
	 */
	private static class PrimaryOffHandler extends Handler {
		WeakReference controller;

		public PrimaryOffHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.primaryOn = false;
				c.setRadioState(c.primaryIcon, c.primaryOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}

	/**
	 * what 0 turns motionOn on; any other what only hides the dialog.
	 */
	private static class MotionOnHandler extends Handler {
		WeakReference controller;

		public MotionOnHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.motionOn = true;
				c.setRadioState(c.motionIcon, c.motionOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}

	/**
	 * what 0 turns motionOn off; any other what only hides the dialog.
	 */
	private static class MotionOffHandler extends Handler {
		WeakReference controller;

		public MotionOffHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.motionOn = false;
				c.setRadioState(c.motionIcon, c.motionOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}

	/**
	 * what 0 turns airmouseOn on; any other what only hides the dialog.
	 */
	private static class AirmouseOnHandler extends Handler {
		WeakReference controller;

		public AirmouseOnHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.airmouseOn = true;
				c.setRadioState(c.airmouseIcon, c.airmouseOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}

	/**
	 * what 0 turns airmouseOn off; any other what only hides the dialog.
	 */
	private static class AirmouseOffHandler extends Handler {
		WeakReference controller;

		public AirmouseOffHandler(FloatingController controller) {
			this.controller = new WeakReference(controller);
		}

		public void handleMessage(Message msg) {
			if (this.controller == null)
				return;
			FloatingController c = (FloatingController) this.controller.get();
			if (c == null)
				return;
			if (msg.what == 0) {
				c.airmouseOn = false;
				c.setRadioState(c.airmouseIcon, c.airmouseOn);
				c.confirmDialog.hide();
			} else {
				c.confirmDialog.hide();
			}
		}
	}


	// Called by FloatingWindow and the top-level helpers (ConfirmDialog, ConfigListDialog,
	// ConfigSaveDialog, NameInputDialog and ConfigItemDialog report to those).

	public Object pendingAction = null;
	/**
	 * Grows by one key with each fetchConfigList call; nothing here removes entries.
	 */
	public ArrayList confirmTags = new ArrayList();
	/**
	 * Key of the most recent fetch.
	 */
	public Object activeTag = null;
	/** 1 while a key is being dragged (the indicator shows the recycle bin), 2 otherwise. */
	public int modeState = 2;

	public void start() {
		init();
	}

	public void pause() {
		hidePanel();
	}

	/**
	 * Cancels any pending refreshRunnable post before releaseAll nulls the views.
	 */
	public void destroy() {
		delayHandler.removeCallbacks(refreshRunnable);
		releaseAll();
	}

	public void loadFile(int state, File configFile) {
		showState(state, configFile);
	}

	public void onPackageChanged(String packageName) {
		setConfigKey(packageName);
	}

	/**
	 * True whenever rootView is visible, in any state.
	 */
	public boolean isActive() {
		return isRootVisible();
	}

	/** Shown with the config layout only, not the key buttons. */
	public boolean isPaused() {
		return isRootVisible() && !isPanelShowing();
	}

	/** A key button to set up, or a cfg file to edit (state 0). */
	public void handleAction(Object target) {
		// Resets the markers before loading, so keys missing from the file do not stay placed.
		if (target instanceof File) {
			pendingAction = null;
			resetButtons();
			loadConfigFile((File) target);
		} else {
			showKeyConfig(target);
		}
	}

	public void handleConfig(Object target) {
		showJoystickConfig(target);
	}

	/** The server's list for the package arrived: list it with the local slots. */
	public void confirm() {
		if (configListDialog != null) {
			buildConfigItemsWithRemote();
		}
	}

	public void setModeActive(boolean active) {
		modeState = active ? 1 : 2;
	}

	/** 0 minus, 1 plus, 2 recycle bin, 3 recycle bin active. */
	public void sendMode(int mode) {
		setIndicatorIcon(mode);
	}

	/** Writes the keys on screen to the game's active cfg file. */
	public void refresh() {
		// With configKey "pkg", this writes "pkg.x9.cfg" in the cfg folder.
		saveCurrentConfig(".x9.cfg");
	}

	/** Makes the file the game's active cfg and shows its keys. */
	public void loadConfig(File file) {
		// The keys shown come from the given file, not from the copy.
		copyConfigToDevice(file);
		resetButtons();
		loadConfigFile(file);
	}

	public void importConfig(File file) {
		// context must be the FloatingWindow, or the casts below throw ClassCastException.
		loadConfig(file);
		hidePanel();
		((FloatingWindow) context).exitHandler.sendEmptyMessage(0);
		((FloatingWindow) context).keyHandler.sendEmptyMessage(2);
	}

	/** Drops the dialogs that removed themselves (they stay only while x9Connected). */
	public void enableRemoteMode() {
		destroySaveAsDialog();
		if (loadingDialog != null) {
			loadingDialog.remove();
			loadingDialog = null;
		}
	}

	/** The confirm dialog removed itself. */
	public void reset() {
		confirmDialog = null;
	}

	// The advanced flags, the panels and the cfg loading as the click listeners ask for them.

	public void requestPrimaryOn(boolean on) {
		confirmPrimaryToggle(on);
	}

	public void requestMotionOn(boolean on) {
		confirmMotionToggle(on);
	}

	public void requestAirmouseOn(boolean on) {
		confirmAirmouseToggle(on);
	}

	public void toggleKeysVisible() {
		// A tag of "on" hides the keys; any other tag, null included, shows them.
		setPanelVisible(!"on".equals(plusButton.getTag()));
	}

	public void toggleAdvanced() {
		setAdvancedVisible(!advancedVisible);
	}

	public void toggleExpanded() {
		// Runs panelSwitch's click listener, so expanded and its image flip exactly as a tap would
		// make them.
		panelSwitch.performClick();
	}

	/** Takes every key and stick off and the flags down; refresh() then writes the empty cfg. */
	public void clearConfig() {
		// Clearing unparsedLines stops the previous file's unknown lines from being appended on
		// the next save.
		resetButtons();
		primaryOn = false;
		motionOn = false;
		airmouseOn = false;
		modeValue = "";
		unparsedLines.clear();
	}

	/** Shows the keys of the cfg file "name"+"suffix" in the cfg folder. */
	public void loadCfg(String name, String suffix) {
		resetButtons();
		loadConfigFile(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.android.motionelf/cfg/", name + suffix));
	}

	public void loadDefaultCfg(String suffix) {
		// With configKey "pkg", the suffix ".1.x9.cfg" loads slot 1 and ".x9.cfg" loads the active
		// file.
		loadCfg(configKey, suffix);
	}
}
