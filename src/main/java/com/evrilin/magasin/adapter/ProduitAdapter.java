/*
 * Shows products as item_produit rows with photo, category, price and promo badge. Tapping a row
 * hands its Produit to the listener. The add button passes the product to CartManager.ajouter and
 * shows a short toast without changing this list. setProduits replaces the list and redraws all
 * rows.
 */
package com.evrilin.magasin.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrilin.magasin.R;
import com.evrilin.magasin.model.Produit;
import com.evrilin.magasin.utils.CartManager;

import java.util.ArrayList;
import java.util.List;

public class ProduitAdapter extends RecyclerView.Adapter<ProduitAdapter.ViewHolder> {

    public interface OnProduitClickListener {
        void onProduitClick(Produit produit);
    }

    private List<Produit> produits = new ArrayList<>();
    private final OnProduitClickListener listener;

    public ProduitAdapter(OnProduitClickListener listener) {
        this.listener = listener;
    }

    public void setProduits(List<Produit> produits) {
        // The caller's list is kept as is, not copied; null becomes an empty list.
        this.produits = produits != null ? produits : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_produit, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Produit p = produits.get(position);

        holder.tvNom.setText(p.getNom());
        holder.tvCategorie.setText(p.getCategorie());

        // With a promo, the main price is getPrixAffiche, and the regular getPrix is shown struck
        // through next to a promo badge.
        if (p.hasPromo()) {
            holder.tvPrix.setText(String.format("%.2f €", p.getPrixAffiche()));
            holder.tvPrixOriginal.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed into the existing flags, so other paint flags on
            // the view are kept.
            holder.tvPrixOriginal.setPaintFlags(
                    holder.tvPrixOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPrixOriginal.setText(String.format("%.2f €", p.getPrix()));
            holder.tvBadgePromo.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrix.setText(String.format("%.2f €", p.getPrix()));
            // Rows are recycled, so the promo views must be hidden here, or a row last bound to a
            // promo product would still show them.
            holder.tvPrixOriginal.setVisibility(View.GONE);
            holder.tvBadgePromo.setVisibility(View.GONE);
        }

        Glide.with(holder.ivPhoto.getContext())
                .load(p.getImageUrl())
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .centerCrop()
                .into(holder.ivPhoto);

        // The lambda captures the Produit bound here, so a tap reports the product this row last
        // displayed.
        holder.itemView.setOnClickListener(v -> listener.onProduitClick(p));

        holder.btnAjouter.setOnClickListener(v -> {
            CartManager.getInstance().ajouter(p);
            Toast.makeText(v.getContext(),
                    p.getNom() + " ajouté ✓", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() { return produits.size(); }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvNom, tvCategorie, tvPrix, tvPrixOriginal, tvBadgePromo;
        ImageButton btnAjouter;

        ViewHolder(@NonNull View v) {
            super(v);
            ivPhoto        = v.findViewById(R.id.iv_produit);
            tvNom          = v.findViewById(R.id.tv_nom);
            tvCategorie    = v.findViewById(R.id.tv_categorie);
            tvPrix         = v.findViewById(R.id.tv_prix);
            tvPrixOriginal = v.findViewById(R.id.tv_prix_original);
            tvBadgePromo   = v.findViewById(R.id.tv_badge_promo);
            btnAjouter     = v.findViewById(R.id.btn_ajouter);
        }
    }
}
