/*
 * Key-mapping test screen: while resumed it broadcasts start and end test events and draws up to
 * five marker images that follow touch pointers. A marker in touchPoints is in use when VISIBLE,
 * and its tag then holds the pointer id it follows; it is free when GONE. onTouchEvent sends down
 * and move events to showTouchPoint, which gets the pointer's marker from acquireTouchPoint, while
 * up events go to releaseTouchPoints. When DeviceHelper.isRotaEnabled is true, a rotation spinner
 * also broadcasts the rotations the user picks.
 */
package com.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.velraria.support.DeviceHelper;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;

import java.util.ArrayList;
import java.util.Iterator;

public class mobile_activity_keymapping extends Activity {

	/**
	 * Holds the five marker ImageViews in layout order; acquireTouchPoint scans in this order, so
	 * the lowest free marker is claimed first.
	 */
	ArrayList touchPoints = new ArrayList();
	View topLayout = null;
	Spinner rotationSpinner = null;
	/**
	 * RotationSelectedListener resets this to false on its first callback.
	 */
	boolean ignoreSelection = true;

	/**
	 * Copies the default display's metrics into DisplayUtil; onCreate calls this before initViews
	 * builds any views.
	 */
	private void applyDisplayMetrics() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		DisplayUtil.setMetrics(displayMetrics);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		applyDisplayMetrics();
		initViews();
	}

	public void initViews() {

		setContentView(R.layout.mobile_layout_activity_key_mapping);

		ImageView point1 = (ImageView) findViewById(R.id.iv_touch_point1);
		ImageView point2 = (ImageView) findViewById(R.id.iv_touch_point2);
		ImageView point3 = (ImageView) findViewById(R.id.iv_touch_point3);
		ImageView point4 = (ImageView) findViewById(R.id.iv_touch_point4);
		ImageView point5 = (ImageView) findViewById(R.id.iv_touch_point5);

		touchPoints.add(point1);
		touchPoints.add(point2);
		touchPoints.add(point3);
		touchPoints.add(point4);
		touchPoints.add(point5);

		topLayout = findViewById(R.id.layout_top);
		topLayout.setOnClickListener(new KeymappingCloseClickListener(this));

		TVButton helpButton = (TVButton) findViewById(R.id.btn_help);
		helpButton.setOnClickListener(new HelpVideoClickListener(this));

		rotationSpinner = (Spinner) findViewById(R.id.sp_rotation);

		String[] rotations = getResources().getStringArray(R.array.array_rotation);

		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.mobile_layout_spinner_item, rotations);

		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		rotationSpinner.setAdapter(arrayAdapter);

		// The listener is attached only after this, but Spinner reports the selection later,
		// during layout, which is why ignoreSelection starts true.
		rotationSpinner.setSelection(0);

		// When disabled, the spinner is GONE and gets no listener, so no rotation event is sent.
		if (DeviceHelper.isRotaEnabled(this)) {
			rotationSpinner.setVisibility(View.VISIBLE);
			rotationSpinner.setOnItemSelectedListener(new RotationSelectedListener(this));
		} else {
			rotationSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and Menu is consumed so it does nothing; other keys
		// get default handling.
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		case KeyEvent.KEYCODE_MENU:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with sendStartTestEvent in onResume, so each visit ends with an end-test
		// broadcast.
		sendEndTestEvent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without the static instance the screen closes and no start event is sent.
		if (ActivityMotionelf.getInstance() == null) {
			finish();
		} else {
			sendStartTestEvent();
			// Clears any markers left visible when the screen was last paused.
			hideAllTouchPoints();
		}
	}

	/**
	 * Places the marker's top-left corner 20*scale px above and left of the touch; for example,
	 * x=300, y=500 with scale 2 gives (260, 460). If all five markers belong to other pointers,
	 * acquireTouchPoint returns null and the touch is not drawn.
	 */
	public void showTouchPoint(float x, float y, int pointerId) {

		View v = acquireTouchPoint(pointerId);

		if (v != null) {
			v.setX(x - 20F * DisplayUtil.scale);
			v.setY(y - 20F * DisplayUtil.scale);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		// Masks off the pointer index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Every pointer still down is repositioned on each event, not only the one that
			// changed.
			for (int i = 0; i < pointerCount; i++) {

				int pointerId = event.getPointerId(i);
				// Coordinates are truncated to whole pixels before positioning.
				int x = (int) event.getX(i);
				int y = (int) event.getY(i);
				showTouchPoint(x, y, pointerId);
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Every pointer listed in the event is released, and a POINTER_UP event still lists
			// the fingers that stay down, so their markers hide too until the next move claims
			// them again.
			releaseTouchPoints(event);
			break;

		// Cancel and outside events leave the markers as they are.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * For each pointer id in the event, hides the first visible marker tagged with that id and
	 * sets its tag to -1; ids with no marker are skipped.
	 */
	public void releaseTouchPoints(MotionEvent event) {

		int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			int pointerId = event.getPointerId(i);
			Iterator iterator = touchPoints.iterator();
			// Linear scan that stops at the first match or when the list runs out.
			do {
				if (!iterator.hasNext()) {
					break;
				}
				ImageView v = (ImageView) iterator.next();
				if (v.getVisibility() == View.VISIBLE && v.getTag() != null && ((Integer) v.getTag()).intValue() == pointerId) {
					v.setTag(Integer.valueOf(-1));
					v.setVisibility(View.GONE);
					break;
				}
			} while (true);
		}

	}

	/**
	 * Works in two passes: first it returns the visible marker already tagged with pointerId;
	 * failing that, it claims the first GONE marker, tags it and shows it. It returns null when
	 * neither pass matches, as with a sixth pointer while all five are visible.
	 */
	public View acquireTouchPoint(int pointerId) {

		ImageView v;
		for (Iterator iterator = touchPoints.iterator(); iterator.hasNext();) {
			v = (ImageView) iterator.next();
			if (v.getVisibility() == View.VISIBLE && v.getTag() != null && ((Integer) v.getTag()).intValue() == pointerId) {
				return v;
			}
		}

		for (Iterator iterator1 = touchPoints.iterator(); iterator1.hasNext();) {
			v = (ImageView) iterator1.next();
			if (v.getVisibility() == View.GONE) {
				v.setTag(Integer.valueOf(pointerId));
				v.setVisibility(View.VISIBLE);
				return v;
			}
		}

		return null;
	}

	/**
	 * Tags are left as they are; the first pass of acquireTouchPoint and releaseTouchPoints match
	 * only VISIBLE markers, so a hidden marker's old tag is never matched.
	 */
	public void hideAllTouchPoints() {
		for (Iterator iterator = touchPoints.iterator(); iterator.hasNext();) {
			ImageView v = (ImageView) iterator.next();
			v.setVisibility(View.GONE);
		}

	}

	public void sendStartTestEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "start_test_keymapping");
		sendBroadcast(intent);
	}

	public void sendEndTestEvent() {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "end_test_keymapping");
		sendBroadcast(intent);
	}

	public void sendRotationEvent(int index) {
		Intent intent = new Intent("tormeren_floating_service_event");
		intent.putExtra("action", "set_rotation_event");
		// The spinner position is sent as an int under the key "pkg_name_extra".
		intent.putExtra("pkg_name_extra", index);
		sendBroadcast(intent);
	}

}
