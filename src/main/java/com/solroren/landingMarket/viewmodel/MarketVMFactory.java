/*
 * Supplies MarketVM instances to ViewModelProvider, passing each one the same DAO given at
 * construction.
 */
package com.solroren.landingMarket.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solroren.landingMarket.database.MarketDatabaseDao;

/**
 * Builds MarketVM over the given DAO for ViewModelProvider.
 */
public class MarketVMFactory implements ViewModelProvider.Factory {

    private final MarketDatabaseDao dataSource;

    public MarketVMFactory(MarketDatabaseDao dataSource) {
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Passes for MarketVM or any of its supertypes, such as ViewModel itself, so the cast to T
        // holds; any other class throws.
        if (modelClass.isAssignableFrom(MarketVM.class)) {
            return (T) new MarketVM(dataSource);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
