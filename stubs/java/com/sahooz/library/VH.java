package com.sahooz.library;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Part of the stand-in for sahooz's country picker: the holder of a country row, whose layout
 * has the views iv_flag, tv_name and tv_code.
 */
public class VH extends RecyclerView.ViewHolder {
    public final ImageView ivFlag;
    public final TextView tvName;
    public final TextView tvCode;

    public VH(View itemView) {
        super(itemView);
        ivFlag = itemView.findViewById(id(itemView, "iv_flag"));
        tvName = itemView.findViewById(id(itemView, "tv_name"));
        tvCode = itemView.findViewById(id(itemView, "tv_code"));
    }

    private static int id(View view, String name) {
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }
}
