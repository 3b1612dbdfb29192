/*
 * Shows one Comercio's details fetched from the server. onCreateView binds the text and image
 * views, reads the comercioId argument and the stored username and pass from SQLiteHandler, then
 * starts loadData. loadData sends an authenticated GET and fills the views when the JSON arrives.
 * A progress dialog covers the wait and is dismissed on success or error. The request is tagged
 * with the fragment so onDestroyView can cancel it, which keeps late replies from touching views
 * that no longer exist.
 */
package com.cytavik.capipay.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SQLiteHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComercioInfoFragment extends Fragment{

    private TextView comercioNit;
    private TextView comercioNombre;
    private TextView comercioDescripcion;
    private TextView comercioWebSite;
    private TextView comercioEmail;
    private TextView comercioPhoneNumber;
    private TextView comercioDireccion;
    public NetworkImageView imgNetWorkView;
    /**
     * Comes from the fragment arguments and forms the last path segment of the request URL.
     */
    String comercioId;

    private SQLiteHandler db;
    /**
     * Filled from the local database in onCreateView and read by getHeaders when Volley sends the
     * request, so they must be set before loadData runs.
     */
    private String username  = "";
    private String pass  = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comercio_info,container,false);
        comercioNit  = (TextView) view.findViewById(R.id.comercio_nit);
        comercioNombre  = (TextView) view.findViewById(R.id.comercio_nombre);
        comercioDescripcion  = (TextView) view.findViewById(R.id.comerciodescripcion);
        comercioWebSite  = (TextView) view.findViewById(R.id.comerciowebSite);
        comercioEmail = (TextView) view.findViewById(R.id.comercioemail);
        comercioPhoneNumber  = (TextView) view.findViewById(R.id.comerciophonenumber);
        comercioDireccion  = (TextView) view.findViewById(R.id.comerciodireccion);
        imgNetWorkView = (NetworkImageView) view.findViewById(R.id.thumbnail);


        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Yields an empty string when the key is absent; if no arguments are set at all, the
            // field stays null.
            comercioId    = bundle.getString("comercioId","");
        }
        // SqLite database handler
        db = new SQLiteHandler(getActivity());
        // The map is read by the keys "username" and "pass"; a missing key gives null here.
        HashMap<String, String> user = db.getUserDetails();
        username    = user.get("username");
        pass    = user.get("pass");

        // Runs only after the credentials are read, since the request's headers use them.
        loadData();
        return view;
    }

    private void loadData(){
        // Indeterminate because the request reports no progress; each listener dismisses it, so it
        // closes whether the call succeeds or fails.
        final ProgressDialog progressDialog  = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Por favor espere cargando comercio...");
        progressDialog.show();

        // The URL is the URL_COMERCIOS_ID resource plus "/" and the id, so id 7 gives
        // URL_COMERCIOS_ID + "/7".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getResources().getString(R.string.URL_COMERCIOS_ID)+"/"+comercioId, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // All fields are read before any view changes, so a missing key throws
                    // JSONException and leaves every view as it was.
                    String nit    = response.getString("nit");
                    String nombre    = response.getString("nombre");
                    String imgUrl    = response.getString("imageUrl");
                    String descripcion    = response.getString("descripcion");
                    String webSite    = response.getString("webSite");
                    String email    = response.getString("email");
                    String phoneNumber    = response.getString("phoneNumber");
                    String direccion    = response.getString("direccion");


                    comercioNit.setText("Nit: "+nit);
                    comercioNombre.setText(nombre);
                    comercioDescripcion.setText(descripcion);
                    comercioWebSite.setText("Sitio Web: "+webSite);
                    comercioEmail.setText("Email: "+email);
                    comercioPhoneNumber.setText("Tel: "+phoneNumber);
                    comercioDireccion.setText("Dirección: "+direccion);

                    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
                    // An empty imageUrl falls back to wallet.jpg under URL_BASE; otherwise the
                    // path is appended after a slash.
                    if (imgUrl.length()>0){
                        imgUrl = getActivity().getResources().getString(R.string.URL_BASE)+ "/" + imgUrl;
                        imgNetWorkView.setImageUrl(imgUrl, imageLoader);
                    }
                    else{
                        imgUrl = getActivity().getResources().getString(R.string.URL_BASE)+ "/wallet.jpg";
                        imgNetWorkView.setImageUrl(imgUrl,imageLoader);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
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

        // A 60000 ms timeout with zero retries means one attempt, and the backoff multiplier then
        // has no effect.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // The tag lets onDestroyView cancel exactly the requests this fragment queued.
        jsonObjReq.setTag(this);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled request calls neither listener, so no answer reaches this fragment once it
        // has left its activity.
        AppController.getInstance().getRequestQueue().cancelAll(this);
    }
}
