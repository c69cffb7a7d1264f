/*
 * Relays clicks from the popup account list into the fragment. A tap makes that entry the selected
 * account, refreshes the shown account and closes the popup. A removal drops the entry from the
 * list, refreshes the adapter, selects the new first entry if the first one was removed, then has
 * the presenter delete the stored account by uid.
 */
package com.lorlenix.wygamesdk.login.second.select;

import com.lorlenix.wygamesdk.bean.AccountInfo;

import java.util.List;

/**
 * Listener to handle Account events
 */
class AccountActionListener implements AccountActionCallback {
    final SwitchLoggedinAccountFragment fragment;
    final List<AccountInfo> accounts;

    AccountActionListener(SwitchLoggedinAccountFragment fragment, List<AccountInfo> accounts) {
        this.fragment = fragment;
        this.accounts = accounts;
    }

    @Override
    public void onItemClick(int position) {
        AccountInfo selected = accounts.get(position);
        SwitchLoggedinAccountFragment.setSelectedAccount(fragment, selected);
        SwitchLoggedinAccountFragment.refreshAccountView(fragment);
        fragment.dismissPopupWindow();
    }

    @Override
    public void onItemRemove(int position) {
        // Read before the removal so that its uid is still available for the delete at the end.
        AccountInfo removed = accounts.get(position);
        accounts.remove(position);
        SwitchLoggedinAccountFragment.getAdapter(fragment).notifyDataSetChanged();

        if (position == 0) {
            if (accounts.size() > 0) {
                AccountInfo newSelected = accounts.get(0);
                SwitchLoggedinAccountFragment.setSelectedAccount(fragment, newSelected);
                SwitchLoggedinAccountFragment.refreshAccountView(fragment);
            }
        }

        SwitchLoggedinAccount.Presenter presenter = SwitchLoggedinAccountFragment
                .getPresenter(fragment);
        presenter.deleteAccount(removed.getUid());
    }
}
