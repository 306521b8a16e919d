/*
 * Lets ViewModelProvider build a MemberVM with the DAO passed in here, since MemberVM takes that
 * DAO as a constructor argument. Asking for any class MemberVM is not assignable to throws
 * IllegalArgumentException.
 */
package com.solroren.Home.Members.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solroren.Home.Members.database.MemberDatabaseDao;

/**
 * Builds MemberVM over the given DAO for ViewModelProvider.
 */
public class MemberVMFactory implements ViewModelProvider.Factory {

    private final MemberDatabaseDao dataSource;

    public MemberVMFactory(MemberDatabaseDao dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(MemberVM.class)) {
            return (T) new MemberVM(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
