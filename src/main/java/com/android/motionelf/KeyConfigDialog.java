/*
 * Drives a full-screen overlay for choosing which gesture a configuration's button mapping uses.
 * Some codes get a radius or sensitivity editor, and a toggle switches between the primary bank
 * and the secondary one. The constructor loads the gestures and starts HoldRepeatThread, and
 * show() builds and adds the hidden window, which must happen before bindConfig(), refresh() or
 * reloadList(). bindConfig() selects the entry that matches the mapping, refresh() reloads the
 * list and makes the window visible, and applyCurrentItem() writes the selection back into the
 * mapping.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

/**
 * Floating window for choosing the ButtonMapping of a ActiveConfig. The choice is selectedIndex
 * into the gestures from AppConfig.buildGestures(), plus primaryBank.
 */
public class KeyConfigDialog {
	/**
	 * Null before show() and after a non-connected dismiss(); refresh() and HideConfigTask both
	 * check it.
	 */
	View rootView = null;
	private TVRelativeLayout selfdefineButtons = null;
	private TVRelativeLayout settingLayout = null;
	private TVRelativeLayout radiusLayout = null;
	private TVTextView radiusValueText = null;
	private TVRelativeLayout sensitivityLayout = null;
	private ProgressBar sensitivityProgress = null;
	TVTextView sensitivityText = null;

	private TVButton plusButton;
	private TVButton minusButton;
	private TVButton confirmButton = null;
	private TVButton cancelButton = null;
	private ListView keyList = null;
	private TVButton showButton = null;

	/**
	 * up and down button in sensitivity layout.
	 */
	TVButton upButton;
	/**
	 * RepeatTouchListener compares the touched view with these two fields to choose the step
	 * direction.
	 */
	TVButton downButton;

	private Context context = null;
	private WindowManager windowManager = null;
	Handler handler = null;
	private ActiveConfig currentConfig = null;

	private ArrayList keyItems = new ArrayList();

	public KeyConfigDialog(Context c, WindowManager wm, Handler h) {
		context = c;

		windowManager = wm;
		handler = h;

		keyItems.clear();
		keyItems.addAll(AppConfig.buildGestures());

		startHoldThread();
	}

	/**
	 * selectedIndex must lie inside keyItems, because the entry is read before the null check.
	 * Example: an entry with code 22 on the secondary bank gives the mapping code 278, and the
	 * entry's value and name are copied as well.
	 */
	final void applyCurrentItem() {
		// apply to current
		ButtonMapping item = (ButtonMapping) keyItems.get(selectedIndex);
		// do not modify when value is invalid.
		if (currentConfig == null || currentConfig.mapping == null) {
			return;
		}

		// secondary bank codes are offset by 256
		currentConfig.mapping
				.setCode((primaryBank ? 0 : 256)
						+ item.getCode());
		currentConfig.mapping.setValue(item.getValue());

		currentConfig.mapping.setName(item.getName());

	}

	public void show() {
		rootView = View.inflate(context, R.layout.selfdefine_config_key, null);

		selfdefineButtons = (TVRelativeLayout) rootView
				.findViewById(R.id.selfdefine_buttons);

		settingLayout = (TVRelativeLayout) rootView
				.findViewById(R.id.layout_setting);
		settingLayout.setVisibility(View.GONE);

		radiusLayout = (TVRelativeLayout) rootView
				.findViewById(R.id.layout_radius);

		radiusValueText = (TVTextView) rootView
				.findViewById(R.id.tv_value_radius);

		plusButton = (TVButton) rootView.findViewById(R.id.btn_plus);
		minusButton = (TVButton) rootView.findViewById(R.id.btn_minus);

		plusButton.setOnClickListener(new KeyRadiusPlusListener(this));
		minusButton.setOnClickListener(new KeyRadiusMinusListener(this));

		radiusLayout.setVisibility(View.GONE);

		sensitivityLayout = (TVRelativeLayout) rootView
				.findViewById(R.id.layout_sensitivity);

		sensitivityProgress = (ProgressBar) rootView
				.findViewById(R.id.progress_sensitivity);

		upButton = (TVButton) rootView.findViewById(R.id.btn_up);
		downButton = (TVButton) rootView.findViewById(R.id.btn_down);

		sensitivityText = (TVTextView) rootView
				.findViewById(R.id.tv_value_sensitivity);

		downButton.setOnTouchListener(touchListener);
		upButton.setOnTouchListener(touchListener);

		sensitivityLayout.setVisibility(View.GONE);

		confirmButton = (TVButton) rootView.findViewById(R.id.btn_confirm);
		cancelButton = (TVButton) rootView.findViewById(R.id.btn_cancel);

		keyList = (ListView) rootView.findViewById(R.id.listview);
		showButton = (TVButton) rootView.findViewById(R.id.btn_show);

		// Must come after the showButton lookup above, because it sets that button's background
		// for the current bank.
		setPrimaryBank(primaryBank);

		LayoutParams params = new LayoutParams();
		params.type = LayoutParams.TYPE_PHONE;
		params.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.CENTER;

		params.width = LayoutParams.FILL_PARENT;
		params.height = LayoutParams.FILL_PARENT;
		params.format = PixelFormat.TRANSLUCENT;

		windowManager.addView(rootView, params);

		confirmButton.setOnClickListener(new KeyConfigConfirmListener(this));
		cancelButton.setOnClickListener(new KeyConfigCancelListener(this));

		showButton.setOnClickListener(new ShiftToggleListener(this));

		// show values
		keyAdapter = new KeyListAdapter(this, context);

		keyList.setAdapter(keyAdapter);

		rootView.setVisibility(View.GONE);
	}

	/**
	 * o must be non-null and show() must have run, because the final setPrimaryBank() uses
	 * showButton.
	 */
	public void bindConfig(ActiveConfig o) {
		currentConfig = o;

		if (currentConfig.mapping != null) {

			// On a match, findItem() sets selectedIndex and primaryBank; when nothing matches,
			// both keep their old values.
			if (!findItem(currentConfig.mapping)) {
				// not found item. create one and insert.
				ButtonMapping newItem = new ButtonMapping();

				newItem.setCode(currentConfig.mapping.getCode());
				newItem.setValue(currentConfig.mapping.getValue());
				newItem.setName("未知类型");

				keyItems.add(0, newItem);
				selectedIndex = 0;
			}

			// update item value here for gesture keys.
			ButtonMapping indexedItem = (ButtonMapping) keyItems.get(selectedIndex);
			// For a code 22 or 23 entry that matches on either bank, the mapping's value is copied
			// when it lies in 1..255. Example: mapping code 278 with value 40 matches entry code
			// 22 as 278 - 256, so the entry's value becomes 40.
			if ((indexedItem.getCode() == 22 || indexedItem
					.getCode() == 23)
					&& (indexedItem.getCode() == currentConfig.mapping.getCode() || indexedItem
							.getCode() == currentConfig.mapping.getCode()
							- 256)
					&& currentConfig.mapping.getValue() > 0
					&& currentConfig.mapping.getValue() < 256) {
				indexedItem.setValue(currentConfig.mapping.getValue());
			}

			// update item value here for accelerator keys
			if (indexedItem.getCode() == 21
					&& (indexedItem.getCode() == currentConfig.mapping.getCode() || indexedItem
							.getCode() == currentConfig.mapping.getCode()
							- 256)
					&& currentConfig.mapping.getValue() > 0) {
				// Code 21 entries take any positive value with no upper bound, as sensitivity
				// values are steps times 256, up to 32768.
				indexedItem.setValue(currentConfig.mapping.getValue());
			}
		}

		setPrimaryBank(primaryBank);
	}

	/**
	 * Changes the edited item's radius by one within 1..255; at a limit the value stays put. Does
	 * nothing until showItemSettings() has chosen an item.
	 */
	public void adjustRadius(boolean bIncrease) {
		if (currentItem != null) {

			int radius = currentItem.getValue();
			if (bIncrease) {
				if (++radius <= 255)
					currentItem.setValue(radius);
			} else {
				if (--radius >= 1)
					currentItem.setValue(radius);
			}

			radiusValueText.setText(String.valueOf(currentItem.getValue()));
		}
	}

	/**
	 * Shared between the touch listener on the UI thread and the hold thread, hence volatile; 1
	 * means the button is held.
	 */
	volatile int upHeld = 0;
	volatile int downHeld = 0;
	/**
	 * Set by hide() and dismiss() to end the hold thread's loop; refresh() clears it again.
	 */
	volatile boolean stopped = false;
	/**
	 * Counts 100 ms ticks since the last press or release; repeats start once it exceeds 5.
	 */
	volatile int holdTicks = 0;

	/**
	 * Created with the dialog, so repeat steps run on the Looper of the thread that constructed
	 * it.
	 */
	Handler repeatHandler = new ConfigRepeatHandler(this);

	public View.OnTouchListener touchListener = new RepeatTouchListener(this);

	/**
	 * Searches twice: first for an entry with the same code and value, then for one with the same
	 * code alone. For each entry the primary-bank test comes before the test at code minus 256.
	 * Example: code 279 with value 10 against an entry of code 23 with value 5 fails the first
	 * pass and matches in the second, on the secondary bank.
	 */
	public boolean findItem(ButtonMapping what) {
		boolean found = false;
		// try to find first
		for (int i = 0; i < keyItems.size(); i++) {

			ButtonMapping item = (ButtonMapping) keyItems.get(i);
			if (item.getCode() == what.getCode() && item.getValue() == what.getValue()) {
				selectedIndex = i;
				primaryBank = true;
				found = true;
				break;

			} else if (what.getCode()
					- 256 == item.getCode()
					&& item.getValue() == what.getValue()) {
				selectedIndex = i;
				primaryBank = false;
				found = true;
				break;
			}
		}

		if (found == false) {
			for (int i = 0; i < keyItems.size(); i++) {

				ButtonMapping item = (ButtonMapping) keyItems.get(i);
				if (item.getCode() == what.getCode()) {
					selectedIndex = i;
					primaryBank = true;
					found = true;
					break;

				} else if (what.getCode()
						- 256 == item
						.getCode()) {
					selectedIndex = i;
					primaryBank = false;
					found = true;
					break;
				}
			}
		}
		return found;

	}

	public void hide() {
		if (rootView != null)
			rootView.setVisibility(View.GONE);

		stopped = true;
	}

	/**
	 * Set by showItemSettings() only for codes 21, 22 and 23; any other code leaves the previous
	 * entry in place.
	 */
	public ButtonMapping currentItem = null;

	/**
	 * Called by the item click listener and by the adapter each time it binds the selected row.
	 */
	public void showItemSettings(ButtonMapping item) {
		if (item.getCode() == 22
				|| item.getCode() == 23) {
			currentItem = item;

			radiusLayout.setVisibility(View.VISIBLE);
			sensitivityLayout.setVisibility(View.GONE);
			radiusValueText.setText(String.valueOf(item.getValue()));

			settingLayout.setVisibility(View.VISIBLE);

		} else if (item.getCode() == 21) {
			currentItem = item;

			sensitivityLayout.setVisibility(View.VISIBLE);
			radiusLayout.setVisibility(View.GONE);
			// A stored 1280 shows as 5, by integer division by 256.
			sensitivityProgress.setProgress(item.getValue() / 256);
			setValueText((String.valueOf(item.getValue() / 256)));
			settingLayout.setVisibility(View.VISIBLE);
		} else {
			radiusLayout.setVisibility(View.GONE);
			sensitivityLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Steps within 1..128 and stores the step times 256: from 1280, an up step gives 6 and stores
	 * 1536. At a limit nothing changes.
	 */
	public void adjustSensitivity(boolean bUp) {

		if (currentItem != null) {
			int value = currentItem.getValue() / 256;

			if (bUp) {
				if (++value <= 128) {
					sensitivityProgress.setProgress(value);
					currentItem.setValue(value * 256);
					setValueText((String.valueOf(value)));
				}
			} else {
				if (--value >= 1) {
					sensitivityProgress.setProgress(value);
					currentItem.setValue(value * 256);
					setValueText((String.valueOf(value)));
				}
			}

		}
	}

	private void setValueText(String string) {
		sensitivityText.setText(string);
	}

	private Thread holdThread = null;

	/**
	 * Starts a new thread unless the last one still runs. It runs only while stopped is false.
	 */
	private void startHoldThread() {

		if (holdThread == null || !holdThread.isAlive()) {
			holdThread = new Thread(new HoldRepeatThread(this));
			holdThread.start();
		}

	}

	/**
	 * Reloads the gesture list, which drops any entry that bindConfig inserted, and keeps the hold
	 * thread running. Does nothing before show().
	 */
	public void refresh() {
		if (rootView != null) {

			rootView.setVisibility(View.VISIBLE);

			keyItems.clear();
			keyItems.addAll(AppConfig.buildGestures());
			reloadList();

			// Clearing stopped first lets a thread that is still in its 100 ms sleep carry on;
			// startHoldThread() then finds it alive and starts no other.
			stopped = false;
			startHoldThread();

		}
	}

	/**
	 * true keeps listed codes as they are; false makes applyCurrentItem() add 256.
	 */
	public boolean primaryBank = true;

	public void setPrimaryBank(boolean bPrimary) {
		if (bPrimary)

		{
			primaryBank = true;
			showButton.setBackgroundResource(R.drawable.selector_x9_radiobox_on);
		}

		else {
			primaryBank = false;
			showButton.setBackgroundResource(R.drawable.selector_x9_radiobox_off);
		}

	}
	// show values
	private KeyListAdapter keyAdapter = null;

	/**
	 * Posts HideConfigTask on the calling thread's Looper; the task skips dismiss() if rootView is
	 * already null.
	 */
	public void scheduleDismiss() {

		new Handler().postDelayed(new HideConfigTask(this), 100);
	}

	/**
	 * When connected, the window stays attached and is only hidden. Otherwise the adapter is
	 * dropped, the window is removed and rootView is cleared, so show() must run again before
	 * refresh() has any effect.
	 */
	public void dismiss() {
		if (AppConfig.x9Connected) {
			hide();
		} else {

			if (keyAdapter != null) {
				keyAdapter.reset();
				keyAdapter = null;
			}

			rootView.setVisibility(View.GONE);
			windowManager.removeView(rootView);
			rootView = null;

			stopped = true;
		}
	}

	/**
	 * Needs keyAdapter, which exists only between show() and a non-connected dismiss(); the
	 * adapter keeps its own copy of keyItems.
	 */
	public void reloadList() {

		keyAdapter.setItems(keyItems);

		keyList.setOnItemClickListener(new KeyItemClickListener(this));
	}

	/**
	 * Index into keyItems of the chosen entry; set by findItem(), bindConfig() and the item click
	 * listener, and read by the adapter to mark its row.
	 */
	public int selectedIndex = 0;

	private Handler hideHandler = new Handler();

	private Runnable hideValueTask = new HideValueTextTask(this);

}
