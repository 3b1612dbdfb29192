/*
 * Loads and shows a single Bolsillo's nombre, saldo, unidad and image. onCreateView binds the
 * views, takes bolsilloId from the arguments and the username and pass from SQLiteHandler, then
 * calls loadData. loadData issues a Basic-authenticated GET whose JSON fills the views. A progress
 * dialog spans the request. The request is tagged with the fragment so onDestroyView cancels it
 * before a late reply can reach views that are gone.
 */
package com.cytavik.capipay.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.cytavik.capipay.helpers.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDetailsBolsilloFragment extends Fragment{

    public TextView nombre;
    public TextView saldo;
    public TextView unidad;
    public NetworkImageView imgNetWorkView;
    public ImageView thumbnail;
    /**
     * Appended after "/" to the URL_USUARIO_BOLSILLOS_ID resource; it is empty when the argument
     * key is missing.
     */
    String bolsilloId;

    private SQLiteHandler db;
    /**
     * Set in onCreateView before loadData and read later, when the request is sent, by getHeaders.
     */
    private String username  = "";
    private String pass  = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_details_bolsillo,container,false);
        nombre  = (TextView) view.findViewById(R.id.name_bolsillo);
        saldo = (TextView) view.findViewById(R.id.name_saldo);
        unidad  = (TextView) view.findViewById(R.id.name_unidad);
        imgNetWorkView = (NetworkImageView) view.findViewById(R.id.thumbnail);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bolsilloId    = bundle.getString("bolsilloId","");
        }

        // SqLite database handler
        db = new SQLiteHandler(getActivity());
        HashMap<String, String> user = db.getUserDetails();
        username    = user.get("username");
        pass    = user.get("pass");

        // Called after the credentials are loaded because getHeaders needs them.
        loadData();
        return view;
    }

    private void loadData(){

        // Both listeners dismiss it, so it does not stay open after the request ends.
        final ProgressDialog progressDialog  = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Por favor espere cargando bolsillo...");
        progressDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getResources().getString(R.string.URL_USUARIO_BOLSILLOS_ID)+"/"+bolsilloId, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {

                    // Every value is parsed before any view is touched; a missing key or a
                    // non-numeric saldo throws and leaves the views unchanged.
                    String _nombre    = response.getString("nombre");
                    String _unidad    = response.getString("unidad");
                    String _imageUrl    = response.getString("imageUrl");
                    double _saldo   = response.getDouble("saldo");


                    nombre.setText(_nombre);
                    saldo.setText(Utils.formatDecimal(_saldo));
                    unidad.setText(_unidad);

                    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
                    // An empty imageUrl selects wallet.jpg; otherwise a path such as "b/1.png"
                    // becomes URL_BASE + "/b/1.png".
                    if (_imageUrl.length()>0){
                        _imageUrl = getActivity().getResources().getString(R.string.URL_BASE)+ "/" + _imageUrl;
                        imgNetWorkView.setImageUrl(_imageUrl, imageLoader);
                    }
                    else{
                        _imageUrl = getActivity().getResources().getString(R.string.URL_BASE)+ "/wallet.jpg";
                        imgNetWorkView.setImageUrl(_imageUrl,imageLoader);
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

        // One attempt with a 60-second timeout, since the retry count is zero.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        // Tagging with this fragment is what lets onDestroyView cancel the request.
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
