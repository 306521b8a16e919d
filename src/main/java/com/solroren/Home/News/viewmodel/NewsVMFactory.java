/*
 * Needed because ViewModelProvider's default factory can only call a no-argument constructor,
 * while NewsVM takes the DAO.
 */
package com.solroren.Home.News.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solroren.Home.News.database.NewsDatabaseDao;

/**
 * Builds NewsVM over the given DAO for ViewModelProvider.
 */
public class NewsVMFactory implements ViewModelProvider.Factory {

    private final NewsDatabaseDao dataSource;

    public NewsVMFactory(NewsDatabaseDao dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts NewsVM or any of its supertypes, such as ViewModel itself; every other class
        // ends in IllegalArgumentException.
        if (modelClass.isAssignableFrom(NewsVM.class)) {
            return (T) new NewsVM(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
