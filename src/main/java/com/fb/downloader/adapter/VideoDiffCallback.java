package com.fb.downloader.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.fb.downloader.f.LocalVideo;

import d.c0.d.l;

public  final class VideoDiffCallback extends DiffUtil.ItemCallback<LocalVideo> {
    @Override
    public boolean areContentsTheSame(LocalVideo oldItem, LocalVideo newItem) {
        l.e(oldItem, "oldItem");
        l.e(newItem, "newItem");
        return l.a(oldItem.getPath(), newItem.getPath()) && l.a(oldItem.getName(), newItem.getName()) && l.a(oldItem.getDuration(), newItem.getDuration()) && l.a(oldItem.getSize(), newItem.getSize()) && l.a(oldItem.getDate(), newItem.getDate());
    }

    @Override
    public boolean areItemsTheSame(LocalVideo oldItem, LocalVideo newItem) {
        l.e(oldItem, "oldItem");
        l.e(newItem, "newItem");
        return l.a(oldItem.getPath(), newItem.getPath());
    }
}
