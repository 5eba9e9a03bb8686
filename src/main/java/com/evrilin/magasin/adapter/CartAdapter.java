/*
 * Lists cart lines with photo, unit price, quantity and subtotal, and lets each row change the
 * cart held by the CartManager singleton. Every minus, plus or delete tap first changes
 * CartManager. It then reloads this adapter from CartManager.getItems so the rows mirror the cart,
 * and only then tells the listener so the screen can refresh what depends on the cart. The adapter
 * keeps its own copy of the list, so the cart itself is changed only through CartManager.
 */
package com.evrilin.magasin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrilin.magasin.R;
import com.evrilin.magasin.model.CartItem;
import com.evrilin.magasin.utils.CartManager;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    public interface OnCartChangeListener {
        void onCartChanged();
    }

    private List<CartItem> items = new ArrayList<>();
    /**
     * Called after every cart change made from a row; it is used without a null check, so it must
     * be non-null.
     */
    private final OnCartChangeListener listener;

    public CartAdapter(OnCartChangeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<CartItem> items) {
        // Because the list is copied, changes made through CartManager show here only after the
        // next setItems call.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CartItem item = items.get(position);
        holder.tvNom.setText(item.getProduit().getNom());
        // String.format without a Locale uses the device locale, so 12.5 shows as "12.50 €" or
        // "12,50 €" depending on it.
        holder.tvPrix.setText(String.format("%.2f €", item.getProduit().getPrixAffiche()));
        holder.tvQuantite.setText(String.valueOf(item.getQuantite()));
        holder.tvSousTotal.setText(String.format("%.2f €", item.getTotal()));

        Glide.with(holder.ivPhoto.getContext())
                .load(item.getProduit().getImageUrl())
                .placeholder(R.drawable.ic_placeholder)
                .centerCrop()
                .into(holder.ivPhoto);

        // Each handler captures the item bound here and rebuilds the whole list from the cart,
        // rather than updating only this row, so positions stay in step with CartManager.
        holder.btnMoins.setOnClickListener(v -> {
            CartManager.getInstance().retirer(item.getProduit());
            setItems(CartManager.getInstance().getItems());
            listener.onCartChanged();
        });

        holder.btnPlus.setOnClickListener(v -> {
            CartManager.getInstance().ajouter(item.getProduit());
            setItems(CartManager.getInstance().getItems());
            listener.onCartChanged();
        });

        holder.btnSupprimer.setOnClickListener(v -> {
            CartManager.getInstance().supprimer(item.getProduit());
            setItems(CartManager.getInstance().getItems());
            listener.onCartChanged();
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvNom, tvPrix, tvQuantite, tvSousTotal;
        ImageButton btnMoins, btnPlus, btnSupprimer;

        ViewHolder(@NonNull View v) {
            super(v);
            ivPhoto      = v.findViewById(R.id.iv_cart_photo);
            tvNom        = v.findViewById(R.id.tv_cart_nom);
            tvPrix       = v.findViewById(R.id.tv_cart_prix);
            tvQuantite   = v.findViewById(R.id.tv_cart_quantite);
            tvSousTotal  = v.findViewById(R.id.tv_cart_sous_total);
            btnMoins     = v.findViewById(R.id.btn_cart_moins);
            btnPlus      = v.findViewById(R.id.btn_cart_plus);
            btnSupprimer = v.findViewById(R.id.btn_cart_supprimer);
        }
    }
}
