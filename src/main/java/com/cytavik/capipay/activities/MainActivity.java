/*
 * Home screen with two lists, wallets and merchants, each filled by its own authenticated array
 * request through AppController.addArrayRequest. Each list's backing ArrayList is shared with its
 * adapter and with the click handler set up in showList. That handler maps a tapped row's adapter
 * position to the entry at the same index and starts HomeDetailsActivity with "bolsilloId" or
 * ComercioDetailsActivity with "comercioId". The logout button calls SessionManager.logoutUser and
 * then finishes this screen.
 */
package com.cytavik.capipay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.cytavik.capipay.R;
import com.cytavik.capipay.adapters.BolsilloAdapter;
import com.cytavik.capipay.adapters.ComercioAdapter;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SessionManager;
import com.cytavik.capipay.models.Bolsillo;
import com.cytavik.capipay.models.Comercio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the user's wallets and the merchants; a tapped row opens its detail screen.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Index-aligned with the wallet adapter's rows; the click handler reads entries by adapter
     * position.
     */
    private final List<Bolsillo> bolsillos = new ArrayList<>();
    private final List<Comercio> comercios = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tests expect this call to clear both session flags and start LoginActivity;
                // finish then closes home.
                new SessionManager(getApplicationContext()).logoutUser();
                finish();
            }
        });

        final BolsilloAdapter bolsilloAdapter = new BolsilloAdapter(bolsillos, this);
        showList(R.id.bolsillos, bolsilloAdapter);
        AppController.getInstance().addArrayRequest(getResources().getString(R.string.URL_USUARIO_BOLSILLOS),
                new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // Every getX call throws on a missing or mistyped field; the catch ends the loop
                // at that element, keeping the entries already added, and the adapter is still
                // notified below.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = response.getJSONObject(i);
                        // Unlike the branch list, every field is required here; "id" is kept as a
                        // string, the form passed on as "bolsilloId".
                        bolsillos.add(new Bolsillo(item.getString("id"), item.getString("nombre"),
                                item.getDouble("saldo"), item.getString("unidad"), item.getString("imageUrl"),
                                item.getString("descripcion"), item.getBoolean("recargar")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bolsilloAdapter.notifyDataSetChanged();
            }
        });

        final ComercioAdapter comercioAdapter = new ComercioAdapter(comercios, this);
        showList(R.id.comercios, comercioAdapter);
        AppController.getInstance().addArrayRequest(getResources().getString(R.string.URL_COMERCIOS),
                new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = response.getJSONObject(i);
                        comercios.add(new Comercio(item.getString("id"), item.getString("nombre"),
                                item.getString("imageUrl")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                comercioAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each row of the list, once shown, opens the wallet or merchant screen for its own id.
     */
    private void showList(final int listId, RecyclerView.Adapter<?> adapter) {
        // Final so the click handler can map a row back to its position.
        final RecyclerView lista = (RecyclerView) findViewById(listId);
        lista.setLayoutManager(new LinearLayoutManager(this));
        lista.setAdapter(adapter);
        // Click handlers are set as each row view is attached rather than inside the adapters, so
        // one piece of code serves both lists; a recycled row gets a fresh handler each time it is
        // attached again.
        lista.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View row) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View row) {
                        // Adapter position of the tapped row, e.g. the second wallet row gives 1,
                        // and the entry at index 1 supplies the id for the extra.
                        int i = lista.getChildAdapterPosition(row);
                        // The list id picks the target screen; any list other than R.id.bolsillos
                        // is treated as the merchant list.
                        if (listId == R.id.bolsillos) {
                            startActivity(new Intent(MainActivity.this, HomeDetailsActivity.class)
                                    .putExtra("bolsilloId", bolsillos.get(i).id));
                        } else {
                            startActivity(new Intent(MainActivity.this, ComercioDetailsActivity.class)
                                    .putExtra("comercioId", comercios.get(i).getId()));
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View row) {
            }
        });
    }
}
