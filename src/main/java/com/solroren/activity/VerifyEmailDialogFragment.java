package com.solroren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solroren.R;
import com.solroren.application.AppController;
import com.solroren.model.User;

/**
 * Shown where an action needs a verified e-mail address (posting, commenting, rating, sharing):
 * it tells the user so and offers the e-mail code check (NewOTPMessage with "action" and the
 * logged user's "email").
 */
public class VerifyEmailDialogFragment extends DialogFragment {

    public static VerifyEmailDialogFragment newInstance() {
        return new VerifyEmailDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_email, container, false);
        view.findViewById(R.id.verify_email_now).setOnClickListener(v -> {
            User user = AppController.getInstance().getPrefManager().getUser();
            if (user != null) {
                Intent intent = new Intent(getActivity(), NewOTPMessage.class);
                intent.putExtra("action", "verifyEmail");
                intent.putExtra("email", user.getEmail());
                startActivity(intent);
            }
            dismiss();
        });
        view.findViewById(R.id.verify_email_later).setOnClickListener(v -> dismiss());
        return view;
    }
}
