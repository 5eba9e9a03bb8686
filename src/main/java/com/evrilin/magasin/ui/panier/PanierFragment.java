/*
 * Shows the shopping cart held by the CartManager singleton as a vertical list, with the total and
 * a button that opens checkout. The fragment keeps no copy of the cart. rafraichir re-reads the
 * singleton when the view is built, on every resume, and whenever the adapter reports a change
 * through onCartChanged.
 */
package com.evrilin.magasin.ui.panier;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrilin.magasin.R;
import com.evrilin.magasin.adapter.CartAdapter;
import com.evrilin.magasin.ui.checkout.CheckoutActivity;
import com.evrilin.magasin.utils.CartManager;

public class PanierFragment extends Fragment implements CartAdapter.OnCartChangeListener {

    private RecyclerView rvPanier;
    private TextView tvTotal, tvVide;
    private Button btnCommander;
    private CartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_panier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvPanier = view.findViewById(R.id.rv_panier);
        tvTotal = view.findViewById(R.id.tv_total);
        tvVide = view.findViewById(R.id.tv_panier_vide);
        btnCommander = view.findViewById(R.id.btn_commander);

        rvPanier.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before rafraichir runs at the end of this method, since
        // rafraichir hands it the items; passing this registers the fragment for onCartChanged.
        adapter = new CartAdapter(this);
        rvPanier.setAdapter(adapter);

        btnCommander.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CheckoutActivity.class);
            startActivity(intent);
        });

        rafraichir();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onViewCreated on first display, and again when returning from
        // another screen such as checkout, so cart changes made there show up.
        rafraichir();
    }

    private void rafraichir() {
        CartManager cart = CartManager.getInstance();
        adapter.setItems(cart.getItems());

        // An empty cart hides the list and disables ordering. The empty total is a fixed string,
        // while the other branch formats with the default locale, so a total of 12.5 shows as
        // 12,50 € under a comma locale and 12.50 € under a dot one.
        if (cart.isEmpty()) {
            tvVide.setVisibility(View.VISIBLE);
            rvPanier.setVisibility(View.GONE);
            btnCommander.setEnabled(false);
            tvTotal.setText("0,00 €");
        } else {
            tvVide.setVisibility(View.GONE);
            rvPanier.setVisibility(View.VISIBLE);
            btnCommander.setEnabled(true);
            tvTotal.setText(String.format("%.2f €", cart.getTotal()));
        }
    }

    @Override
    public void onCartChanged() {
        rafraichir();
    }
}
