/*
 * Edits the mapping of one DraggableImageController action in a full-screen overlay window.
 * createView builds the window hidden, and bind points the panel at a controller and selects the
 * list entry matching its action's mode. show reloads the mode list and reveals the window, and
 * applySelection writes the chosen entry back onto the action. editItem and adjustValue tune one
 * number of an entry within 1 to 255. dismiss either hides the window or tears it down, depending
 * on AppConfig.x9Connected.
 */
package com.android.motionelf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.tormeren.common.TVButton;
import com.tormeren.common.TVRelativeLayout;
import com.tormeren.common.TVTextView;
import com.game.motionelf.R;

import java.util.ArrayList;

/**
 * Overlay for picking and tuning the mapping type of one DraggableImageController action. items holds the
 * AppConfig mode list, and selectedIndex points into it.
 */
public class SelfDefineConfigPanel {
    /**
     * Null before createView and after a full dismiss; show and hide do nothing while it is null.
     */
    View rootView = null;
    private TVRelativeLayout buttonsLayout = null;
    private TVButton confirmButton = null;
    private TVButton cancelButton = null;
    private TVButton plusButton;
    private TVButton minusButton;
    private TVTextView titleText;
    private TVRelativeLayout sensitivityLayout = null;
    private TVTextView sensitivityText = null;
    private TVButton plusSensitivityButton;
    private TVButton minusSensitivityButton;
    private ListView listView = null;
    private Context context = null;
    private WindowManager windowManager = null;
    Handler handler = null;
    DraggableImageController presenter = null;
    /**
     * Entries are JoystickMapping objects; bind may insert an extra one at index 0.
     */
    private ArrayList items = new ArrayList();
    /**
     * Must stay a valid index into items, because applySelection and bind read it without a bounds
     * check.
     */
    public int selectedIndex = 0;
    /**
     * Last item passed to editItem with mode 0, 1 or 4; an item of another mode hides the row but
     * leaves this set.
     */
    public JoystickMapping editingItem = null;
    private NameListAdapter adapter = null;
    /**
     * Items are filled here so that bind can search them before show runs.
     */
    public SelfDefineConfigPanel(Context context, WindowManager windowManager, Handler handler) {
        this.context = context;
        this.windowManager = windowManager;
        this.handler = handler;
        items.clear();
        items.addAll(AppConfig.getModeList());
    }
    public void createView() {
        rootView = View.inflate(this.context, R.layout.selfdefine_config_js, null);
        buttonsLayout = (TVRelativeLayout) rootView.findViewById(R.id.selfdefine_buttons);
        confirmButton = (TVButton) rootView.findViewById(R.id.btn_confirm);
        cancelButton = (TVButton) rootView.findViewById(R.id.btn_cancel);
        listView = (ListView) rootView.findViewById(R.id.listview);
        plusButton = (TVButton) rootView.findViewById(R.id.btn_plus);
        minusButton = (TVButton) rootView.findViewById(R.id.btn_minus);
        titleText = (TVTextView) rootView.findViewById(R.id.tv_title_show);
        sensitivityLayout = (TVRelativeLayout) rootView.findViewById(R.id.layout_sensitivity);
        sensitivityText = (TVTextView) rootView.findViewById(R.id.tv_value_sensitivity);
        plusSensitivityButton = (TVButton) rootView.findViewById(R.id.btn_plus_sensitivity);
        minusSensitivityButton = (TVButton) rootView.findViewById(R.id.btn_minus_sensitivity);
        plusSensitivityButton.setOnClickListener(new SensitivityPlusClickListener(this));
        minusSensitivityButton.setOnClickListener(new SensitivityMinusClickListener(this));
        // The sensitivity row stays hidden until editItem receives a mode 0, 1 or 4 item.
        sensitivityLayout.setVisibility(View.GONE);
        WindowManager.LayoutParams vParams = new WindowManager.LayoutParams();
        // Without FLAG_NOT_FOCUSABLE, this window can take key focus.
        vParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        vParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        vParams.gravity = Gravity.CENTER;
        vParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        vParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        vParams.format = PixelFormat.TRANSPARENT;
        this.windowManager.addView(this.rootView, vParams);
        this.confirmButton.setOnClickListener(new StickConfigConfirmListener(this));
        this.cancelButton.setOnClickListener(new StickConfigCancelListener(this));
        this.plusButton.setOnClickListener(new StickRadiusPlusListener(this));
        this.minusButton.setOnClickListener(new StickRadiusMinusListener(this));
        adapter = new NameListAdapter(this, this.context);
        listView.setAdapter(adapter);
        // The window is attached but hidden; show makes it visible.
        this.rootView.setVisibility(View.GONE);
    }

    /**
     * Modes 1 and 3 show the radius buttons; 2, 9, 4 and every other mode hide them.
     */
    void applyMode(int modeId) {
        switch (modeId) {
            case 1:
                setButtonsVisible(true);
                break;
            case 2:
            case 9:
                setButtonsVisible(false);
                break;
            case 3:
                setButtonsVisible(true);
                break;
            case 4:
            default:
                setButtonsVisible(false);
                break;
        }
    }

    /**
     * Shows or hides both radius buttons together and sets the title to the matching fixed string.
     */
    private void setButtonsVisible(boolean visible) {
        if (visible) {
            plusButton.setVisibility(View.VISIBLE);
            minusButton.setVisibility(View.VISIBLE);
            titleText.setText("半径");
            return;
        }
        plusButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);
        titleText.setText("请选择类型");
    }

    /**
     * Requires a non-null controller; with a null action, only presenter changes. Otherwise it
     * selects or inserts the entry for the action's mode, copies a tuned value from the action
     * into that entry when it is in range, and updates the radius buttons.
     */
    public void bind(DraggableImageController joyView) {
        presenter = joyView;
        if (presenter.action != null) {
            // An action whose mode is not in the list gets its own entry at the top
            if (!selectItemIfPresent(presenter.action)) {
                // The inserted entry copies the action's mode and all three params, so its values
                // already match the action.
                JoystickMapping mapping = new JoystickMapping();
                mapping.setMode(presenter.action.getMode());
                mapping.setFirstParam(presenter.action.getFirstParam());
                mapping.setSecondParam(presenter.action.getSecondParam());
                mapping.setThirdParam(presenter.action.getThirdParam());
                mapping.setName("未知类型");
                items.add(0, mapping);
                selectedIndex = 0;
            }
            JoystickMapping item = (JoystickMapping) items.get(selectedIndex);
            // The first test reads as (mode not 0 or 1) or (mode differs from the action's).
            // Example: entry and action both mode 0 with secondParam 40 fall to the else and copy
            // 40. Both mode 4 with firstParam 300 pass the first test but fail the range, so
            // nothing changes.
            if (item.getMode() != 0 && item.getMode() != 1 || item.getMode() != presenter.action.getMode()) {
                if (item.getMode() == 4 && item.getMode() == presenter.action.getMode() && presenter.action.getFirstParam() > 0 && presenter.action.getFirstParam() < 256) {
                    item.setFirstParam(presenter.action.getFirstParam());
                }
            } else if (presenter.action.getSecondParam() > 0 && presenter.action.getSecondParam() < 256) {
                item.setSecondParam(presenter.action.getSecondParam());
            }
            // Uses the action's mode, which equals the selected entry's mode except when an
            // unmatched mode 0 action took index 0.
            applyMode(presenter.action.getMode());
        }
    }

    /**
     * Copies mode, the three params and name from the selected entry onto the action;
     * selectedIndex is read even when there is no presenter.
     */
    final void applySelection() {
        JoystickMapping item = (JoystickMapping) items.get(selectedIndex);
        if (presenter != null && presenter.action != null) {
            presenter.action.setMode(item.getMode());
            presenter.action.setFirstParam(item.getFirstParam());
            presenter.action.setSecondParam(item.getSecondParam());
            presenter.action.setThirdParam(item.getThirdParam());
            presenter.action.setName(item.getName());
        }
    }

    /**
     * Scans items in order and selects the first entry with the action's mode, so duplicates
     * resolve to the lowest index.
     */
    public boolean selectItemIfPresent(JoystickMapping action) {
        boolean found = false;
        int i = 0;
        while (i < items.size()) {
            JoystickMapping item = (JoystickMapping) items.get(i);
            if (item.getMode() == action.getMode()) {
                selectedIndex = i;
                found = true;
                return found;
            }
            i++;
        }
        // An unmatched mode 0 action still selects index 0, whatever that entry's mode. Any other
        // unmatched mode returns false and leaves selectedIndex unchanged.
        if (action.getMode() == 0) {
            selectedIndex = 0;
            found = true;
        }
        return found;
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the sensitivity row for modes 0 and 1, showing secondParam, and for mode 4, showing
     * firstParam; other modes close it.
     */
    public void editItem(JoystickMapping item) {
        if (item.getMode() == 0 || item.getMode() == 1) {
            editingItem = item;
            sensitivityLayout.setVisibility(View.VISIBLE);
            sensitivityText.setText(String.valueOf(item.getSecondParam()));
        } else if (item.getMode() == 4) {
            editingItem = item;
            sensitivityLayout.setVisibility(View.VISIBLE);
            sensitivityText.setText(String.valueOf(item.getFirstParam()));
        } else {
            sensitivityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Steps the edited value by one and shows the result. Modes 0 and 1 change secondParam and
     * mode 4 changes firstParam. At a bound the value stays, so 255 plus one still shows 255 and 1
     * minus one still shows 1.
     */
    public void adjustValue(boolean isIncrement) {
        if (editingItem != null) {
            int value;
            if (editingItem.getMode() == 0 || editingItem.getMode() == 1) {
                value = editingItem.getSecondParam();
                if (isIncrement) {
                    int minusSensitivity = value + 1;
                    if (minusSensitivity <= 255) {
                        editingItem.setSecondParam(minusSensitivity);
                    }
                } else {
                    value--;
                    if (value >= 1) {
                        editingItem.setSecondParam(value);
                    }
                }
                sensitivityText.setText(String.valueOf(editingItem.getSecondParam()));
            } else if (editingItem.getMode() == 4) {
                value = editingItem.getFirstParam();
                if (isIncrement) {
                    int plusSensitivity = value + 1;
                    if (plusSensitivity <= 255) {
                        editingItem.setFirstParam(plusSensitivity);
                    }
                } else {
                    value--;
                    if (value >= 1) {
                        editingItem.setFirstParam(value);
                    }
                }
                sensitivityText.setText(String.valueOf(editingItem.getFirstParam()));
            }
        }
    }

    /**
     * Reloading items drops any entry bind inserted but keeps selectedIndex, so after bind
     * inserted at 0, index 0 names the list's first mode.
     */
    public void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            items.clear();
            items.addAll(AppConfig.getModeList());
            refreshList();
        }
    }

    /**
     * Posts a DismissPanelTask for this panel 100 ms later, on a Handler tied to the calling
     * thread's Looper.
     */
    public void scheduleDismiss() {
        new Handler().postDelayed(new DismissPanelTask(this), 100L);
    }

    /**
     * With AppConfig.x9Connected the window is only hidden for reuse. Otherwise the adapter, items
     * and window are released and rootView becomes null, so createView must run again before show.
     */
    public void dismiss() {
        if (AppConfig.x9Connected) {
            hide();
            return;
        }
        if (adapter != null) {
            adapter.reset();
            adapter = null;
        }
        items.clear();
        rootView.setVisibility(View.GONE);
        windowManager.removeView(rootView);
        rootView = null;
    }

    /**
     * Needs the adapter from createView; each call attaches a fresh StickItemClickListener.
     */
    public void refreshList() {
        adapter.setItems(items);
        listView.setOnItemClickListener(new StickItemClickListener(this));
    }
}
