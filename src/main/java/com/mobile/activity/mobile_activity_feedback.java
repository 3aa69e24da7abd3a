/*
 * Collects a free-text problem report, adds device, driver and account details to it, and posts it
 * with Volley to the feedback API. Whether LoginManager holds a user id decides between the
 * anonymous action and the signed-in action. onCreate stores the instance, passes display metrics
 * to DisplayUtil and builds the views; submitFeedback reads contentEdit, mailEdit and postButton,
 * which initViews sets. The controller dialog opened by openHandleDialog comes back through
 * onActivityResult, which turns the choice into the type passed to submitFeedback. parseResponse
 * reads the server's JSON reply, may save a returned account, and sends handler message 0 or 1;
 * onResume closes the screen when ActivityMotionelf has no instance.
 */
package com.mobile.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.velraria.support.ApiUrls;
import com.android.volley.Request;
import com.velraria.support.DeviceHelper;
import com.app.config.DriverState;
import com.tormeren.app.uri.DeviceInfo;
import com.tormeren.drivermanage.DriverUtils;
import com.tormeren.common.DisplayUtil;
import com.tormeren.common.TVButton;
import com.tormeren.common.TVEditText;
import com.tormeren.common.TVTextView;
import com.tormeren.login.util.PasswordEncoder;
import com.tormeren.login.util.LoginManager;
import com.game.motionelf.ApplicationApp;
import com.game.motionelf.R;
import com.game.motionelf.activity.ActivityMotionelf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class mobile_activity_feedback extends FragmentActivity {

    /**
     * Points at the feedback activity created most recently; onCreate sets it.
     */
    public static mobile_activity_feedback instance   = null;

    private ActionBar actionBar = null;

    TVEditText contentEdit = null;
    TVButton postButton = null;
    private View mailLayout = null;
    private TVEditText mailEdit = null;

    private TextWatcher textWatcher = new LengthLimitWatcher(this);

    /**
     * Form fields for the current submission. submitFeedback clears and refills this map on each
     * call, so keys from an earlier anonymous or signed-in post do not carry over.
     */
    Map params  = new HashMap();

    public int handleType = -1;

    public Handler handler = new FeedbackResultHandler(this);

    /**
     * Reads the default display's metrics and hands them to DisplayUtil. onCreate calls this
     * before initViews, so the metrics are already set when the layout is inflated.
     */
    private void applyDisplayMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayUtil.setDisplayMetrics(dm);
    }

    private void setupActionBar()
    {
        actionBar = this.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("问题反馈");
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_color_actionbar));
    }

    public void initViews()
    {
        setContentView(R.layout.mobile_layout_activity_feedback);
        mailLayout = findViewById(R.id.layout_mail);
        mailEdit = (TVEditText)  findViewById(R.id.et_mail);

        setupActionBar();
        TVTextView tv = (TVTextView) findViewById(R.id.tv_feedback_title);
        String fullText = this.getResources().getString(R.string.phone_drive_feedback_title);
        SpannableString ss = new SpannableString(fullText);
        // Colours characters 8 and 9 of the title red, because the end index 10 is exclusive. The
        // title string needs at least 10 characters for this span to be accepted.
        ss.setSpan(new ForegroundColorSpan(Color.RED), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

        contentEdit = (TVEditText)findViewById(R.id.et_content);
        postButton = (TVButton) findViewById(R.id.btn_post);

        // Only the post button gets a listener here. The mail field is looked up now, but its text
        // is read only when submitFeedback runs.
        postButton.setOnClickListener(clickListener);

    }

    /**
     * type picks the controller line of the report. 1, 2 and 3 give the three named models. Any
     * other value, such as the 0 sent for an unknown dialog choice, gives the unselected label.
     */
    public void submitFeedback(int type)
    {

        String content = contentEdit.getText().toString();
        if (content==null||content.equals("")) {
            Toast.makeText(this,"请先填写反馈内容",Toast.LENGTH_LONG).show();
            return;
        }
        // Keeps only the first 250 characters, so a 300-character report is sent as its first 250.
        if (content.length()>250) {
            content = content.substring(0,250);
        }
        // Hiding the button stops further taps from queuing a second request for the same report.
        postButton.setVisibility(View.GONE);

        params.clear();
        // Each line is a label, a value and CRLF, so the server receives one field per line.
        StringBuffer sb = new StringBuffer();
        sb.append("反馈信息：").append(content).append("\r\n");
        sb.append("大厅版本：").append(DriverUtils.getAppVersion(this)).append("\r\n");
        sb.append("系统版本：").append(DriverUtils.getAndroidVersion()).append("\r\n");
        sb.append("设备型号：").append(DriverUtils.getDeviceModelInfo()).append("\r\n");

        String mac = DriverUtils.getMacAddress(this);
        String imei = DeviceInfo.getImei(this);

        // fall back to the IMEI when no usable MAC address is available
        if (mac==null||mac.equals("")||mac.equals("00:00:00:00:00:00"))
            mac = imei;
        sb.append("MAC地址：").append(mac).append("\r\n");

        if (type==1)
            sb.append("手柄型号：").append("X9(2.4G)").append("\r\n");
        else if (type==2)
            sb.append("手柄型号：").append("X9E(蓝牙)").append("\r\n");
        else if (type==3)
            sb.append("手柄型号：").append("其他").append("\r\n");
        else
            sb.append("手柄型号：").append("未选择").append("\r\n");

        String mail = mailEdit.getText().toString();
        // An empty mail field adds no line; a longer address is cut to its first 100 characters.
        if (!mail.equals("")) {
            if (mail.length()>100)
                mail = mail.substring(0,100);
            sb.append("邮箱：").append(mail).append("\r\n");
        }

        // A driver value of zero or less reports the driver as not installed and both flags as no,
        // without reading x9Status or root. Otherwise each flag counts as yes only when it equals
        // 1.
        if ( DriverState.driver <=0 ) {
            sb.append("驱动版本：").append("未安装").append("\r\n");
            sb.append("X9：").append("否").append("\r\n");
            sb.append("ROOT：").append("否").append("\r\n");
        } else {
            sb.append("驱动版本：").append(DeviceHelper.formatVersion(DriverState.driver)).append("\r\n");
            sb.append("X9：").append(DriverState.x9Status==1?"是":"否").append("\r\n");
            sb.append("ROOT：").append(DriverState.root==1?"是":"否").append("\r\n");
        }

        params.put("message", sb.toString());



        String urlString = "";
        // A user id of 0 takes the anonymous action and identifies the device by IMEI. Any other
        // id sends the stored user name and the password after it passes through PasswordEncoder.
        if (LoginManager.getInstance().getUserId()==0) {

            // mac already fell back to the IMEI when it was unusable, so this swap yields a MAC
            // address only when the IMEI is empty and a real MAC was read. If both are missing,
            // the parameter becomes an empty string, never null.
            if (imei==null||imei.equals("")){
                imei = mac;
            }
            if (imei==null||imei.equals(""))
                imei = "";

            params.put("imei", imei);

            urlString = "http://" + ApiUrls.host + "/api.php?action=post_pm_anonymous";
        } else {
            params.put("username", LoginManager.getInstance().getUserName());
            params.put("password", PasswordEncoder.encode(LoginManager.getInstance().getPassword()));

            urlString = "http://" + ApiUrls.host + "/api.php?action=set_admin_pm";

        }


        // The request receives this activity plus a success listener and an error listener. It
        // runs asynchronously once added to the application-wide queue, so submitFeedback returns
        // before any reply arrives.
        FeedbackStringRequest request = new FeedbackStringRequest(
                this,
                Request.Method.POST,
                urlString,
                new FeedbackResponseListener(this),
                new FeedbackErrorListener(this));

        ApplicationApp.getInstance().getRequestQueue().add(request);
    }

    /**
     * Only err 0 sends message 0. Any failure sends message 1, whether it is a nonzero err, a
     * missing key or text that is not JSON.
     */
    public void parseResponse(String result) {

        try {
            JSONObject jObject = new JSONObject(result);
            int err = jObject.getInt("err");
            if (err==0) {
                String action = jObject.getString("action");
                // A set_admin_pm reply needs nothing beyond the success message.
                if (action.equals("set_admin_pm")) {

                } else if (action.equals("post_pm_anonymous")) {
                    // The anonymous reply must carry uid, username, avatar and email. If one is
                    // missing, getInt or getString throws, and the result becomes message 1 even
                    // though err was 0.
                    int uid = jObject.getInt("uid");
                    String username =  jObject.getString("username");
                    String avatar =  jObject.getString("avatar");
                    String email = jObject.getString("email");
                    LoginManager.getInstance().saveUser(email, uid, username, avatar);
                }
                handler.sendEmptyMessage(0);

            } else {
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Opens the shared dialog activity in controller-selection mode (extra option "handle") with
     * request code 3; onActivityResult turns its result into a submitFeedback call.
     */
    public  void openHandleDialog() {
        Intent intent = new Intent(this, mobile_activity_dialog.class);

        Resources res  = this.getResources();

        intent.putExtra("title", res.getString(R.string.str_option_handle));
        intent.putExtra("cancel", res.getString(R.string.str_button_yes));

        intent.putExtra("option", "handle");

        startActivityForResult(intent, 3);
    }

    /**
     * Opens the same dialog without an option extra under request code 2; confirming it closes
     * this activity.
     */
    public void openHintDialog() {
        Intent intent = new Intent(this, mobile_activity_dialog.class);

        Resources res  = this.getResources();

        intent.putExtra("title", res.getString(R.string.user_feedback_hint));
        intent.putExtra("cancel", res.getString(R.string.str_button_yes));

        startActivityForResult(intent, 2);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog does nothing, so no feedback is sent.
        if (resultCode==RESULT_OK) {
            if (requestCode==2) {
                data.getIntExtra("result", 1);
                finish();

            } else if (requestCode==3) {
                // A missing result extra defaults to 1. That matches no case, so the feedback is
                // submitted with type 0.
                int result = data.getIntExtra("result", 1);

                // map the chosen controller option to the reported controller type
                switch(result)
                {
                    // Each pair of results, 11/21, 12/22 and 13/23, gives the same type; for
                    // example, a result of 22 submits type 2.
                    case 11:
                    case 21:
                        submitFeedback(1);
                        break;
                    case 12:
                    case 22:
                        submitFeedback(2);
                        break;
                    case 13:
                    case 23:
                        submitFeedback(3);
                        break;
                    default:
                        submitFeedback(0);
                        break;
                }
            }
        }
    }

    public View.OnClickListener clickListener = new FeedbackSubmitClickListener(this);

    /**
     * Back closes the screen directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        applyDisplayMetrics();
        initViews();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            // Finishes on the up arrow, but still returns the superclass result.
            case android.R.id.home:  // Press Back Icon
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The feedback screen stays open only while ActivityMotionelf reports an instance;
        // resuming after that instance is gone closes it.
        if (ActivityMotionelf.getInstance()==null) {
            finish();
        }
    }

}
