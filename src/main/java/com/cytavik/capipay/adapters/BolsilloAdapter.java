/*
 * Binds a list of Bolsillo models to rows of a RecyclerView. onCreateViewHolder inflates
 * bolsillo_list_row and caches its views in a ViewHolder, and onBindViewHolder fills them from the
 * model at the given position. Images load through the app-wide Volley ImageLoader from
 * AppController. Relative paths are resolved against the URL_BASE string resource, and a fixed
 * wallet.jpg image is used when a Bolsillo has no path. The adapter keeps the list it was given by
 * reference, so callers that change that list must notify the adapter themselves.
 */
package com.cytavik.capipay.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.Utils;
import com.cytavik.capipay.models.Bolsillo;

import java.util.List;

public class BolsilloAdapter extends RecyclerView.Adapter<BolsilloAdapter.ViewHolder> {
    /**
     * Used only to read the URL_BASE string resource while binding.
     */
    Activity activity;
    List<Bolsillo> arrayBolsillos;

    public BolsilloAdapter(List<Bolsillo> arrayBolsillos, Activity activity) {
        this.arrayBolsillos = arrayBolsillos;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return arrayBolsillos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bolsillo_list_row, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Bolsillo bolsillo= arrayBolsillos.get(i);
        viewHolder.nombre.setText(bolsillo.name);
        viewHolder.saldo.setText(Utils.formatDecimal(bolsillo.saldo));
        viewHolder.unidad.setText(bolsillo.unidad);

        // Starts empty so that the fallback image is chosen if reading the path throws.
        String imgUrl   = "";
        try {
            imgUrl   = bolsillo.imageUrl;
        }
        catch (Exception e) {
        }
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // Both branches set a URL, so a recycled row never keeps the image of the item it showed
        // before. For example, an imageUrl of "icons/a.png" becomes URL_BASE + "/icons/a.png".
        if (imgUrl.length()>0){
            imgUrl = activity.getResources().getString(R.string.URL_BASE)+ "/" + imgUrl;
            viewHolder.imgNetWorkView.setImageUrl(imgUrl, imageLoader);
        }
        else{
            imgUrl = activity.getResources().getString(R.string.URL_BASE)+ "/wallet.jpg";
            viewHolder.imgNetWorkView.setImageUrl(imgUrl,imageLoader);
        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nombre;
        public TextView saldo;
        public TextView unidad;
        public NetworkImageView imgNetWorkView;
        public ImageView thumbnail;

        public ViewHolder(View v) {
            super(v);
            nombre = (TextView) v.findViewById(R.id.name_bolsillo);
            saldo = (TextView) v.findViewById(R.id.name_saldo);
            unidad = (TextView) v.findViewById(R.id.name_unidad);
            // The thumbnail id holds a NetworkImageView, which fetches its own image once it is
            // given a URL and a loader.
            imgNetWorkView = (NetworkImageView) v.findViewById(R.id.thumbnail);
        }
    }
}
