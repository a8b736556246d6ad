/*
 * RecyclerView adapter listing every SettingItem, one row each with title and icon. Tapping the
 * AutoClipboard row flips the auto-clipboard flag in AppPreferences directly and rebinds that row,
 * so its toggle image follows the new value. Taps on any other row go to itemClickListener, which
 * the host sets. While no listener is set, those taps do nothing.
 */
package com.fb.downloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fb.downloader.binding.SettingItemBinding;
import com.fb.downloader.util.AppPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import videodownloader.facebookvideodownloader.videodownloaderforfacebook.downloadvideofacebook.R;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {
    private Function1<? super SettingItem, Unit> itemClickListener;
    /**
     * Taken once from values(), so row n is the constant with ordinal n and the list never
     * changes.
     */
    private SettingItem[] settingItems = SettingItem.values();

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        private final SettingItemBinding binding;

        public SettingViewHolder(SettingItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Flips the stored flag rather than setting a value, so each tap toggles it.
         * notifyItemChanged makes bind run again and pick toggle_on or toggle_off for the new
         * state. The position captured at bind stays right because the list is fixed.
         */
        private static final void toggleAutoClipboard(SettingsAdapter adapter, int position, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            appPreferences.setAutoClipboard(!appPreferences.isAutoClipboard());
            adapter.notifyItemChanged(position);
        }

        /**
         * With a null listener the tap is ignored.
         */
        private static final void dispatchItemClick(SettingsAdapter adapter, SettingItem item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(item, "$item");
            Function1<SettingItem, Unit> itemClickListener = adapter.getItemClickListener();
            if (itemClickListener != null) {
                itemClickListener.invoke(item);
            }
        }

        public final void bind(final int position, final SettingItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            final Context context = this.itemView.getContext();
            this.binding.titleSetting.setText(item.getTitle());
            this.binding.imgSetting.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
            // Both branches set the toggle's visibility and the row's click listener. A recycled
            // holder therefore never keeps either from the row it showed before.
            switch (item) {
                case AutoClipboard:
                    this.binding.imgToggle.setVisibility(View.VISIBLE);
                    this.binding.imgToggle.setImageDrawable(ContextCompat.getDrawable(context, AppPreferences.INSTANCE.isAutoClipboard() ? R.drawable.toggle_on : R.drawable.toggle_off));
                    this.itemView.setOnClickListener(view -> toggleAutoClipboard(SettingsAdapter.this, position, view));
                    return;
                default:
                    // INVISIBLE keeps the toggle's space, so these rows lay out like the
                    // AutoClipboard row.
                    this.binding.imgToggle.setVisibility(View.INVISIBLE);
                    this.itemView.setOnClickListener(view -> dispatchItemClick(SettingsAdapter.this, item, view));
                    return;
            }
        }
    }

    public final Function1<SettingItem, Unit> getItemClickListener() {
        return (Function1<SettingItem, Unit>) this.itemClickListener;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position, this.settingItems[position]);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches rows itself; parent only supplies
        // layout params.
        SettingItemBinding binding = SettingItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(parent.context), parent, false)");
        return new SettingViewHolder(binding);
    }

    public final void setItemClickListener(Function1<? super SettingItem, Unit> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.settingItems.length;
    }
}
