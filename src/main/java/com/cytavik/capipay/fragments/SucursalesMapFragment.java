/*
 * Shows a merchant's branches as markers on a map held in this fragment. onCreateView reads the
 * stored user name and password through SQLiteHandler and the optional "comercioId" argument, gets
 * the map from the child SupportMapFragment, and then queues one GET with Basic authentication.
 * The JSON array it returns is turned into markers. username, pass and comercioId must be set
 * before prepareSucursalData runs, because the URL and headers are built from them. The request is
 * tagged with this fragment, so onDestroyView can cancel it.
 */
package com.cytavik.capipay.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SQLiteHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucursalesMapFragment extends Fragment {
    private GoogleMap googleMap;
    private SQLiteHandler db;

    /**
     * Filled from the stored user details in onCreateView and joined as "username:pass" for the
     * Authorization header.
     */
    private String username = "";
    private String pass = "";
    /**
     * Appended to the branch URL as its last path segment. It stays empty when no arguments were
     * passed, so the URL then ends in "/".
     */
    String comercioId = "";

    public SucursalesMapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sucursales_map, container, false);

        // The helper is used only here, to read the saved login that the request headers need.
        db = new SQLiteHandler(getActivity());

        HashMap<String, String> user = db.getUserDetails();
        username = user.get("username");
        pass = user.get("pass");


        // Arguments are optional: with no bundle or no key, comercioId keeps its empty default.
        Bundle bundle = this.getArguments();
        if ( bundle != null ) {
            comercioId = bundle.getString("comercioId", "");
        }
        // Any exception while getting the map or queuing the request is printed and swallowed, so
        // the inflated view is still returned.
        try {
            initilizeMap();
            prepareSucursalData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
    /**
     * Looks the map up only while googleMap is null, so once found it is kept and later calls from
     * onResume do nothing. When no map is available, a toast is shown and the field stays null, so
     * the next call tries again.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(
                    R.id.map)).getMap();

            if (googleMap == null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initilizeMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled request calls neither listener, so no answer reaches this fragment once it
        // has left its activity.
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Shows an indeterminate dialog, then queues the request. Both the success and error listeners
     * dismiss the dialog.
     */
    private void prepareSucursalData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Por favor espere cargando sucursales...");
        progressDialog.show();

        JsonArrayRequest jsonArrayReq = new JsonArrayRequest(Request.Method.GET,
                getResources().getString(R.string.URL_SUCURSALES) + "/" + comercioId, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                progressDialog.dismiss();
                // Without a map (see initilizeMap) the branches have nothing to be drawn on.
                if (googleMap == null) {
                    return;
                }

                // Only the first branch with usable coordinates moves the camera, centring it at
                // zoom 11; later markers leave the view alone.
                boolean bCamera = false;
                // A JSONException, such as a missing "nombre" or "latitud", ends the loop, but the
                // markers added before it stay on the map.
                try {
                    for (int i = 0 ; i < response.length(); i++) {
                        JSONObject sucursal = (JSONObject) response.get(i);

                        double latitud = sucursal.getDouble("latitud");
                        double longitud = sucursal.getDouble("longitud");
                        // A zero latitude or longitude counts as no location, so a branch at (0,
                        // -74.1) gets no marker.
                        if (latitud != 0 && longitud != 0) {
                            LatLng latLng = new LatLng(latitud, longitud);
                            String direccion = "";
                            // "direccion" is optional and only fills the snippet; "nombre" is
                            // required for the title.
                            try {
                                direccion = sucursal.getString("direccion");
                            } catch (Exception e) { }

                            googleMap.addMarker(new MarkerOptions().position(latLng).title(sucursal.getString("nombre")).snippet(direccion));

                            if (!bCamera) {
                                bCamera = true;
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                progressDialog.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // The value is "Basic " plus the Base64 of "username:pass" without line breaks;
                // for example, "a:b" gives "Basic YTpi". getBytes uses the platform default
                // charset.
                Map<String, String> params = new HashMap<String, String>();
                String credentials = username + ":" + pass;
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                params.put("Content-Type", "application/json");
                params.put("Authorization", auth);
                return params;
            }
        };

        // A 60-second timeout with zero retries means one attempt, after which the error listener
        // runs.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonArrayReq.setRetryPolicy(policy);
        // This tag is what cancelAll(this) in onDestroyView matches.
        jsonArrayReq.setTag(this);
        AppController.getInstance().addToRequestQueue(jsonArrayReq);

    }

}
