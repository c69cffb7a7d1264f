/*
 * Lists the saved account records for an AccountLoginDialog and lets the user delete one through
 * the close icon on its row. getView inflates rows by resource name through ResUtil, reuses a
 * ViewHolder kept in the row tag, and binds the close icon to removeItem for that row's position.
 * removeItem keeps three stores in step: the "yyrh" preferences (touched only when the removed
 * account is the remembered one), the user table reached through AccountDbHelper, and the items
 * list. The list is the caller's own object, not a copy, so the owner sees every removal.
 */
package com.ralvalix.ui.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalix.util.ResUtil;
import com.ralvalix.ui.AccountLoginDialog;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    /**
     * getCount and getView index into this list directly, so any outside change must be followed
     * by notifyDataSetChanged.
     */
    public ArrayList<AccountRecord> items;
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * A new helper is assigned on every removal.
     */
    AccountDbHelper historyDb;

    private AccountLoginDialog owner;

    public HistoryAdapter(AccountLoginDialog owner, Context context, ArrayList<AccountRecord> data) {

        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
        this.owner = owner;
    }

    class ViewHolder {
        TextView accountText;
        ImageView closeIcon;
    }

    /**
     * position must be a valid index into items, because the account name is read from it before
     * anything is deleted.
     */
    private void removeItem(int position) {

        String removeAccount = items.get(position).account;

        SharedPreferences sp = this.context.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        String username = sp.getString("username", "");

        // deleting the saved account also ends its auto-login
        if (removeAccount.equals(username)) {

            spEditor.remove("username");
            spEditor.remove("password");
            spEditor.commit();

        }

        historyDb = new AccountDbHelper(this.context);
        SQLiteDatabase db = historyDb.getReadableDatabase();
        // The name is passed as a bound argument, so it needs no quoting; it is still read from
        // items, so the list removal must come after this delete.
        db.execSQL("delete from user where name = ?",
                new Object[]{items.get(position).account});

        db.close();

        // Later rows shift down by one; the refresh below rebinds their close listeners to the new
        // positions.
        items.remove(position);

        // The owner's tip is only ever shown here, never hidden, by this adapter.
        if (items.size() == 0) {
            owner.listTipText.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the boxed position, not the record; callers that need the record read items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            // Layout and view ids are resolved by name at runtime, so renaming these resources
            // breaks inflation.
            convertView = inflater.inflate(ResUtil.getLayoutId(this.context, "yyrh_user_list_item"), parent, false);
            holder = new ViewHolder();

            holder.accountText = (TextView) convertView.findViewById(ResUtil
                    .getViewId(this.context, "history_account"));

            holder.closeIcon = (ImageView) convertView.findViewById(ResUtil
                    .getViewId(this.context, "item_close"));

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // bound on every call so a recycled row removes its current item
        holder.closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HistoryAdapter.this.removeItem(position);
            }
        });

        holder.accountText.setText(items.get(position).account);

        return convertView;
    }
}
