/*
 * Factory that ViewModelProvider calls to build CompanyVM with a DAO. CompanyVM needs a
 * constructor argument that the default factory cannot supply.
 */
package com.solroren.Home.Company.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solroren.Home.Company.database.CompanyDatabaseDao;

/**
 * Builds CompanyVM over the given DAO for ViewModelProvider.
 */
public class CompanyVMFactory implements ViewModelProvider.Factory {

    private final CompanyDatabaseDao dataSource;

    public CompanyVMFactory(CompanyDatabaseDao dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true for CompanyVM itself and for its supertypes, such as ViewModel.
        // Any other requested class reaches the throw below.
        if (modelClass.isAssignableFrom(CompanyVM.class)) {
            return (T) new CompanyVM(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
