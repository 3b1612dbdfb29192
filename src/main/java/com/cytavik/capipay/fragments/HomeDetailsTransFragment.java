/*
 * Lists the transactions of one Bolsillo. onCreateView reads bolsilloId from the arguments and the
 * stored username and pass. It then creates an empty list shared with a TransAdaptador, attaches
 * that adapter to the RecyclerView with a vertical LinearLayoutManager, and calls prepareData.
 * prepareData fetches a JSON array with a Basic-authenticated GET, appends one Transaccion per
 * element to the shared list and tells the adapter the data changed.
 */
package com.cytavik.capipay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.cytavik.capipay.R;
import com.cytavik.capipay.adapters.TransAdaptador;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SQLiteHandler;
import com.cytavik.capipay.models.Transaccion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailsTransFragment extends Fragment{

    private RecyclerView listaUI;
    /**
     * The same instance the adapter renders, so items are added here and shown after
     * notifyDataSetChanged.
     */
    private List<Transaccion> transList;
    private TransAdaptador adaptador;
    private LinearLayoutManager linearLayoutManager;
    String bolsilloId;

    private SQLiteHandler db;
    private String username  = "";
    private String pass  = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_details_trans,container,false);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Gives an empty string if the key is absent.
            bolsilloId    = bundle.getString("bolsilloId","");
        }

        // SqLite database handler
        db = new SQLiteHandler(getActivity());
        HashMap<String, String> user = db.getUserDetails();
        username    = user.get("username");
        pass    = user.get("pass");

        // Created before the adapter, which keeps this reference rather than a copy.
        transList    = new ArrayList<>();
        adaptador = new TransAdaptador(getActivity(),transList);
        listaUI = (RecyclerView) view.findViewById(R.id.lista);
        // The row count may change but not the RecyclerView's own size, so it can skip relayout
        // when the content changes.
        listaUI.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        listaUI.setLayoutManager(linearLayoutManager);
        listaUI.setAdapter(adaptador);

        //Prepare data
        prepareData();
        return view;
    }

    private void prepareData() {
        JsonArrayRequest jsonArrayReq = new JsonArrayRequest(Request.Method.GET,
                getResources().getString(R.string.URL_TRANS)+bolsilloId+"/0", new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Elements are added in array order; an element lacking a field or with a
                    // non-numeric valor throws and ends the loop at that element.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = (JSONObject) response.get(i);

                        String fecha    = item.getString("fecha");
                        double valor   = item.getDouble("valor");
                        String concepto    = item.getString("concepto");
                        String unidad    = item.getString("unidad");
                        String sucursal    = item.getString("sucursal");

                        transList.add(new Transaccion(fecha, valor, concepto,
                                unidad, sucursal));
                    }
                    // Needed because the list was changed in place and the adapter is not
                    // otherwise told.
                    adaptador.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String credentials  = username  + ":" + pass;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // A 60-second timeout with zero retries means the request is tried once.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonArrayReq);
    }
}
