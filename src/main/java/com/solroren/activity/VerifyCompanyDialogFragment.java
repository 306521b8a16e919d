/*
 * A dialog for actions that need a verified company, with two buttons that both dismiss it. The
 * "now" button first opens the company verification screen.
 */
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

/**
 * Shown where an action needs a verified company (rating, commenting, sharing): it tells the
 * user so and offers the company verification page (CompanyVerificationActivity).
 */
public class VerifyCompanyDialogFragment extends DialogFragment {

    /**
     * Takes no arguments, so the dialog carries no state of its own.
     */
    public static VerifyCompanyDialogFragment newInstance() {
        return new VerifyCompanyDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_verify_company, container, false);
        view.findViewById(R.id.verify_company_now).setOnClickListener(v -> {
            // The screen is started from the host activity before the dialog dismisses itself.
            startActivity(new Intent(getActivity(), CompanyVerificationActivity.class));
            dismiss();
        });
        view.findViewById(R.id.verify_company_later).setOnClickListener(v -> dismiss());
        return view;
    }
}
