/*
 * Connects each view field of VerificationActivity to the view with the matching id in its layout,
 * and clears them again. The one-argument constructor searches the window's decor view, and the
 * two-argument one assigns the fields. Utils.findRequiredViewAsType fails when an id is absent or
 * has a different view type. unbind nulls every field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.solroren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solroren.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  /**
   * Searching the decor view covers the whole window, so setContentView must run first, as
   * onCreate does before ButterKnife.bind.
   */
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view cannot
    // be cast.
    target._txtPinEntry = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field '_txtPinEntry'", PinEntryEditText.class);
    target._txtPinEntryEmail = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry_email, "field '_txtPinEntryEmail'", PinEntryEditText.class);
    target._userMobile_UI = Utils.findRequiredViewAsType(source, R.id.target_phone_no, "field '_userMobile_UI'", TextView.class);
    target._codeResend = Utils.findRequiredViewAsType(source, R.id.resend_txt, "field '_codeResend'", TextView.class);
    target._ResendEmailCode = Utils.findRequiredViewAsType(source, R.id.resend_txt_email, "field '_ResendEmailCode'", TextView.class);
    target._btnProgressbarOTP = Utils.findRequiredViewAsType(source, R.id.progressBar_cyclic_otp, "field '_btnProgressbarOTP'", ProgressBar.class);
    target._btnProceedOTP = Utils.findRequiredViewAsType(source, R.id.btn_proceed_otp, "field '_btnProceedOTP'", Button.class);
    target._btnProceedOTPEmail = Utils.findRequiredViewAsType(source, R.id.btn_proceed_otp_email, "field '_btnProceedOTPEmail'", Button.class);
    target._btnbackOTP = Utils.findRequiredViewAsType(source, R.id.bck_verific, "field '_btnbackOTP'", ImageView.class);
    target._btnbackOTPEmail = Utils.findRequiredViewAsType(source, R.id.bck_verific_email, "field '_btnbackOTPEmail'", ImageView.class);
    target._codesendEmail = Utils.findRequiredViewAsType(source, R.id.resend_email_instead, "field '_codesendEmail'", TextView.class);
    target._userEmail_UI = Utils.findRequiredViewAsType(source, R.id.target_phone_no_email, "field '_userEmail_UI'", TextView.class);
    target._codeEmailLayout = Utils.findRequiredViewAsType(source, R.id.emailLayout, "field '_codeEmailLayout'", LinearLayout.class);
    target._codePhoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field '_codePhoneLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    // The target is cleared before the fields, so a repeated call fails here instead of writing
    // nulls again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._txtPinEntry = null;
    target._txtPinEntryEmail = null;
    target._userMobile_UI = null;
    target._codeResend = null;
    target._ResendEmailCode = null;
    target._btnProgressbarOTP = null;
    target._btnProceedOTP = null;
    target._btnProceedOTPEmail = null;
    target._btnbackOTP = null;
    target._btnbackOTPEmail = null;
    target._codesendEmail = null;
    target._userEmail_UI = null;
    target._codeEmailLayout = null;
    target._codePhoneLayout = null;
  }
}
