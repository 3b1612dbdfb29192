/*
 * Builds one merchant's screen: on first creation it adds an info fragment and a map fragment,
 * each given the launching intent's extras, and it fills a branch list from an authenticated GET
 * of URL_SUCURSALES plus "/" plus the "comercioId" extra. The answer reaches the listener after
 * onCreate has returned; each array element becomes a Sucursal appended to the list that the
 * adapter reads, and then the adapter is told to redraw. The fragments are added only when there
 * is no saved state, but the branch request is sent on every creation, including after a rotation.
 */
package com.cytavik.capipay.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.cytavik.capipay.R;
import com.cytavik.capipay.adapters.SucursalAdapter;
import com.cytavik.capipay.fragments.ComercioInfoFragment;
import com.cytavik.capipay.fragments.SucursalesMapFragment;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.models.Sucursal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One merchant: its detail, its branches as a list, and the branches on a map, all for the
 * tapped "comercioId".
 */
public class ComercioDetailsActivity extends FragmentActivity {

    /**
     * Backing list shared with the adapter; the listener appends to it, so the adapter must be
     * notified after each fill.
     */
    private final List<Sucursal> sucursales = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comercio_details);

        // On re-creation the fragment manager restores the earlier fragments itself, and adding
        // them again would put a second copy in each container.
        if (savedInstanceState == null) {
            Fragment info = new ComercioInfoFragment();
            info.setArguments(getIntent().getExtras());
            Fragment mapa = new SucursalesMapFragment();
            mapa.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.info, info)
                    .add(R.id.mapa, mapa)
                    .commit();
        }

        // Final so the anonymous listener can notify it once the answer arrives.
        final SucursalAdapter adapter = new SucursalAdapter(sucursales, this);
        RecyclerView lista = (RecyclerView) findViewById(R.id.sucursales);
        lista.setLayoutManager(new LinearLayoutManager(this));
        lista.setAdapter(adapter);
        // The map draws from the same answer; "direccion" may be missing there too.
        AppController.getInstance().addArrayRequest(getResources().getString(R.string.URL_SUCURSALES)
                + "/" + getIntent().getStringExtra("comercioId"), new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    // optString gives "" for a missing key, so a branch without "direccion" shows
                    // an empty address instead of failing the whole list.
                    JSONObject item = response.optJSONObject(i);
                    sucursales.add(new Sucursal(item.optString("nombre"), item.optString("ciudad"),
                            item.optString("direccion")));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
