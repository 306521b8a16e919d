/*
 * Factory that ViewModelProvider calls to build ExploreVM with a DAO. ExploreVM needs a
 * constructor argument that the default factory cannot supply.
 */
package com.solroren.Home.Explore.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solroren.Home.Explore.database.ExploreDatabaseDao;

/**
 * Builds ExploreVM over the given DAO for ViewModelProvider.
 */
public class ExploreVMFactory implements ViewModelProvider.Factory {

    private final ExploreDatabaseDao dataSource;

    public ExploreVMFactory(ExploreDatabaseDao dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true for ExploreVM itself and for its supertypes, such as ViewModel.
        // Any other requested class reaches the throw below.
        if (modelClass.isAssignableFrom(ExploreVM.class)) {
            return (T) new ExploreVM(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
