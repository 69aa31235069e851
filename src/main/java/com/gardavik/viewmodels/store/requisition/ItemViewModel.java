/*
 * Wraps an ItemRepo passed in through the nested Factory and keeps it for as long as the ViewModel
 * is retained.
 */
package com.gardavik.viewmodels.store.requisition;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.gardavik.repos.store.requisition.ItemRepo;

public class ItemViewModel extends ViewModel {
    private ItemRepo itemRepo;

    public ItemViewModel(ItemRepo itemRepo) {
        this.itemRepo = itemRepo;
    }

    public static class Factory implements ViewModelProvider.Factory {

        private ItemRepo itemRepo;

        public Factory(ItemRepo itemRepo) {
            this.itemRepo = itemRepo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not read; each call returns a new ItemViewModel over the Factory's
            // repo.
            return (T) new ItemViewModel(itemRepo);
        }
    }
}
