/*
 * Binds six views of the OneTimePassword screen into its fields, and clears them again on unbind.
 * The constructor looks up each id under the source view with ButterKnife's Utils, which throws if
 * a view is missing or has the wrong type. unbind nulls the same six fields and can run only once.
 */
package com.solroren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.solroren.R;

public class OneTimePassword_ViewBinding implements Unbinder {
  private OneTimePassword target;

  /**
   * Uses the activity's window decor view as the lookup root, so the activity's content view must
   * already be set.
   */
  public OneTimePassword_ViewBinding(OneTimePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public OneTimePassword_ViewBinding(OneTimePassword target, View source) {
    this.target = target;

    target._country_code_otp = Utils.findRequiredViewAsType(source, R.id.input_country_code_otp, "field '_country_code_otp'", CountryCodePicker.class);
    target._otpMobileNumber = Utils.findRequiredViewAsType(source, R.id.otp_mobile_number, "field '_otpMobileNumber'", EditText.class);
    target._instruct_message_OTP = Utils.findRequiredViewAsType(source, R.id.otp_instruct_message, "field '_instruct_message_OTP'", TextView.class);
    target._getOTPBtn = Utils.findRequiredViewAsType(source, R.id.btn_get_otp, "field '_getOTPBtn'", Button.class);
    target._showProgressbar = Utils.findRequiredViewAsType(source, R.id.progressBar_cyclic, "field '_showProgressbar'", ProgressBar.class);
    target._btnBack = Utils.findRequiredViewAsType(source, R.id.bck_btn, "field '_btnBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    OneTimePassword target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._country_code_otp = null;
    target._otpMobileNumber = null;
    target._instruct_message_OTP = null;
    target._getOTPBtn = null;
    target._showProgressbar = null;
    target._btnBack = null;
  }
}
