/*
 * Shows a category filter strip whose first row is a fixed "Tous" entry, followed by one row per
 * Categorie, and highlights the one selected row. Adapter positions are therefore one ahead of
 * list indexes. A tap moves the highlight, redraws the old and new rows, and reports the chosen
 * category name to the listener, or null for "Tous".
 */
package com.evrilin.magasin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.R;
import com.evrilin.magasin.model.Categorie;

import java.util.ArrayList;
import java.util.List;

public class CategorieAdapter extends RecyclerView.Adapter<CategorieAdapter.ViewHolder> {

    public interface OnCategorieClickListener {
        void onCategorieClick(String categorie);
    }

    private List<Categorie> categories = new ArrayList<>();
    /**
     * Adapter position of the highlighted row, where 0 is "Tous"; setCategories leaves it
     * unchanged.
     */
    private int selectedPos = 0;
    private final OnCategorieClickListener listener;

    public CategorieAdapter(OnCategorieClickListener listener) {
        this.listener = listener;
    }

    public void setCategories(List<Categorie> categories) {
        this.categories = categories != null ? categories : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_categorie, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is the "all categories" entry
        if (position == 0) {
            holder.tvNom.setText("Tous");
            holder.tvCount.setText("");
        } else {
            // Subtract one to skip the "Tous" row: position 3 reads categories index 2.
            Categorie c = categories.get(position - 1);
            holder.tvNom.setText(c.getNom());
            // A count of 4 shows as " 4" after the name; zero or less shows nothing.
            holder.tvCount.setText(c.getCount() > 0 ? " " + c.getCount() : "");
        }

        boolean selected = selectedPos == position;
        holder.itemView.setBackgroundResource(selected ? R.drawable.bg_cat_selected : R.drawable.bg_cat_normal);
        holder.tvNom.setTextColor(holder.itemView.getContext()
                .getColor(selected ? android.R.color.white : R.color.text_primary));
        holder.tvCount.setTextColor(holder.itemView.getContext()
                .getColor(selected ? android.R.color.white : R.color.gray));

        holder.itemView.setOnClickListener(v -> {
            int prev = selectedPos;
            selectedPos = position;
            // Both rows must be rebound so the old one loses and the new one gains the selected
            // background and text colors.
            notifyItemChanged(prev);
            notifyItemChanged(selectedPos);
            listener.onCategorieClick(position == 0 ? null : categories.get(position - 1).getNom());
        });
    }

    @Override
    public int getItemCount() { return categories.size() + 1; }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNom, tvCount;
        ViewHolder(@NonNull View v) {
            super(v);
            tvNom  = v.findViewById(R.id.tv_cat_nom);
            tvCount = v.findViewById(R.id.tv_cat_count);
        }
    }
}
