/*
 * Shows a list of reviews in a RecyclerView, one item_avis row each, filled with the reviewer
 * name, stars, comment and date from each Avis. setAvis replaces the whole list and redraws every
 * row, and binding reads each row straight from that list by position.
 */
package com.evrilin.magasin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.R;
import com.evrilin.magasin.model.Avis;

import java.util.ArrayList;
import java.util.List;

public class AvisAdapter extends RecyclerView.Adapter<AvisAdapter.ViewHolder> {

    private List<Avis> avisList = new ArrayList<>();

    public void setAvis(List<Avis> avis) {
        // The caller's list is kept as is, not copied; null becomes an empty list, so getItemCount
        // returns 0.
        this.avisList = avis != null ? avis : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_avis, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Avis a = avisList.get(position);
        holder.tvNom.setText(a.getClientName());
        holder.tvStars.setText(a.getStars());
        // A null or empty comment shows the fallback text instead.
        holder.tvComment.setText(a.getComment() != null && !a.getComment().isEmpty()
                ? a.getComment() : "Aucun commentaire");
        // Keeps at most the first 10 characters: a 25-character timestamp is cut to 10, a
        // 7-character one is shown whole, and null shows blank.
        holder.tvDate.setText(a.getCreatedAt() != null
                ? a.getCreatedAt().substring(0, Math.min(10, a.getCreatedAt().length())) : "");
    }

    @Override
    public int getItemCount() { return avisList.size(); }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNom, tvStars, tvComment, tvDate;

        ViewHolder(@NonNull View v) {
            super(v);
            tvNom     = v.findViewById(R.id.tv_avis_nom);
            tvStars   = v.findViewById(R.id.tv_avis_stars);
            tvComment = v.findViewById(R.id.tv_avis_comment);
            tvDate    = v.findViewById(R.id.tv_avis_date);
        }
    }
}
