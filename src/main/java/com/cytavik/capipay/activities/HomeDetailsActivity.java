/*
 * Hosts the wallet screen: on first creation it adds a detail fragment to R.id.detalle and a
 * transactions fragment to R.id.transacciones, each given the launching intent's extras, so both
 * read the same wallet id.
 */
package com.cytavik.capipay.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cytavik.capipay.R;
import com.cytavik.capipay.fragments.HomeDetailsBolsilloFragment;
import com.cytavik.capipay.fragments.HomeDetailsTransFragment;

/**
 * One wallet: its detail above its transactions, both given the tapped "bolsilloId".
 */
public class HomeDetailsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_details);

        // After a rotation the manager restores both fragments with their arguments, so they are
        // added only when there is no saved state.
        if (savedInstanceState == null) {
            Fragment detalle = new HomeDetailsBolsilloFragment();
            detalle.setArguments(getIntent().getExtras());
            Fragment transacciones = new HomeDetailsTransFragment();
            transacciones.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.detalle, detalle)
                    .add(R.id.transacciones, transacciones)
                    .commit();
        }
    }
}
