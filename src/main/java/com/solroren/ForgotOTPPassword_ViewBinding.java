/*
 * Connects each ButterKnife-annotated view field of ForgotOTPPassword to its view in the layout,
 * and clears them again. Every lookup is required and typed, so a missing id or a wrong view class
 * fails at bind time with a message that names the field.
 */
package com.solroren;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.activity.PinEntryEditText;

/**
 * Keeps the target only so unbind can clear its fields later.
 */
public class ForgotOTPPassword_ViewBinding implements Unbinder {
  private ForgotOTPPassword target;

  public ForgotOTPPassword_ViewBinding(ForgotOTPPassword target) {
    // Looks the views up from the activity's window decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotOTPPassword_ViewBinding(ForgotOTPPassword target, View source) {
    // The target is stored before the lookups so that unbind can find it.
    this.target = target;

    target.forgotPhoneOTP_FullLayout = Utils.findRequiredViewAsType(source, R.id.forgot_otp_phone_layout, "field 'forgotPhoneOTP_FullLayout'", LinearLayout.class);
    target.forgotEmailOTP_FullLayout = Utils.findRequiredViewAsType(source, R.id.forgot_otp_email_layout, "field 'forgotEmailOTP_FullLayout'", LinearLayout.class);
    target.userPhoneNo = Utils.findRequiredViewAsType(source, R.id.forgot_phone_1, "field 'userPhoneNo'", TextView.class);
    target.userEmailAddress = Utils.findRequiredViewAsType(source, R.id.forgot_email_1, "field 'userEmailAddress'", TextView.class);
    target.userPhonePinEntry = Utils.findRequiredViewAsType(source, R.id.forgot_otp_pin_phone, "field 'userPhonePinEntry'", PinEntryEditText.class);
    target.userEmailPinEntry = Utils.findRequiredViewAsType(source, R.id.forgot_otp_pin_email, "field 'userEmailPinEntry'", PinEntryEditText.class);
    target.userPhonePinResend = Utils.findRequiredViewAsType(source, R.id.forgot_otp_phone_resend, "field 'userPhonePinResend'", TextView.class);
    target.userEmailPinResend = Utils.findRequiredViewAsType(source, R.id.forgot_otp_email_resend, "field 'userEmailPinResend'", TextView.class);
    target.btn_userPhone_continue = Utils.findRequiredViewAsType(source, R.id.btn_reset_phone_otp, "field 'btn_userPhone_continue'", Button.class);
    target._btnProgressbarOTP = Utils.findRequiredViewAsType(source, R.id.reset_otp_progressBar_cyclic, "field '_btnProgressbarOTP'", ProgressBar.class);
    target.btn_userEmail_continue = Utils.findRequiredViewAsType(source, R.id.btn_reset_email_otp, "field 'btn_userEmail_continue'", Button.class);
  }

  @Override
  public void unbind() {
    ForgotOTPPassword target = this.target;
    // Works only once: a second call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.forgotPhoneOTP_FullLayout = null;
    target.forgotEmailOTP_FullLayout = null;
    target.userPhoneNo = null;
    target.userEmailAddress = null;
    target.userPhonePinEntry = null;
    target.userEmailPinEntry = null;
    target.userPhonePinResend = null;
    target.userEmailPinResend = null;
    target.btn_userPhone_continue = null;
    target._btnProgressbarOTP = null;
    target.btn_userEmail_continue = null;
  }
}
