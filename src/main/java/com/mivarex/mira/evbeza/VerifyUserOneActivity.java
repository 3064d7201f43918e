/*
 * Login form for an alarm panel, taking a user code, a password and a save-password toggle. The
 * title bar's login button stores PyroLocalInfo with the serial and toggle, then opens
 * EvbezaMainActivity with id, name, user code, password and toggle in a Bundle. When saved local
 * info has savePassword set, onCreate instead opens an EvbezaConnection with empty credentials,
 * stores it in the manager's connections and starts its client. The connection answers through the
 * handler: a message whose what is 10 carries a password string that fills the field, after which
 * the connection is closed. The password watcher and 16-character filter are attached after that
 * reply, when setup throws, or at once when no password is saved.
 */
package com.mivarex.mira.evbeza;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivarex.mira.R;
import com.videogo.app.BaseActivity;
import com.videogo.pyronix.bean.PyroLocalInfo;
import com.videogo.util.EvbezaUtils;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.json.JSONException;

import unnamed.ActivityInitializer;
import unnamed.EvbezaConnection;
import unnamed.EvbezaManager;

@Route(path = "/device/evbeza/verifyUserOneActivity")
public class VerifyUserOneActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.tv_usercode_hint)
  TextView mTvUsercodeHint;
  @BindView(R.id.usercode_name_et)
  CommonEditText mUsercodeNameEt;
  @BindView(R.id.pwd_hint_tv)
  TextView mPwdHintTv;
  @BindView(R.id.pwd_name_et)
  CommonEditText mPwdNameEt;
  @BindView(R.id.iv_save_pwd)
  ImageView mIvSavePwd;
  @BindView(R.id.ly_save_pwd)
  LinearLayout mLySavePwd;


  String deviceId;
  String deviceName;
  /**
   * Starts false, is set from saved local info in onCreate and flipped by the save-password row.
   */
  boolean savePwdChecked = false;
  /**
   * Last string received from the connection through the handler.
   */
  private String pwdText;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.add_pyro_activity);
    ButterKnife.bind(this);

    mTitleBar.setTitle(getResources().getString(R.string.hc_add_verify_device_pwd));
    mTitleBar.addBackButton();
    mTitleBar.addRightButton(getResources().getString(R.string.login_button_txt), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String usercode = mUsercodeNameEt.getText().toString();
        String pwdNum = mPwdNameEt.getText().toString();

        // Both fields must be non-empty; otherwise only a toast is shown and nothing is saved.
        if (!TextUtils.isEmpty(usercode) && !TextUtils.isEmpty(pwdNum)) {
          PyroLocalInfo info = new PyroLocalInfo();
          info.deviceSerial = deviceId;
          info.savePassword = savePwdChecked;
          // Saved before navigating, so the next visit to this screen sees the toggle state.
          EvbezaUtils.saveLocalInfo(info);

          Bundle bundle = new Bundle();
          bundle.putString("com.videogo.EXTRA_DEVICE_ID", deviceId);
          // This key has no dot after "videogo"; it must match the key read in onCreate and by
          // EvbezaMainActivity.
          bundle.putString("com.videogoEXTRA_DEVICE_NAME", deviceName);
          bundle.putString("com.videogo.EXTRA_USER_CODE", usercode);
          bundle.putString("com.videogo.EXTRA_PYRO_PWD", pwdNum);
          bundle.putBoolean("com.videogoEXTRA_SAVE_PWD", savePwdChecked);
          intent2activity(EvbezaMainActivity.class, bundle, true);

        } else {
          showToast(R.string.company_addr_is_empty);
        }

      }
    });
    mTvUsercodeHint.setText(R.string.user_code);
    mUsercodeNameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
    mUsercodeNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, 6));
    // The 6-character limit matches the 6 passed into the hint text.
    mUsercodeNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
    mUsercodeNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    // Read during onCreate, so deviceId and deviceName are set before any login tap can use them.
    deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
    deviceName = getIntent().getStringExtra("com.videogoEXTRA_DEVICE_NAME");
    mPwdHintTv.setText(R.string.set_pyro_password);
    mPwdNameEt.setHint(getString(R.string.detail_modify_device_name_limit_tip, 16));
    mPwdNameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    mIvSavePwd.setImageResource(savePwdChecked ? R.drawable.icn_select_sel : R.drawable.icn_select);
    mLySavePwd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        savePwdChecked = !savePwdChecked;
        mIvSavePwd.setImageResource(savePwdChecked ? R.drawable.icn_select_sel : R.drawable.icn_select);
      }
    });
    ActivityInitializer.init(this);
    // Keyed by serial; null when nothing was saved for this device.
    final PyroLocalInfo pyroLocalInfo = EvbezaUtils.getLocalInfo(deviceId);
    if (pyroLocalInfo != null && pyroLocalInfo.savePassword) {
      savePwdChecked = pyroLocalInfo.savePassword;
      mIvSavePwd.setImageResource(savePwdChecked ? R.drawable.icn_select_sel : R.drawable.icn_select);
      EvbezaManager evbezaManager = EvbezaManager.getInstance();
      try {
        showWaitingDialog();
        EvbezaConnection connection = new EvbezaConnection(this, deviceId, "", "", deviceName, false, handler);
        // Stored under deviceId followed by "false"; the handler later closes it with
        // closeConnection(deviceId).
        evbezaManager.connections.put(deviceId + "false", connection);
        // The channel is initialised before the client starts.
        connection.client.channel.init();
        connection.client.start(deviceId, "", "", deviceName, false);
      } catch (UnsupportedEncodingException | JSONException | URISyntaxException e) {
        dismissWaitingDialog();
        e.printStackTrace();
        mPwdNameEt.addTextChangedListener(pwdWatcher);
        mPwdNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});
      }
    } else {
      mPwdNameEt.addTextChangedListener(pwdWatcher);
      mPwdNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});
    }
    
  }
  /**
   * Created during construction on the main thread, so handleMessage runs there and may touch
   * views.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 10:

          pwdText = (String) msg.obj;

          // A null or empty string leaves the field blank.
          if (!TextUtils.isEmpty(pwdText)) {
            //处理已保存密码的情况
            mPwdNameEt.setText(pwdText);
          }
          // Added after setText, so the restored password is not run through the watcher.
          mPwdNameEt.addTextChangedListener(pwdWatcher);
          mPwdNameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});

          dismissWaitingDialog();
          // The connection served only to fetch the password and is closed once it arrives.
          EvbezaManager.getInstance().closeConnection(deviceId);
          break;
        // Every other what value is ignored.
        default:
          break;
      }
    }
  };
  private TextWatcher pwdWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      String pwdString = String.valueOf(s);
      // Empty text is skipped, so substring never gets a negative end.
      if (pwdString.length() > 0) {
        // drop the last typed character when the text holds a character that is not allowed
        if (!Pattern.compile("^[A-Za-z0-9,\\s()\\-_@;:-_+=|\\s?,.]+$").matcher(pwdString).matches()) {
          // Only the last character is dropped, but setText runs this watcher again until the text
          // matches. Example: pasting "a!bc" becomes "a!b", then "a!", then "a".
          pwdString = pwdString.substring(0, pwdString.length() - 1);
          mPwdNameEt.setText(pwdString);
          // setText moves the cursor to the start, so it is put back at the end.
          mPwdNameEt.setSelection(mPwdNameEt.getText().toString().length());
        }
      }
    }
  };

}
